package in.bravitia.palak.drinkwater;

import android.provider.BaseColumns;

/**
 * Names the SQL tables and columns that DatabaseHandler builds its statements from, in FeedEntry,
 * Config and Stats. The same class also works as a plain holder for one drink entry: an id, an
 * amount, an image code and date and time strings, set through the constructor or the setters.
 */
public final class DrinkWaterData {

    public DrinkWaterData() {}

    /**
     * Inner class that defines the table contents.
     */
    public static class FeedEntry implements BaseColumns {
        public static final String TABLE_NAME = "waterintake";
        /**
         * This hides the BaseColumns "_id" name, so the primary key column in these tables is
         * "id".
         */
        public static final String _ID = "id";
        public static final String COLUMN_LITTER = "litter";
        public static final String COLUMN_IMAGE ="image";
        /**
         * The column is named "date", and the handler's raw queries write that name directly
         * instead of using this constant.
         */
        public static final String COLUMN_DATETIME ="date";
        public static final String COLUMN_TIME ="time";
    }
    int id;
    int litter;
    int image;
    String date;
    String time;

    /**
     * The argument order is id, amount, date, time and then image, which differs from the field
     * order above.
     */
    public DrinkWaterData(int id,int litter, String date,String time,int image){
        this.id=id;
        this.litter=litter;
        this.date=date;
        this.image=image;
        this.time=time;
    }

    public int getId(){
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public int getLitter() {
        return litter;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLitter(int litter) {
        this.litter = litter;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImage(){return image;}

    public static class Config implements BaseColumns {
        /**
         * The table name and column names appear in DatabaseHandler's CREATE, insert and update
         * statements, so renaming one here needs a schema version change to take effect on
         * existing installs.
         */
        public static final String TABLE_NAME_config = "config";
        public static final String config_ID = "id";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_WEIGHT ="weight";
        public static final String COLUMN_FROMTIME ="fromtime";
        public static final String COLUMN_TOTIME ="totime";
        public static final String COLUMN_ADJUSTMENT ="adjustment";
    }

    public static class Stats implements BaseColumns {
        public static final String TABLE_NAME_stats = "stats";
        public static final String stats_ID = "id";
        public static final String COLUMN_Date = "date";
        public static final String COLUMN_TotalIntake = "totalintake";
    }
}

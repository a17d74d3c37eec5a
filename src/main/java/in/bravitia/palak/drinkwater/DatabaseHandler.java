/*
 * Creates and queries a SQLite database with three tables: single drink entries, the settings row
 * and per-day intake totals. onButtonClick records a drink and keeps that day's total in the stats
 * table in step. retriveDatabase prunes yesterday's entries and returns today's, and the stats
 * getters read the totals back. insertConfig, updateConfig, getTimeConfig and getTotalConfig write
 * and read the settings that DailyDrinkTarget edits. Dates are written as yyyy-MM-dd text from the
 * device clock, and the date queries built here compare against that same format.
 */
package in.bravitia.palak.drinkwater;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DrinkWaterData.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds one row per logged drink. The amount and the image code default to 0, and the date and
     * the HH:mm time are kept as text.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + DrinkWaterData.FeedEntry.TABLE_NAME + " (" +
                    DrinkWaterData.FeedEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    DrinkWaterData.FeedEntry.COLUMN_LITTER + " INTEGER DEFAULT 0,"+
                    DrinkWaterData.FeedEntry.COLUMN_DATETIME + " TEXT," +
                    DrinkWaterData.FeedEntry.COLUMN_TIME + " TEXT," +
                    DrinkWaterData.FeedEntry.COLUMN_IMAGE + " INTEGER DEFAULT 0)"  ;
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DrinkWaterData.FeedEntry.TABLE_NAME;

    /**
     * The settings table. gender defaults to 1 and weight to 50, and adjustment has no default.
     * The time columns hold strings in the HH:mm dd-MM-yy form that DailyDrinkTarget writes.
     */
    private static final String SQL_CREATE_ENTRIES_CONFIG =
            "CREATE TABLE " + DrinkWaterData.Config.TABLE_NAME_config + " (" +
                    DrinkWaterData.Config.config_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    DrinkWaterData.Config.COLUMN_GENDER + " INTEGER DEFAULT 1,"+
                    DrinkWaterData.Config.COLUMN_WEIGHT + " INTEGER DEFAULT 50,"+
                    DrinkWaterData.Config.COLUMN_ADJUSTMENT + " INTEGER ,"+
                    DrinkWaterData.Config.COLUMN_FROMTIME + " TEXT,"+
                    DrinkWaterData.Config.COLUMN_TOTIME + " TEXT)"
            ;
    private static final String SQL_DELETE_ENTRIES_CONFIG =
            "DROP TABLE IF EXISTS " + DrinkWaterData.Config.TABLE_NAME_config;

    /**
     * One row per day is intended, holding the running total that onButtonClick adds to.
     */
    private static final String SQL_CREATE_ENTRIES_STATS =
            "CREATE TABLE " + DrinkWaterData.Stats.TABLE_NAME_stats + " (" +
                    DrinkWaterData.Stats.stats_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    DrinkWaterData.Stats.COLUMN_Date + " TEXT,"+
                    DrinkWaterData.Stats.COLUMN_TotalIntake + " INTEGER DEFAULT 0)"
            ;
    private static final String SQL_DELETE_ENTRIES_STATS =
            "DROP TABLE IF EXISTS " + DrinkWaterData.Stats.TABLE_NAME_stats;


    /**
     * The name and version come from the caller. DailyDrinkTarget passes "DrinkWaterData.db" and
     * 1, and raising the version runs onUpgrade.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES_CONFIG);
        db.execSQL(SQL_CREATE_ENTRIES_STATS);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all three tables and recreates them empty, so stored entries, settings
        // and totals are lost.
        db.execSQL(SQL_DELETE_ENTRIES);
        db.execSQL(SQL_DELETE_ENTRIES_CONFIG);
        db.execSQL(SQL_DELETE_ENTRIES_STATS);
        onCreate(db);
    }

    public int getLitterCount() {

        // Counts today's entry rows by matching the date text written by onButtonClick.
        String countQuery = "SELECT  * FROM " + DrinkWaterData.FeedEntry.TABLE_NAME+" WHERE date = '"+ new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()) +"'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    /**
     * Returns at most 31 rows in ascending date text order, which is also calendar order for
     * yyyy-MM-dd. Column 0 holds the total and column 1 the date, and unused slots stay null.
     */
    public String[][] getDateTotalStats(){
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DrinkWaterData.Stats.TABLE_NAME_stats + " ORDER BY date",null);
        String[][] todayTotalStats = new String[31][2];
        int x = 0;
        while (x < 31 && cursor.moveToNext()){
            todayTotalStats[x][0]= cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.Stats.COLUMN_TotalIntake));
            todayTotalStats[x][1]=cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.Stats.COLUMN_Date));
            x++;
        }
        cursor.close();
        return todayTotalStats;
    }

    public int getTotalIntakeStatsbyDate(String date){
        SQLiteDatabase db= this.getReadableDatabase();
        // Uses a bound argument, so the date must be given exactly as stored, e.g. "2024-01-05"
        // rather than "5-1-24". No matching row gives 0.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DrinkWaterData.Stats.TABLE_NAME_stats + " WHERE " +  DrinkWaterData.Stats.TABLE_NAME_stats +"."+ DrinkWaterData.Stats.COLUMN_Date +" = ?" ,new String[]{date});
        int totalIntakeStats=0;
        if (cursor.moveToNext()){
            totalIntakeStats= cursor.getInt(cursor.getColumnIndexOrThrow(DrinkWaterData.Stats.COLUMN_TotalIntake));
        }
        cursor.close();
        return totalIntakeStats;
    }

    public void insertConfig(int Gender,int Weight,String FromTime,String ToTime,int Adjustment){
        SQLiteDatabase db=this.getWritableDatabase();
        //insert database

        ContentValues values = new ContentValues();
        values.put(DrinkWaterData.Config.COLUMN_GENDER, Gender);
        values.put(DrinkWaterData.Config.COLUMN_WEIGHT, Weight);
        values.put(DrinkWaterData.Config.COLUMN_FROMTIME, FromTime);
        values.put(DrinkWaterData.Config.COLUMN_TOTIME, ToTime);
        values.put(DrinkWaterData.Config.COLUMN_ADJUSTMENT, Adjustment);

        db.insert(DrinkWaterData.Config.TABLE_NAME_config, null, values);
    }
    /**
     * Passing null as the where clause changes every config row. The method returns true whatever
     * db.update reports.
     */
    public boolean updateConfig(int Gender, int Weight, String FromTime, String ToTime, int Adjustment) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DrinkWaterData.Config.COLUMN_GENDER, Gender);
        values.put(DrinkWaterData.Config.COLUMN_WEIGHT, Weight);
        values.put(DrinkWaterData.Config.COLUMN_FROMTIME, FromTime);
        values.put(DrinkWaterData.Config.COLUMN_TOTIME, ToTime);
        values.put(DrinkWaterData.Config.COLUMN_ADJUSTMENT, Adjustment);

        db.update(DrinkWaterData.Config.TABLE_NAME_config, values, null, null);
        return true;
    }

    /**
     * Each row overwrites the pair, so the last row read wins. An empty table returns an array of
     * two nulls.
     */
    public String[] getTimeConfig(){
        SQLiteDatabase db= this.getReadableDatabase();
        String FromTime,ToTime;
        String[] time = new String[2];
        Cursor cursor = db.rawQuery("SELECT * FROM " + DrinkWaterData.Config.TABLE_NAME_config,null);


        if(cursor != null) {
            while(cursor.moveToNext()){
                FromTime = cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.Config.COLUMN_FROMTIME));
                ToTime = cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.Config.COLUMN_TOTIME));
                time[0]=FromTime;
                time[1]=ToTime;
            }
            cursor.close();
        }
        return time;

    }

    /**
     * Uses the last config row read. The result is weight × 25 when gender is 2 (Female),
     * otherwise weight × 30, plus adjustment. Example: weight 50, gender 1, adjustment 0 gives
     * 1500. An empty table leaves total[1] null, which also gives 1500.
     */
    public int getTotalConfig(){
        SQLiteDatabase db= this.getWritableDatabase();
        Integer weight,gender,adjustment;
        Integer[] total = new Integer[3];

        Cursor cursor = db.rawQuery("SELECT * FROM " + DrinkWaterData.Config.TABLE_NAME_config,null);



        if(cursor != null) {


            while(cursor.moveToNext()){
                weight=cursor.getInt(cursor.getColumnIndexOrThrow(DrinkWaterData.Config.COLUMN_WEIGHT));
                gender=cursor.getInt(cursor.getColumnIndexOrThrow(DrinkWaterData.Config.COLUMN_GENDER));
                adjustment=cursor.getInt(cursor.getColumnIndexOrThrow(DrinkWaterData.Config.COLUMN_ADJUSTMENT));
                total[0] = weight;
                total[1] = gender;
                total[2] = adjustment;

            }

            cursor.close();
        }else{
            // With these fallbacks the formula below gives 1 × 30 + 0 = 30.
            total[0] = 1;
            total[1] = 1;
            total[2] = 0;
        }
        if(total[1]!=null){
            if(total[1]==2){
                weight = (total[0]*25)+total[2];
            }else{
                weight = (total[0]*30)+total[2];
            }
        }else{
            weight=1500;
        }

        return weight;
    }

    public String[][] retriveDatabase(){

        String dateUser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        SQLiteDatabase db= this.getReadableDatabase();

        SQLiteDatabase db2= this.getWritableDatabase();
        String table_name = DrinkWaterData.FeedEntry.TABLE_NAME;
        Calendar cal = Calendar.getInstance(); // creates calendar
        // Only rows dated exactly yesterday are deleted. Entries from earlier days that were never
        // pruned stay in the table.
        cal.add(Calendar.DAY_OF_MONTH, -1); // subtracts one day
        String dateUserYesterdayDelete = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());

        int numberOfRowsDeleted = db2.delete(table_name,"date = '"+dateUserYesterdayDelete+"'",null);

        Log.v("Deleted rows",numberOfRowsDeleted+"");

        String countQuery = "SELECT  * FROM " + DrinkWaterData.FeedEntry.TABLE_NAME+" WHERE date = '"+dateUser+"'";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        // Filled rows hold amount, image code, date and time in that order. Slots after the last
        // row stay null, and the method returns null when today has no rows.
        String[][] out = new String[100][4];
        if(count>0) {
            int x =0;
            while(cursor.moveToNext()){
                out[x][0]= cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.FeedEntry.COLUMN_LITTER));
                out[x][1]=cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.FeedEntry.COLUMN_IMAGE));
                out[x][2]=cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.FeedEntry.COLUMN_DATETIME));
                out[x][3]=cursor.getString(cursor.getColumnIndexOrThrow(DrinkWaterData.FeedEntry.COLUMN_TIME));
                Log.i("IMAGE n LITTER", "Image" +out[x][1] + "Liter" +out[x][0]);
                x++;
            }
            cursor.close();
        }
        else {out=null;
            cursor.close();
        }

        return out;
    }

    public int onButtonClick(int liter,int image){

        SQLiteDatabase db= this.getWritableDatabase();
        // Date and time come from two separate clock reads. The date string is also the key for
        // the stats row below.
        String dateUser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String timeUser= new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        ContentValues values = new ContentValues();
        values.put(DrinkWaterData.FeedEntry.COLUMN_LITTER, liter);
        values.put(DrinkWaterData.FeedEntry.COLUMN_IMAGE, image);
        values.put(DrinkWaterData.FeedEntry.COLUMN_DATETIME,dateUser );
        values.put(DrinkWaterData.FeedEntry.COLUMN_TIME,timeUser );

        Log.v("image and litter", "image" + image + "litter" + liter);
        db.insert(DrinkWaterData.FeedEntry.TABLE_NAME, null, values);

        Cursor cursor = db.rawQuery("SELECT  * FROM " + DrinkWaterData.Stats.TABLE_NAME_stats +" WHERE date = '"+dateUser+"'",null);
        int countRows = cursor.getCount();
        cursor.close();
        // Adds to today's existing total, or starts one. Example: a total of 500 followed by a 250
        // entry becomes 750, and the query below returns 750.
        if(countRows>0) {
            String updateQuery = "UPDATE "+DrinkWaterData.Stats.TABLE_NAME_stats+" SET totalintake = (totalintake + "+liter +") WHERE  "+ DrinkWaterData.Stats.TABLE_NAME_stats+"."+DrinkWaterData.Stats.COLUMN_Date+" = '"+dateUser+"'";
            db.execSQL(updateQuery);
        }
        else{
            ContentValues values2= new ContentValues();
            values2.put(DrinkWaterData.Stats.COLUMN_Date,dateUser);
            values2.put(DrinkWaterData.Stats.COLUMN_TotalIntake,liter);
            db.insert(DrinkWaterData.Stats.TABLE_NAME_stats,null,values2);
        }
        // returns today's total intake, or the row count when it is not exactly one row
        Cursor cursor2 = db.rawQuery("SELECT * FROM " + DrinkWaterData.Stats.TABLE_NAME_stats + " WHERE " +  DrinkWaterData.Stats.TABLE_NAME_stats +"."+ DrinkWaterData.Stats.COLUMN_Date +" = '"+dateUser+ "'" ,null);
        countRows = cursor2.getCount();
        if((countRows == 1)){
            while(cursor2.moveToNext()){
                countRows=cursor2.getInt(cursor2.getColumnIndexOrThrow(DrinkWaterData.Stats.COLUMN_TotalIntake));
            }
        }
        cursor2.close();
        return countRows;
    }
}

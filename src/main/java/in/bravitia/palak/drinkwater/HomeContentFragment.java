/*
 * Shows today's water intake as a grid of drink entries and a progress bar toward a daily goal,
 * and schedules or cancels repeating drink reminders. onCreateView finds the views and opens
 * DatabaseHandler. It then reads today's total and row count, builds the grid, draws progress, and
 * applies the saved reminder settings through notification(). The sheet FAB stores the chosen
 * amount and icon in litter and pos. The add button passes them to the database, then rebuilds the
 * grid and progress from the returned total. The reminder dialog writes NotificationPreference
 * flags and calls notification() again, which arms or cancels the AlarmManager alarm that
 * broadcasts to NotifyService.
 */
package in.bravitia.palak.drinkwater;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class HomeContentFragment extends Fragment {
    RecyclerView recyclerView;
    FloatingActionButton fabaddwater ;
    FloatingActionButton fabnotification;
    private InterstitialAd mInterstitialAd;
    TextView textView;
    private Handler handler = new Handler();
    ProgressBar drinkwaterprogress;
    /**
     * Parallel arrays indexed by grid position, filled by the ContentAdapter constructor for rows
     * 0 to LENGTH-1 and read by onBindViewHolder; each has 100 slots.
     */
    String mGlasses[] = new String[100];
    /**
     * Amount in ml of the next added drink, set by the sheet items; because it is static, the last
     * choice carries over to a new fragment instance in the same process.
     */
    static int litter = 100;
    Drawable mGlassesPictures[] = new Drawable[100];
    String timest[] = new String[100];
    /**
     * Drawable per icon index; a row's stored index picks from here, and indexes 0 to 4 match the
     * pos values the sheet items set (0 for 100 ml up to 4 for 500 ml).
     */
    final int image[] = {R.drawable.waterglass, R.drawable.teacup, R.drawable.coffeeicon, R.drawable.bottle, R.drawable.waterbottle,R.drawable.noreminder};
    DatabaseHandler db;
    private static final String DATABASE_NAME = "DrinkWaterData.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Icon index stored with the next drink, kept in step with litter by the sheet items.
     */
    int pos = 0;
    /**
     * Number of drink rows shown. It is loaded from the database on creation and again on each
     * add, and it is the adapter's item count.
     */
    int LENGTH = 0;
    int totalLiter;
    NotificationPreference notifiReminder;

    /**
     * Both are set when notification() arms an alarm or when the turn-off button needs one; while
     * alarmMgr is null, the reminders-off branch of notification() cancels nothing.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    /**
     * Replaced by each adapter's database read; row i holds the amount at [i][0], the icon index
     * at [i][1] and the time text at [i][3].
     */
    String[][] retriveAll = new String[30][4];
    /**
     * Last fully visible grid position, kept so that a rebuilt grid scrolls back there.
     */
    int scrollPosition = 0;
    MaterialSheetFab<Fab> materialSheetFab;
    /**
     * Daily goal in ml, reloaded from db.getTotalConfig() before each use; 1500 holds only until
     * then.
     */
    int max = 1500;

    public HomeContentFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.item_home, container, false);
        // Must run first, because progressstatus writes textView and setUpFloatingbuttons attaches
        // a listener to fabnotification.
        defineallids(view);
        drinkwaterprogress = view.findViewById(R.id.progressBar);
        db = new DatabaseHandler(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        notifiReminder= new NotificationPreference(getContext());
        //get date
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Only rows matching today's yyyy-MM-dd string, formatted in the default locale, count
        // toward the progress total.
        totalLiter = db.getTotalIntakeStatsbyDate(date);
        // LENGTH has to be set before recyclerviewaddglass, whose adapter fills exactly LENGTH
        // rows and reports that number as its item count.
        LENGTH = db.getLitterCount();
        recyclerviewaddglass();
        progressstatus(totalLiter);
        setUpFloatingbuttons(view);
        setUpFab(view);
        // Applies the saved reminder flags each time the view is created; a saved time that fails
        // to parse only logs the ParseException and leaves the alarm as it was.
        try {
            notification();
        }catch (ParseException e){
            e.printStackTrace();
        }
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
        AdView bannerAd = new AdView(getActivity());
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder().build();
        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mInterstitialAd = new InterstitialAd(view.getContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest requestin = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(requestin);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                Intent i=new Intent(getContext(),MainActivity.class);
                startActivity(i);
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest requestin = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(requestin);

            }

        });
        // Tapping the intake text opens the DailyDrinkTarget screen.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(getContext(),DailyDrinkTarget.class);
                startActivity(i);
            }
        });
        return view;
    }


    /**
     * Brings the alarm in line with the saved flags, both of which read as true when never saved.
     * With notifications off nothing changes. With reminders off, the alarm this fragment armed is
     * cancelled. With both on, a repeating RTC_WAKEUP alarm starts at once and fires NotifyService
     * every 1000*timeinterval ms. Throws ParseException when a saved time does not start with
     * HH:mm.
     */
    public void notification() throws ParseException {

        HashMap<String, Boolean> notificationReminderStatus = notifiReminder.getNotificationReminderStatus();
        Boolean notifi = notificationReminderStatus.get(NotificationPreference.KEY_NOTIFICATION);
        Boolean alarmonoff = notificationReminderStatus.get(NotificationPreference.KEY_DRINK_REMINDER);
        if (notifi) {
            if (!alarmonoff){
                //cancel alarm
                if (alarmMgr!= null) {
                    alarmMgr.cancel(alarmIntent);
                }
            }else
            {
                String[] timeconfig = db.getTimeConfig();
                String start = timeconfig[0];
                String last = timeconfig[1];
                Log.v("Configuration time", " from" + start + " to " + last);

                // The saved times begin with HH:mm, which is all this reads; a time not yet saved
                // counts as now.
                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                //calculate time interval
                Calendar calendar = Calendar.getInstance();
                if (start != null) calendar.setTime(inputFormat.parse(start));
                int hourn1 = calendar.get(Calendar.HOUR_OF_DAY);
                int minuten1 = calendar.get(Calendar.MINUTE);
                Calendar calendarn2 = Calendar.getInstance();
                if (last != null) calendarn2.setTime(inputFormat.parse(last));
                int hourn2 = calendarn2.get(Calendar.HOUR_OF_DAY);
                int minuten2 = calendarn2.get(Calendar.MINUTE);
                max = db.getTotalConfig();

                //first we handle hour circuit
                int sh = hourn2 - hourn1;
                if (sh < 0) sh = 24 + sh;
                int smin = minuten2 - minuten1;
                if (smin < 0) { smin = 60 + smin; sh = (sh + 23) % 24; }
                //final time to set
                int timeinterval = (sh * 60 * 60) + (smin * 60) / max;
                //call a broadcast

                Intent notifyIntent = new Intent(getContext(), NotifyService.class);
                // The same request code and an equal Intent yield the same PendingIntent each
                // time, so a new setRepeating replaces the earlier alarm and cancel finds it.
                alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, notifyIntent, 0);
                alarmMgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                       (1000*timeinterval) , alarmIntent);


            }
        }
    }
    private void setUpFloatingbuttons(View view) {
        fabaddwater = view.findViewById(R.id.fabaddwater);
        fabaddwater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today's rows plus the new one, counted before the adapter is rebuilt; it must
                // match the number of rows retriveDatabase returns, also after the day changes.
                LENGTH = db.getLitterCount() + 1;
                // The sheet's current litter and pos go to the database, and the returned value is
                // shown as the day's new total.
                totalLiter = db.onButtonClick(litter, pos);
                // call function to add drink
                recyclerviewaddglass();
                progressstatus(totalLiter);
            }
        });

        // fabnotification was found by defineallids, which must have run before this.
        fabnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCustomAlertDialog();
            }
        });
    }
    /**
     * Shows total/goal text such as 600/1500 ml and sets the bar's max to the goal reloaded from
     * the database. The progress update is posted to handler, made on the thread that created the
     * fragment, so the worker thread never touches views; the 200 ms sleep comes after the post
     * and does not delay it. Once the day's total reaches the goal, the goal dialog opens on every
     * call, so each add past the goal shows it again.
     */
    private void progressstatus(int totalLiters) {
        max = db.getTotalConfig();
        drinkwaterprogress.setMax(max);
        String textprogress = totalLiters + "/" +max+" ml";
        textView.setText(textprogress);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drinkwaterprogress.setProgress(totalLiters);
                        if (totalLiter >= max)
                        {
                            dailyGoalReached();
                        }
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Shows the goal-reached layout in a plain AlertDialog; show() comes first so the custom
     * layout replaces the dialog's own content instead of being overwritten when the dialog is
     * created.
     */
    private void dailyGoalReached(){
           AlertDialog adgoalreached=new AlertDialog.Builder(getContext()).create();
           adgoalreached.show();
           Window window =adgoalreached.getWindow();
           window.setContentView(R.layout.goalreached);
           TextView gotit = window.findViewById(R.id.tvgotit);
           gotit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Each later goal check builds a new dialog.
                   adgoalreached.dismiss();
               }
           });
    }

    /**
     * Looks up the views that the later setup steps depend on; the progress bar is found
     * separately in onCreateView.
     */
    private void defineallids(View view) {
        fabnotification = view.findViewById(R.id.fabNotification);
        textView = view.findViewById(R.id.textView4);
        recyclerView = view.findViewById(R.id.my_recycler_view);
    }

    /**
     * Rebuilds the grid from the database with a new three-column GridLayoutManager and a new
     * ContentAdapter, whose constructor reloads every row. The scroll position is read from the
     * old layout manager first, so after an add the grid returns to where it was instead of
     * jumping to the top.
     */
    private RecyclerView recyclerviewaddglass() {
        // keep the last fully visible item in view, read before the layout manager is replaced
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ContentAdapter mAdapter =new ContentAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollToPosition(scrollPosition);
        return recyclerView;
    }
    /**
     * Opens the reminder dialog with three choices held in mReminderOption: 0 turns everything
     * off, 2 keeps notifications but stops reminders, and 1, the preset, turns both on. A
     * one-element array is used because the click listeners cannot reassign a local. Only OK saves
     * the choice and calls notification() to apply it; Cancel just closes the dialog.
     */
    public void MyCustomAlertDialog() {
        final int mReminderOption[] = {1};
        final AlertDialog notificationonoff = new AlertDialog.Builder(getContext()).create();
        notificationonoff.show();
        Window window = notificationonoff.getWindow();
        window.setContentView(R.layout.notidialog);
        ImageButton ibturnoff = window.findViewById(R.id.ibturnoff);
        ibturnoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReminderOption[0] =0;
                // Runs on the tap itself, before OK, so Cancel does not undo it. Disabling
                // SampleBootReceiver stops it rescheduling reminders after a restart;
                // DONT_KILL_APP keeps the process running. An alarm that an earlier screen
                // scheduled is cancelled through an equal PendingIntent.
                if (alarmMgr == null) {
                    alarmMgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(getContext(), NotifyService.class), 0);
                }
                if (alarmMgr!= null) {
                    alarmMgr.cancel(alarmIntent);
                    // disable the boot receiver
                    ComponentName receiver = new ComponentName(getActivity(), SampleBootReceiver.class);
                    PackageManager pm = getContext().getPackageManager();
                    pm.setComponentEnabledSetting(receiver,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        });
        ImageButton ibnoreminder = window.findViewById(R.id.ibnoreminder);
        ibnoreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReminderOption[0] =2;
            }
        });
        ImageButton ibreminder = window.findViewById(R.id.ibreminder);
        ibreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReminderOption[0] =1;
            }
        });
        TextView textokonoff = window.findViewById(R.id.tvok);
        textokonoff.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Ok", Toast.LENGTH_SHORT).show();
                // Option 0 turns both flags off, so the later notification() call returns without
                // touching the alarm; the turn-off tap has already cancelled it.
                if (mReminderOption[0] ==0 ) {

                    notifiReminder.setNotificationStatus(false);
                    notifiReminder.setReminderStatus(false);

                } else if (mReminderOption[0] ==2) {
                        // Option 2 leaves notifications on but reminders off, so notification()
                        // cancels the alarm if this fragment holds one.
                        notifiReminder.setNotificationStatus(true);
                        notifiReminder.setReminderStatus(false);

                }
                else {
                    // Any other value, 1 by default, enables both flags and makes notification()
                    // arm the repeating alarm from the saved times.
                    notifiReminder.setNotificationStatus(true);
                    notifiReminder.setReminderStatus(true);
                }
                try {
                    notification();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                notificationonoff.dismiss();
            }
        });
        TextView cancel = window.findViewById(R.id.tvcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Cancel", Toast.LENGTH_SHORT).show();
                notificationonoff.dismiss();
            }
        });
    }
    /**
     * Builds the speed-dial sheet on the Fab. Each sheet item sets litter and pos as a pair, from
     * 100 ml with icon 0 up to 500 ml with icon 4, and then closes the sheet. Nothing is added
     * until fabaddwater is tapped, which uses the latest pair.
     */
    public void setUpFab(View view) {
        Fab fab = view.findViewById(R.id.fab);
        View sheetView = view.findViewById(R.id.fab_sheet);
        View overlay = view.findViewById(R.id.dim_overlay);
        int sheetColor = getResources().getColor(R.color.fab_sheet_color);
        int fabColor = getResources().getColor(R.color.fab_color);

        // Create material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);

        // Set material sheet event listener
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
            }
            @Override
            public void onHideSheet() {
            }

            @Override
            public void onSheetShown() {


            }

            @Override
            public void onSheetHidden() {

            }
        });

        // Set material sheet item click listeners
        view.findViewById(R.id.fab_sheet_item_100ml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pos = 0;
                litter = 100;
                materialSheetFab.hideSheet();
            }
        });

        view.findViewById(R.id.fab_sheet_item_200ml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 1;
                litter = 200;
                materialSheetFab.hideSheet();
            }
        });
        view.findViewById(R.id.fab_sheet_item_300ml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 2;
                litter = 300;
                materialSheetFab.hideSheet();
            }
        });
        view.findViewById(R.id.fab_sheet_item_400ml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 3;
                litter = 400;
                materialSheetFab.hideSheet();
            }
        });
        view.findViewById(R.id.fab_sheet_item_500ml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 4;
                litter = 500;
                materialSheetFab.hideSheet();
            }
        });
    }

    /**
     * Copies the database into the parallel arrays when constructed, so a fresh adapter is needed
     * to show new rows; binding only reads the arrays. Rows beyond LENGTH are never read even if
     * the database returns more, and a null result leaves the arrays as they were.
     */
    public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {
        public ContentAdapter() {
            // load the saved drinks from the database
            retriveAll = db.retriveDatabase();
            if (retriveAll != null) {
                for (int i = 0; i < LENGTH; i++) {
                    // A stored amount of 200 shows as 200 ml.
                    mGlasses[i] = retriveAll[i][0] + " ml";//amount
                    // Column 1 holds the icon index saved from pos, parsed back to pick the
                    // drawable; a value outside 0 to 5 throws.
                    mGlassesPictures[i] = getResources().getDrawable(image[Integer.parseInt(retriveAll[i][1])]);//image
                    timest[i] = retriveAll[i][3];//time
                }
            }
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.picture.setImageDrawable(mGlassesPictures[position]);
            holder.times.setText(timest[position]);
            holder.litters.setText(mGlasses[position]);
        }

        @Override
        public int getItemCount() {
            return LENGTH;
        }
    }


    /**
     * Holds one grid cell inflated from grid_addwater, keeping its icon, time and amount views for
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageButton picture;
        public TextView times;
        public TextView litters;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.grid_addwater, parent, false));
            picture = itemView.findViewById(R.id.ibaddwater);
            times = itemView.findViewById(R.id.tvtime);
            litters = itemView.findViewById(R.id.tvlitter);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}

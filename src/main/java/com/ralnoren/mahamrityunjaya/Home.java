/*
 * Runs the app's single screen, which plays one of four bundled mantra clips in a loop with a pass
 * counter, an optional repeat count or sleep timer, bell and conch sound buttons, an
 * auto-advancing image slider, and Audience Network banner and interstitial ads. onCreate wires
 * every view and listener. The play, next and previous buttons and the options dialog spinners all
 * go through playSong, which replaces the shared player and attaches a completion listener that
 * decides whether to loop, count or stop. forwordIndex, currentCount, repeatTotal,
 * timerMilliSecond and the stored spinner positions are shared by the buttons, the dialog and that
 * listener, so each path resets the fields it conflicts with before it starts playback. A call
 * state change pauses playback so the next play tap can resume it, onPause posts a notification
 * that reopens this activity, and onDestroy releases the players and timers.
 */
package com.ralnoren.mahamrityunjaya;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.riverking.shiv.mahamrityunjaya.mantra.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Activity that owns all playback, ad and slider state for the screen; its fields are read and
 * written from view listeners, the completion listener and timer callbacks, and all of these run
 * on the main thread except the swipe TimerTask, which only posts back to it.
 */
public class Home extends AppCompatActivity {
    /**
     * player holds the current mantra clip and is replaced on each playSong call. bellPlayer and
     * shankhPlayer are replaced on each tap of their buttons. onCreate gives all three an empty
     * MediaPlayer, so the first release call always has an object to act on.
     */
    MediaPlayer player, bellPlayer, shankhPlayer;
    ListView songList;
    NotificationManager notificationManager;
    LinearLayout bannerContainer;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    ImageView imgplay, imgprevious, imgnext, imgShankh, imgBell, imgsetting, imgMenu, imgShare;
    TextView counterText;
    final Context context = this;
    /**
     * Only feeds the list view adapter in onCreate; the clip index comes from forwordIndex, not
     * from these labels.
     */
    private final String[] songName = {"chimes", "chord", "ding", "notify", "recycle"};
    /**
     * forwordIndex indexes this array, so it must stay in 0 to 3. Next and previous wrap inside
     * that range, and the song spinner's position is used as the index directly, so that spinner
     * may list at most four entries.
     */
    private final int[] soundIds = {R.raw.one, R.raw.two, R.raw.three, R.raw.four};
    int forwordIndex = 0;
    /**
     * playStarted is 1 after any playSong call and 0 after a stop; the play button uses it to
     * choose between a fresh start and a pause toggle. currentCount is the pass number shown by
     * the counter and starts at 1.
     */
    int playStarted = 0, currentCount = 1;
    /**
     * repeatTotal 0 means endless repeat, and a non-zero timerMilliSecond puts playback into
     * sleep-timer mode. Choosing one of these in the dialog clears the other.
     */
    long repeatTotal = 0, timerMilliSecond = 0;
    /**
     * The three selection fields keep the dialog spinners' positions, so the dialog reopens at the
     * current choices and the listeners can ignore a callback for a position they already hold.
     * resumePending is 1 only while playback is paused by a call.
     */
    int repeatSelection = 0, songSelection = 0, timeSelection = 0, playRequested = 0, resumePending = 0;
    /**
     * Static, so the pager and the page cursor are shared by every instance of this activity.
     */
    private static ViewPager mPager;
    private static final Integer[] IMAGES = {R.drawable.img1, R.drawable.img2, R.drawable.img3,
            R.drawable.img4, R.drawable.img5,};
    private ArrayList<Integer> imageArray = new ArrayList<>();
    /**
     * currentPage is the next page the auto-swipe moves to; NUM_PAGES is set to IMAGES.length in
     * onCreate.
     */
    private static int currentPage = 0, NUM_PAGES = 0;
    // an interstitial is shown on every adInterval-th click
    int NOTIFICATION_ID = 32, clickCount = 2, adInterval = 3;
    /**
     * swipeTimer runs the slider every three seconds and is cancelled in onDestroy; sleepTimer
     * stays null until the dialog's submit starts a countdown.
     */
    Timer swipeTimer;
    CountDownTimer sleepTimer;

    /**
     * bannerAd must already be built and added to its container, as onCreate does before calling
     * this. The listener is attached before loadAd so no callback is missed, and its callbacks do
     * nothing.
     */
    private void loadBannerAd() {

        // We specify the ad listener
        // before we start loading the ad
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Ad impression logged callback
            }
        });

        // initiate loading the ad
        bannerAd.loadAd();
    }

    /**
     * Passed to the SDK only when it is not yet initialised; once setup finishes it loads the
     * interstitial so one is ready for the first showInterstitialAd call, and it logs the SDK's
     * result message.
     */
    private class AudienceInitListener implements AudienceNetworkAds.InitListener {
        @Override
        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
            interstitialAd.loadAd();
            Log.d("FBAudienceNetwork", initResult.getMessage());
        }
    }

    /**
     * Shows the interstitial if one is loaded, otherwise starts a load so a later call can show
     * it. Each call then installs a new listener that replaces the one from the previous call.
     */
    private void showInterstitialAd() {

        if (interstitialAd.isAdLoaded()) {
            // Show the ad if it's ready
            interstitialAd.show();
        } else {
            // Load a new interstitial ad
            interstitialAd.loadAd();
        }

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad as soon as one is closed, so the next qualifying click can
                // show it right away.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged; the next showInterstitialAd call that finds no
                // loaded ad starts another load.
                Log.e("150", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }


            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }
        });

    }


    /**
     * Supplies one page per drawable id in the list. Each page's key object is the inflated view
     * itself, which isViewFromObject compares by equals and destroyItem removes from the
     * container.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<Integer> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public ImagePagerAdapter(Context context, ArrayList<Integer> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because the view is added to the container explicitly below;
            // instantiateItem must add its page view itself.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            assert imageLayout != null;
            ImageView imageView = imageLayout
                    .findViewById(R.id.image);
            imageView.setImageResource(IMAGES.get(position));

            view.addView(imageLayout);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Keeps no state: saveState returns null, so there is nothing to restore.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * index must be in 0 to 3, and player must be non-null, because it is released before being
     * replaced.
     */
    public void playSong(int index) {
        player.release();
        // MediaPlayer.create returns a player that is already prepared, so it can start at once.
        // The completion listener is attached to this new instance, not to the one released above.
        player = MediaPlayer.create(getApplicationContext(), soundIds[index]);
        player.start();
        // Marks playback as running and shows the pause icon, so the next play tap pauses instead
        // of restarting.
        playStarted = 1;
        imgplay.setImageResource(R.drawable.pause);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Runs after every pass of the mantra. A non-zero timer only loops, and the countdown
            // started from the dialog stops it. Otherwise repeatTotal 0 means endless repeat, and
            // any other value counts passes up to that total.
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (timerMilliSecond == 0) {
                    if (repeatTotal == 0) {
                        // Endless mode shows only the bare pass number, with no total.
                        counterText.setText("" + currentCount);
                        mp.start();
                    } else {

                        // With repeatTotal 11, passes 1 to 10 restart the clip and show
                        // "Count:n/11". The pass where currentCount reaches 11 stops playback and
                        // clears the repeat choice.
                        if (repeatTotal == currentCount) {
                            if (repeatTotal == 0) {
                                counterText.setText("" + currentCount);
                            } else {
                                counterText.setText("Count:" + currentCount + "/"
                                        + repeatTotal);
                                playStarted = 0;
                            }
                            mp.stop();

                            imgplay.setImageResource(R.drawable.play);
                            repeatTotal = 0;
                            currentCount = 1;
                            repeatSelection = 0;

                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.tostlayout,
                                    findViewById(R.id.toast_layout_root));

                            counterText
                                    .setText("Count:" + currentCount + "/" + repeatTotal);

                            mp.start();
                        }
                    }
                    // Runs after each counted or endless pass, so the counter shown on the next
                    // pass is one higher.
                    currentCount++;
                } else {
                    // In timer mode the clip loops without touching currentCount, because
                    // counterText shows the sleepTimer countdown instead.
                    mp.start();
                }
            }
        });
    }

    /**
     * Builds a dialog from the forgottpassword layout that holds three spinners and a submit
     * button. A spinner change takes effect at once and restarts the current clip through
     * playSong; submit only starts the sleep countdown if a time is set, shows an interstitial and
     * closes the dialog. Each spinner is set to its stored position before the dialog is shown.
     */
    public void showOptionsDialog() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li
                .inflate(R.layout.forgottpassword, null);

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(promptsView);
        final android.support.v7.app.AlertDialog dialog = builder.create();

        Button imgsubmit = promptsView.findViewById(R.id.imgsubmit);
        Spinner sprepeat = promptsView.findViewById(R.id.nooftime);
        Spinner spisongname = promptsView.findViewById(R.id.spisongname);
        Spinner spitime = promptsView.findViewById(R.id.spitime);
        sprepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                String code = parent.getItemAtPosition(position).toString();
                // The spinner reports its initial selection after setSelection below. That
                // position equals repeatSelection, so opening the dialog does not restart
                // playback; only a real change gets through.
                if (repeatSelection != position) {
                    // The labels are compared as text and must match entries of R.array.nooftimes;
                    // a label that matches none leaves repeatTotal as it was. Example: "21 Times"
                    // sets 21 and shows "Count:1/21".
                    if (code.equalsIgnoreCase("Repeat \u221e")) {
                        repeatTotal = 0;
                    } else if (code.equalsIgnoreCase("11 Times")) {
                        repeatTotal = 11;
                    } else if (code.equalsIgnoreCase("21 Times")) {
                        repeatTotal = 21;
                    } else if (code.equalsIgnoreCase("28 Times")) {
                        repeatTotal = 28;
                    } else if (code.equalsIgnoreCase("51 Times")) {
                        repeatTotal = 51;
                    } else if (code.equalsIgnoreCase("108 Times")) {
                        repeatTotal = 108;
                    }
                    currentCount = 1;
                    if (repeatTotal == 0) {
                        counterText.setText("" + currentCount);
                    } else {
                        counterText.setText("Count:" + currentCount + "/" + repeatTotal);
                    }
                    repeatSelection = position;
                    // A repeat count and a timer are exclusive, so choosing a count clears the
                    // timer. A sleepTimer that is still running sees timerMilliSecond 0 on its
                    // next tick and cancels itself.
                    timeSelection = 0;
                    timerMilliSecond = 0;
                    playSong(forwordIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spisongname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The position is used directly as the clip index. Choosing a song also clears
                // repeatTotal and the stored repeat and time positions, so the new clip starts in
                // endless mode with a fresh count.
                if (songSelection != position) {
                    forwordIndex = position;
                    currentCount = 1;
                    repeatTotal = 0;
                    timeSelection = 0;
                    repeatSelection = 0;
                    playRequested = 1;
                    playSong(forwordIndex);
                    songSelection = forwordIndex;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spitime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                String code = parent.getItemAtPosition(position).toString();
                // When the reported position equals the stored timeSelection, as on the callback
                // that follows dialog setup, only timerMilliSecond is cleared and playback is not
                // restarted.
                if (timeSelection == position) {
                    timerMilliSecond = 0;
                } else {
                    if (code.equalsIgnoreCase("NO Time")) {
                        timerMilliSecond = 0;
                    } else {
                        // Any real duration clears the repeat settings, because the completion
                        // listener counts only while timerMilliSecond is 0.
                        currentCount = 1;
                        repeatSelection = 0;
                        repeatTotal = 0;
                        if (code.equalsIgnoreCase("5 Minutes")) {

                            // Durations are computed in int milliseconds and then widened.
                            // Example: 5 * 60 * 1000 = 300,000; the largest, 3 hours, is
                            // 10,800,000, which is well inside int range.
                            timerMilliSecond = 5 * 60 * 1000;

                        } else if (code.equalsIgnoreCase("10 Minutes")) {
                            timerMilliSecond = 10 * 60 * 1000;

                        } else if (code.equalsIgnoreCase("30 Minutes")) {

                            timerMilliSecond = 30 * 60 * 1000;

                        } else if (code.equalsIgnoreCase("1 Hour")) {

                            timerMilliSecond = 60 * 60 * 1000;

                        } else if (code.equalsIgnoreCase("2 Hours")) {

                            timerMilliSecond = 2 * 60 * 60 * 1000;

                        } else if (code.equalsIgnoreCase("3 Hours")) {

                            timerMilliSecond = 3 * 60 * 60 * 1000;

                        }

                    }

                    // Restarts the current clip for every changed choice, including "NO Time",
                    // which leaves timerMilliSecond at 0.
                    playSong(forwordIndex);
                    timeSelection = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        imgsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd();
                if (timerMilliSecond != 0) {

                    // Ticks once per second over the chosen duration. Each submit with a time set
                    // creates a new countdown, and sleepTimer then refers only to the newest one,
                    // which is the one onDestroy cancels.
                    sleepTimer = new CountDownTimer(timerMilliSecond, 1000) {
                        String hms;
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Checks the shared field on each tick, so changing the repeat count
                            // or the time in the dialog stops the countdown before it reaches
                            // onFinish.
                            if (timerMilliSecond == 0) {
                                cancel();
                            } else {
                                // Splits the remaining time into hours, minutes within the hour
                                // and seconds within the minute. Example: 3,725,000 ms gives 1 h,
                                // 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as "01:02:05".
                                hms = String.format(
                                        "%02d:%02d:%02d",
                                        TimeUnit.MILLISECONDS
                                                .toHours(millisUntilFinished),
                                        TimeUnit.MILLISECONDS
                                                .toMinutes(millisUntilFinished)
                                                - TimeUnit.HOURS
                                                .toMinutes(TimeUnit.MILLISECONDS
                                                        .toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS
                                                .toSeconds(millisUntilFinished)
                                                - TimeUnit.MINUTES
                                                .toSeconds(TimeUnit.MILLISECONDS
                                                        .toMinutes(millisUntilFinished)));
                                counterText.setText("" + hms);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out, playback stops and the state returns to idle, so
                            // the next play tap starts a fresh clip through playSong.
                            player.stop();
                            playStarted = 0;
                            imgplay.setImageResource(R.drawable.play);
                            repeatTotal = 0;
                            timeSelection=0;
                            timerMilliSecond = 0;
                            currentCount = 1;
                        }
                    }.start();
                }
                showInterstitialAd();
                dialog.cancel();
            }

        });
        ArrayAdapter<CharSequence> sp_adaper = ArrayAdapter
                .createFromResource(this, R.array.nooftimes,
                        android.R.layout.simple_spinner_item);
        sp_adaper
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sprepeat.setAdapter(sp_adaper);
        sprepeat.setSelection(repeatSelection);
        ArrayAdapter<CharSequence> songname = ArrayAdapter.createFromResource(this,
                R.array.sonfname, android.R.layout.simple_spinner_item);
        songname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spisongname.setAdapter(songname);
        spisongname.setSelection(songSelection);
        ArrayAdapter<CharSequence> time = ArrayAdapter.createFromResource(this,
                R.array.time, android.R.layout.simple_spinner_item);
        time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spitime.setAdapter(time);
        spitime.setSelection(timeSelection);
        dialog.show();
    }

    /**
     * Called for every call state change, not only when a call rings; pauseOnCall acts only if the
     * player is playing.
     */
    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            pauseOnCall();
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * resumePending marks that this pause came from a call, so the next play tap resumes from the
     * same position instead of toggling or restarting.
     */
    void pauseOnCall() {
        if (player != null && player.isPlaying()) {
            player.pause();
            imgplay.setImageResource(R.drawable.play);
            resumePending = 1;
        }
    }

    /**
     * Asks before leaving. Yes stops playback and moves the task to the back instead of finishing,
     * so the activity and its timers stay alive; No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int getId) {
                        player.stop();
                        playStarted = 0;
                        imgplay.setImageResource(R.drawable.play);
                        currentCount = 1;
                        moveTaskToBack(true);
                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.BLACK);
        }
        // Initialises Audience Network only if it is not already set up; its init listener then
        // loads the interstitial.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AudienceInitListener())
                    .initialize();
        }
        // The banner's placement id comes from string resources, and the banner is added to its
        // container before loadBannerAd loads it.
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placementid), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        bannerContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        bannerContainer.addView(bannerAd);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_placementid));
        // A freshly built interstitial is not loaded yet, so this call only starts a load; the
        // call at 587 does the same if that load has not finished.
        if (!interstitialAd.isAdLoaded()) {
            showInterstitialAd();
        }
        loadBannerAd();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        player = new MediaPlayer();
        bellPlayer = new MediaPlayer();
        shankhPlayer = new MediaPlayer();
        songList = findViewById(R.id.listView1);
        imgprevious = findViewById(R.id.btnpre);
        imgplay = findViewById(R.id.btnplay);
        imgnext = findViewById(R.id.btnnext);
        imgShankh = findViewById(R.id.btnshankh);
        imgBell = findViewById(R.id.btnbell);
        imgsetting = findViewById(R.id.btnsetting);
        counterText = findViewById(R.id.txtcounter);
        imgMenu = findViewById(R.id.imgmenu);
        imgShare = findViewById(R.id.imgshare);
        ArrayAdapter<String> songAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, songName);
        songList.setAdapter(songAdapter);
        // Copies the static drawable ids into the list that the pager adapter reads.
        for (int i = 0; i < IMAGES.length; i++)
            imageArray.add(IMAGES[i]);

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new ImagePagerAdapter(Home.this, imageArray));

        CirclePageIndicator indicator = findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // Used to turn dp into pixels: a radius of 5 dp with density 2.0 gives 10 px.
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES = IMAGES.length;
        showInterstitialAd();
        // Auto start of viewpager
        final Handler handler = new Handler();
        // Moves the pager to currentPage and then increments it, wrapping at NUM_PAGES. With five
        // pages it shows 0, 1, 2, 3, 4, and at 5 it resets to 0.
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it posts Update to the handler created
        // on the main thread, where the pager may be changed. The first run is after three
        // seconds, then every three seconds.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Keeps the cursor in step with manual swipes, so auto-advance continues from the page
            // the user chose.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        // Registers for call state changes so playback pauses during calls; onDestroy unregisters
        // the same listener with LISTEN_NONE.
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Next resets the counter and plays the following clip, but keeps repeatTotal and
        // timerMilliSecond, so the new clip runs under the current repeat or timer setting.
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCount%adInterval==0) {

                    showInterstitialAd();

                }
                clickCount++;

                currentCount = 1;
                imgplay.setImageResource(R.drawable.pause);
                counterText.setText("" + currentCount);
                // Wraps around the four clips in soundIds. Index 3 is the last entry, so next
                // goes from 3 to 0.
                if (forwordIndex == 3) {
                    forwordIndex = 0;
                    Log.e("ppfilede", "" + forwordIndex);
                } else {
                    forwordIndex++;
                    Log.e("ppfilede", "" + forwordIndex);
                }
                playStarted = 1;
                playSong(forwordIndex);
                playRequested = 1;
                // Keeps the dialog's song spinner in step, so it opens at this clip and its
                // initial callback does not restart playback.
                songSelection = forwordIndex;

            }
        });
        imgprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCount%adInterval==0) {

                    showInterstitialAd();

                }
                clickCount++;
                currentCount = 1;
                counterText.setText("" + currentCount);
                imgplay.setImageResource(R.drawable.pause);
                // Previous goes from 0 back to 3, the last index of soundIds.
                if (forwordIndex == 0) {
                    forwordIndex = 3;
                    Log.e("ppfilede", "" + forwordIndex);
                } else {
                    forwordIndex--;
                    Log.e("ppfilede", "" + forwordIndex);
                }
                playRequested = 1;
                playSong(forwordIndex);
                songSelection = forwordIndex;
                playStarted = 1;

            }
        });
        imgBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCount%adInterval==0) {

                    showInterstitialAd();

                }
                clickCount++;
                // Each tap releases the previous bell player, cutting off any bell still sounding,
                // and creates a prepared one from the bell clip. Bell taps count toward the
                // interstitial interval, but conch taps below do not.
                bellPlayer.release();
                bellPlayer = MediaPlayer.create(Home.this, R.raw.bell);
                bellPlayer.start();
            }
        });
        imgShankh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shankhPlayer.release();
                shankhPlayer = MediaPlayer.create(Home.this, R.raw.sankh);
                shankhPlayer.start();

            }

        });
        // The play button has three cases: resume after a call pause, start fresh if nothing has
        // been started, or otherwise toggle pause and play.
        imgplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCount%adInterval==0) {

                    showInterstitialAd();

                }
                clickCount++;
                if (resumePending == 1) {
                    // Resumes the paused player from where the call interrupted it, without
                    // recreating it.
                    player.start();
                    imgplay.setImageResource(R.drawable.pause);
                    resumePending = 0;
                } else {
                    if (playStarted == 0) {
                        playSong(forwordIndex);
                        songSelection = forwordIndex;
                        Log.e("ppfilede", "" + forwordIndex);
                        playStarted = 1;
                        playRequested = 1;
                        currentCount = 1;
                    } else {
                        if (player.isPlaying()) {
                            if (player != null) {
                                player.pause();
                                playRequested = 0;
                                imgplay.setImageResource(R.drawable.play);
                            }
                            // Returns early so the play icon set just above is not replaced by the
                            // pause icon at the end.
                            return;

                        } else {
                            if (player != null) {
                                player.start();
                                playRequested = 1;
                            } else {
                                return;
                            }
                        }
                    }
                    // Reached after a fresh start or a resume from pause, both of which leave the
                    // clip playing.
                    imgplay.setImageResource(R.drawable.pause);
                }

            }
        });

        // Opens a popup menu anchored to imgMenu and themed with the PoppupMenu style. Its two
        // handled items open the store listing through a market URI or show the options dialog;
        // any other item returns false.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(Home.this,
                        R.style.PoppupMenu);
                PopupMenu popup = new PopupMenu(ctw, imgMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_settings_rate_app:
                                Intent i2 = new Intent(Intent.ACTION_VIEW);
                                i2.setData(Uri
                                        .parse("market://details?id=com.example.shiv.mahamrityunjaya.mantra"));
                                startActivity(i2);
                                return true;

                            case R.id.action_setting:
                                showOptionsDialog();
                                return true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        };
        imgMenu.setOnClickListener(onClickListener);
        imgsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptionsDialog();

            }

        });
        // Sends a plain-text share message through the system chooser for ACTION_SEND.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT,
                        "Download and pray Shiv Maha Mrityunjaya Mantra https://play.google.com/store/apps/details?id=com.example.shiv.mahamrityunjaya.mantra");
                i.setType("text/plain");
                startActivity(i);
            }
        });

    }

    /**
     * The action bar uses the same menu_main items, handled in onOptionsItemSelected exactly as
     * the popup handles them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players and ends the timers and the call listener, which would otherwise
        // outlive this screen.
        player.release();
        bellPlayer.release();
        shankhPlayer.release();
        swipeTimer.cancel();
        // sleepTimer stays null unless submit was pressed with a time set.
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case R.id.action_settings_rate_app:
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri
                        .parse("market://details?id=com.example.shiv.mahamrityunjaya.mantra"));
                startActivity(i2);
                return true;

            case R.id.action_setting:
                showOptionsDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks icon64 on Lollipop and later, and icon256 on older versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon64 : R.drawable.icon256;
    }

    /**
     * Posts a notification each time the activity pauses; tapping it brings this activity back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Play").setNumber(NOTIFICATION_ID);

        Intent resultIntent;

        // Creates an Intent for the Activity

        resultIntent = new Intent(this, getClass());
        // SINGLE_TOP together with CLEAR_TOP brings the running instance to the front instead of
        // creating a new one, so playback state is kept.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier pause with this new
        // one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        // NOTIFICATION_ID is used only as the number shown on the notification; the notify id is
        // the constant 0, so each pause replaces the same single notification.
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
// Builds the notification and issues it.
        mNotifyMgr.notify(0, builder.build());
    }
}

/*
 * Robolectric tests that drive the Home activity through its views and check what the user would
 * see or hear: the counter text, the play button's drawable, player states, dialogs, started
 * intents and notifications. open() rebuilds the activity before every test and sets the
 * controller and home fields, which every helper reads. Time passes only when idle() advances the
 * main looper's clock, so clip ends, countdowns and ad loads happen at chosen moments. Private
 * Home state that has no view is read by reflection through field().
 */
package com.ralnoren.mahamrityunjaya;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.riverking.shiv.mahamrityunjaya.mantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Length in ms of every clip the shadow players report. The repeat test relies on it:
     * Count:k/11 is expected after k*CLIP_MS, for k = 2, 10 and 11.
     */
    private static final int CLIP_MS = 1000;
    /**
     * Exact data string that both rate-app paths must put on their ACTION_VIEW intent.
     */
    private static final String MARKET = "market://details?id=com.example.shiv.mahamrityunjaya.mantra";
    private ActivityController<Home> controller;
    private Home home;

    /** Opens Home from its launch intent, as the launcher does. */
    @Before
    public void open() {
        // Registered before setup(), because a shadow player looks up media info when its data
        // source is set. Every source gets a CLIP_MS-long clip that prepares with no delay (the
        // second argument is 0).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        Context app = RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent gives Home the same action and category as a
        // launcher tap. This needs the manifest to declare a launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and making it visible.
        controller = Robolectric.buildActivity(Home.class, launch).setup();
        home = controller.get();
        // Runs the tasks posted during creation, such as the ad SDK's init callback and the
        // interstitial load, so the interstitial test can expect a loaded ad at once.
        idle(0);
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task that falls due in
     * that span. Playback, countdowns and slide changes progress only through this.
     */
    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // 20 ms lets the click's posted work run while staying far below a CLIP_MS boundary, so no
        // clip ends as a side effect.
        idle(20);
    }

    private String counter() {
        return ((TextView) home.findViewById(R.id.txtcounter)).getText().toString();
    }

    /**
     * Resource id of the play button's current image: R.drawable.play when idle, R.drawable.pause
     * while playing.
     */
    private int playImage() {
        return shadowOf(((ImageView) home.findViewById(R.id.btnplay)).getDrawable()).getCreatedFromResId();
    }

    /** A player that, as on a device, fails a call made in a state that does not allow it. */
    private static void strict(MediaPlayer player) {
        // With ASSERT the shadow throws an AssertionError when a method is called in a state that
        // does not allow it, so a misuse by Home makes the test fail.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
    }

    private static int clip(MediaPlayer player) {
        // Raw resource id that the player's data source was set from, which tells which mantra or
        // sound it holds.
        return shadowOf(player).getSourceResId();
    }

    private Dialog settings() {
        click(R.id.btnsetting);
        // Relies on the settings button opening the newest dialog, so no other dialog may open
        // between the click and this read.
        return ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        idle(20);
    }

    private void clickPopupItem(int item) {
        click(R.id.imgmenu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the item found by id, just as a tap on that entry in the
        // shown menu would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle(20);
    }

    private void pressBack() {
        // Sends both key-down and key-up, so Home sees a whole back press whichever of the two it
        // handles.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(20);
    }

    /**
     * Looks the field up on Home whatever the owner's class is. A null owner reads a static field,
     * as with currentPage.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = Home.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void opensWithCounterControlsSoundListSlidesAndBanner() {
        // A fresh Home shows the plain pass number "1", with no "Count:" prefix, before any
        // playback.
        assertEquals("1", counter());
        for (int id : new int[]{R.id.btnpre, R.id.btnplay, R.id.btnnext, R.id.btnshankh, R.id.btnbell,
                R.id.btnsetting, R.id.imgmenu, R.id.imgshare, R.id.txtcounter, R.id.indicator}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(R.drawable.play, playImage());
        ListView list = home.findViewById(R.id.listView1);
        // The sound list holds five entries, and the first one is "chimes".
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("chimes", list.getAdapter().getItem(0));
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).isShown());
        LinearLayout banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // A height above zero shows the banner was laid out, which takes its minimum height of 50
        // dp scaled by density.
        assertTrue(banner.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void playPausesAndResumes() {
        click(R.id.btnplay);
        MediaPlayer player = home.player;
        assertTrue(player.isPlaying());
        assertEquals(R.raw.one, clip(player));
        assertEquals(R.drawable.pause, playImage());
        idle(300);
        // A second tap only pauses. The same player object then resumes on the third tap, so it is
        // never released and rebuilt.
        click(R.id.btnplay);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, playImage());
        click(R.id.btnplay);
        assertSame(player, home.player);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, playImage());
    }

    @Test
    public void nextAndPreviousWrapAndResetTheCounter() {
        click(R.id.btnplay);
        idle(2 * CLIP_MS);
        assertEquals("2", counter());
        MediaPlayer first = home.player;
        // Previous from the first mantra wraps to raw.four and next from raw.four wraps to
        // raw.one. Each switch releases the old player (END), keeps playback going and resets the
        // counter to "1".
        click(R.id.btnpre);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.four, clip(home.player));
        assertTrue(home.player.isPlaying());
        assertEquals("1", counter());
        click(R.id.btnnext);
        assertEquals(R.raw.one, clip(home.player));
        click(R.id.btnnext);
        assertEquals(R.raw.two, clip(home.player));
        assertEquals(R.drawable.pause, playImage());
    }

    @Test
    public void bellAndConchPlayTheirSounds() {
        click(R.id.btnbell);
        MediaPlayer firstBell = home.bellPlayer;
        // Every tap releases the earlier bell player and builds a new one. The conch steps below
        // work the same way.
        click(R.id.btnbell);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstBell).getState());
        assertEquals(R.raw.bell, clip(home.bellPlayer));
        assertTrue(home.bellPlayer.isPlaying());
        click(R.id.btnshankh);
        MediaPlayer firstConch = home.shankhPlayer;
        click(R.id.btnshankh);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstConch).getState());
        assertEquals(R.raw.sankh, clip(home.shankhPlayer));
        assertTrue(home.shankhPlayer.isPlaying());
    }

    @Test
    public void repeatCountShowsPassesAndStopsAfterTheLast() {
        // Position 1 of the repeat spinner asks for 11 passes. It starts playback at once and
        // switches the counter to the Count:n/total form.
        pick(settings(), R.id.nooftime, 1);
        assertEquals("Count:1/11", counter());
        assertTrue(home.player.isPlaying());
        idle(2 * CLIP_MS);
        assertEquals("Count:2/11", counter());
        idle(8 * CLIP_MS);
        assertEquals("Count:10/11", counter());
        assertTrue(home.player.isPlaying());
        idle(CLIP_MS);
        assertEquals("Count:11/11", counter());
        // Only once pass 11 is reached does playback stop and the button go back to its play
        // image.
        assertFalse(home.player.isPlaying());
        assertEquals(R.drawable.play, playImage());
    }

    @Test
    public void openingTheSettingsAgainKeepsTheMantraPlaying() {
        click(R.id.btnplay);
        idle(300);
        MediaPlayer player = home.player;
        // Cancelling a reopened settings dialog must neither replace the player nor restart it.
        // Its position stays at 300 ms or more.
        settings().cancel();
        assertSame(player, home.player);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 300);
        click(R.id.btnplay);
        assertSame(player, home.player);
        assertFalse(player.isPlaying());
    }

    @Test
    public void choosingTheThirdMantraPlaysIt() {
        pick(settings(), R.id.spisongname, 2);
        assertEquals(R.raw.three, clip(home.player));
        assertTrue(home.player.isPlaying());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        click(R.id.btnplay);
        Dialog dialog = settings();
        // Position 1 of the time spinner gives a five-minute sleep timer. After submit plus one
        // second the display reads 00:04:59, and three minutes later 00:01:59.
        pick(dialog, R.id.spitime, 1);
        // Made strict just before submit, so the countdown and the stop it ends in must call the
        // player only in states that allow it.
        strict(home.player);
        dialog.findViewById(R.id.imgsubmit).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals("00:04:59", counter());
        idle(3 * 60 * 1000);
        assertEquals("00:01:59", counter());
        assertTrue(home.player.isPlaying());
        idle(2 * 60 * 1000);
        // By five minutes after submit the timer has stopped playback. Play then restarts it
        // normally.
        assertFalse(home.player.isPlaying());
        assertEquals(R.drawable.play, playImage());
        click(R.id.btnplay);
        assertTrue(home.player.isPlaying());
    }

    @Test
    public void destroyingHomeEndsItsTimersCallListenerAndPlayers() {
        Dialog dialog = settings();
        pick(dialog, R.id.spitime, 1);
        strict(home.player);
        dialog.findViewById(R.id.imgsubmit).performClick();
        click(R.id.btnbell);
        click(R.id.btnshankh);
        // After destroy, a ringing call and six minutes (past the five-minute timer) must not
        // touch the strict, released player. Both sound players must already be in END.
        controller.pause().stop().destroy();
        TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(6 * 60 * 1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(home.bellPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(home.shankhPlayer).getState());
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer has been
            // cancelled, so getting here means Home never cancelled swipeTimer.
            home.swipeTimer.schedule(new TimerTask() { public void run() { } }, 1);
            throw new AssertionError("the slide timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void settingsOpenFromButtonPopupAndActionBar() {
        Dialog fromButton = settings();
        assertTrue(fromButton instanceof android.support.v7.app.AlertDialog && fromButton.isShowing());
        fromButton.cancel();
        clickPopupItem(R.id.action_setting);
        Dialog fromPopup = ShadowDialog.getLatestDialog();
        // Each entry point builds a new dialog instead of showing the one it built earlier.
        assertNotSame(fromButton, fromPopup);
        assertTrue(fromPopup.isShowing());
        fromPopup.cancel();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_setting));
        idle(20);
        assertNotSame(fromPopup, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateAppOpensTheMarketFromPopupAndActionBar() {
        clickPopupItem(R.id.action_settings_rate_app);
        Intent fromPopup = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromPopup.getAction());
        assertEquals(MARKET, fromPopup.getDataString());
        // The action-bar item must build the same market intent as the popup item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings_rate_app));
        assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheMessageAsPlainText() {
        click(R.id.imgshare);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the start of the shared message is checked, and it must go out as plain text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download and pray"));
    }

    @Test
    public void backAsksNoStaysYesStopsAndSendsTheTaskBack() {
        click(R.id.btnplay);
        pressBack();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // "No" closes the prompt and changes nothing: playback goes on and the task stays in
        // front.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertFalse(ask.isShowing());
        assertTrue(home.player.isPlaying());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // Made strict before "Yes", so the stop path must not call the player in a state that does
        // not allow it.
        strict(home.player);
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertFalse(home.player.isPlaying());
        assertEquals(R.drawable.play, playImage());
        assertTrue(shadowOf(home).isTaskMovedToBack());
        click(R.id.btnplay);
        assertTrue(home.player.isPlaying());
    }

    @Test
    public void callPausesAndPlayResumesWhereItStopped() {
        click(R.id.btnplay);
        idle(300);
        MediaPlayer player = home.player;
        TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses the player rather than releasing it, so play later continues from
        // at least 300 ms on the same object.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, playImage());
        click(R.id.btnplay);
        assertSame(player, home.player);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 300);
    }

    @Test
    public void leavingPostsANotificationThatReopensHome() throws Exception {
        // Pausing alone must post the notification. Its content intent, once sent, has to start
        // Home again.
        controller.pause();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        posted.contentIntent.send();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Home.class.getName(), reopened.getComponent().getClassName());
    }

    /**
     * Sends a drag as down, four evenly spaced moves 25 ms apart, then up at 100 ms. For 250 to 20
     * the moves land at x 192.5, 135, 77.5 and 20. The one-second idle lets the pager settle on
     * its page.
     */
    private void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 25 * step, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        idle(1000);
    }

    @Test
    public void slidesFollowSwipesAndMoveOnByThemselvesWrappingAfterTheFifth() throws Exception {
        ViewPager pager = home.findViewById(R.id.pager);
        for (int i = 0; i < 5; i++) {
            // Five left swipes from page 0 reach the last page, 4, because the fifth one has no
            // page to move to. The right swipe then goes back to 3.
            swipe(pager, 250, 20);
        }
        swipe(pager, 20, 250);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, field(null, "currentPage"));
        swipe(pager, 250, 20);
        // Home's static currentPage follows swipes as well as the pager: 3 after the right swipe,
        // then 4.
        assertEquals(4, field(null, "currentPage"));
        // The timer runs on its own thread: wait in real time until it moves the pager on.
        for (int i = 0; i < 150 && pager.getCurrentItem() == 4; i++) {
            Thread.sleep(100);
            idle(0);
        }
        // The waiting loop above gives up after 150 rounds of 100 ms, about 15 s of real time.
        assertEquals(0, pager.getCurrentItem());
        // The pager keeps the pages beside the current one: one of them is the first slide again.
        boolean firstSlide = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView slide = pager.getChildAt(i).findViewById(R.id.image);
            // The check passes if any slide the pager keeps shows img1, not just the one at index
            // 0.
            firstSlide |= shadowOf(slide.getDrawable()).getCreatedFromResId() == R.drawable.img1;
        }
        assertTrue(firstSlide);
    }

    @Test
    public void interstitialShowsOnTheSecondAndFifthCountedClickAndReloads() throws Exception {
        // Read by reflection because the test needs Home's own ad instance to check isAdLoaded.
        InterstitialAd ad = (InterstitialAd) field(home, "interstitialAd");
        assertTrue(ad.isAdLoaded());
        int[] taps = {R.id.btnnext, R.id.btnpre, R.id.btnbell, R.id.btnplay, R.id.btnnext};
        // Among the counted taps the ad shows on the second and the fifth. Showing writes one log
        // line tagged "InterstitialAd", so a shown ad makes that tag's log count grow.
        boolean[] shows = {false, true, false, false, true};
        for (int i = 0; i < taps.length; i++) {
            int before = ShadowLog.getLogsForTag("InterstitialAd").size();
            click(taps[i]);
            assertEquals(shows[i], ShadowLog.getLogsForTag("InterstitialAd").size() > before);
            // After every tap, including the ones that showed an ad, Home must have a loaded ad
            // ready again once the looper has run.
            assertTrue(ad.isAdLoaded());
        }
    }
}

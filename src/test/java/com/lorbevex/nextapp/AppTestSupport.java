package com.lorbevex.nextapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Shared set-up for the app's tests: the stand-in server, waiting on replies, the launcher. */
@RunWith(AppTestRunner.class)
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
    }

    /**
     * A reply still on its way when a test ends would reach the next test's app: let the server
     * finish answering and the app take its replies before the test ends, as the test's own app.
     */
    @After
    public void takeRepliesStillOnTheirWay() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (StubServer.active() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's singletons, which a new process starts without. */
    private static final String[] SINGLETONS = {
            "android.support.v4.content.LocalBroadcastManager:mInstance",
            "com.lorbevex.nextapp.ui.share.LoginManager:instance",
            "com.lorbevex.nextapp.ui.share.RegisterUtil:instance",
            "com.lorbevex.nextapp.ui.share.ShareManager:instance",
            "com.lorbevex.nextapp.ui.share.DatingUtils:instance",
            "com.lorbevex.nextapp.ui.message.chat.ChatHelper:instance",
            "com.lorbevex.nextapp.util.FaceKeyboard:instance",
            "com.lorbevex.nextapp.im.AppInitializer:instance",
            "com.lorbevex.nextapp.im.ChatNotifyManager:instance",
            "com.lorbevex.nextapp.contact.db.ChatDatabaseManager:instance",
            "com.lorbevex.nextapp.contact.db.ChatDatabase:instance",
            "com.lorbevex.nextapp.contact.db.ContactDao:instance",
            "wxutils.WXUtils:wxInstance",
            "wxutils.WXUtils:api" };

    /**
     * Each test is a new start of the app, but Robolectric keeps static state between tests in one
     * JVM: drop the singletons and the screen registry, as a new process would have them.
     */
    @Before
    public void freshProcessState() throws Exception {
        for (String singleton : SINGLETONS) {
            String[] parts = singleton.split(":");
            java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        com.lorbevex.nextapp.ui.base.BaseFragmentActivity.activityStack.clear();
        com.lorbevex.nextapp.ui.base.BaseFragmentActivity.nonChatStack.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone's microphone: a recording leaves its sound in the file the app named, a clip that
     * the phone's player then plays for as long as the recording lasted.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Implementation
        protected void stop() {
            super.stop();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
                    new ShadowMediaPlayer.MediaInfo((int) (System.currentTimeMillis() - startedAt), 0));
        }
    }

    /**
     * The phone's clock while the app records: a background thread's SystemClock.sleep takes real
     * time, as on a phone, instead of moving the test's clock on (the recorders' level meters poll
     * in such a loop); the test's clock moves only as the test lets time pass.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class DeviceClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.getMainLooper().isCurrentThread()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Holds a finger on the view for the time given (the recorders time it by the wall clock): down,
     * the time passing with the main looper running, up.
     */
    public static void hold(View view, long millis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
            idleFor(20);
            Thread.sleep(20);
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A finger's tap on the screen over the middle of the view: what lies on top there takes it. */
    public static void tapOver(View view) {
        idleFor(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    /** Runs the main looper, and waits on background work, until the call gives non-null. */
    public static <T> T waitFor(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = call.call();
            if (value != null || System.currentTimeMillis() > end) {
                return value;
            }
            Thread.sleep(20);
        }
    }

    /** The page of the pager that is on the screen, once laid out. */
    public static View shownPage(android.support.v4.view.ViewPager pages) throws Exception {
        return waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (page.getWidth() > 0 && page.getLeft() == pages.getScrollX()) {
                    return page;
                }
            }
            return null;
        });
    }

    /** Waits until the server has answered method, then lets the app take in the reply. */
    public static void waitServed(String method) throws Exception {
        waitFor(() -> StubServer.requests().contains(method) && StubServer.active() == 0 ? true : null);
        for (int i = 0; i < 10; i++) {
            idleFor(20);
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, for animations and delayed posts. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the system does with a screen that finished itself: it destroys it. */
    public static void destroyFinished(ActivityController<? extends Activity> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    /** The intent a launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public static Intent launcherIntent() {
        Context context = app();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The next activity the app started, from any of its contexts. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void putPref(String file, String key, String value) {
        app().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String pref(String file, String key) {
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

package com.melvevik.modernrockfusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app from its launcher activity as a person would, for the tests. */
final class AppRun {
    static final String FILES_DIR = "/Android/data/com.melvevik.modernrockfusion/files/";

    private AppRun() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SplashActivity splash() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Ends the splash clip as the media player does, with the given video width. */
    static void completeClip(SplashActivity splash, int width) {
        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        VideoView clip = splash.findViewById(R.id.surfaceView1);
        shadowOf(clip).getOnCompletionListener().onCompletion(player);
    }

    static MainMenuActivity2 mainMenu() {
        SplashActivity splash = splash();
        completeClip(splash, 1280);
        return follow(splash, MainMenuActivity2.class);
    }

    /** Taps a carousel item of the main menu. */
    static void tapCarousel(MainMenuActivity2 menu, int position) {
        Gallery gallery = menu.findViewById(R.id.gallery1);
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
    }

    /** Taps the view that shows the text, as the layout's buttons have no id. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the screen that the activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        return Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main thread for ms while drawing the screen's frames, which run its animations. */
    static void frames(Activity activity, long ms) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            screen.draw(new Canvas(bitmap));
        }
    }

    /** Idles the main thread until the condition holds, for work on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A completely downloaded copy of a lesson file, where the app keeps it. */
    static File downloaded(String name, int size) throws Exception {
        File file = new File(ExternalLinks.getBaseDir(context()) + FILES_DIR, "." + name.hashCode()
                + (name.contains(".mp3") ? ".mp3" : ".m4v"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        context().getSharedPreferences("FILESIZES", 0).edit().putLong(name, size).commit();
        return file;
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}

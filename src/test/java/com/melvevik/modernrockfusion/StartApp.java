package com.melvevik.modernrockfusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start: does the host's part under Robolectric. It launches SplashActivity from the launcher
 * intent, finishes the splash clip as the media player would, follows the intent to the main
 * menu and saves a screenshot of each screen under target/. Run it with the README's start
 * command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash, "target/splash.png");

        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 1280);
        VideoView clip = splash.findViewById(R.id.surfaceView1);
        shadowOf(clip).getOnCompletionListener().onCompletion(player);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(MainMenuActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screenshot(menu, "target/mainmenu.png");
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.melvevik.modernrockfusion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        SplashActivity splash = AppRun.splash();
        screenshot(splash, "target/splash.png");
        AppRun.completeClip(splash, 1280);
        MainMenuActivity2 menu = AppRun.follow(splash, MainMenuActivity2.class);
        AppRun.idle(1000);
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

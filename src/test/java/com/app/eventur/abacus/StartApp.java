/*
 * Starts the app for viewing rather than checking it: it launches the Backend, points the app at
 * it, and runs SplashScreen. It then builds whichever activity the splash screen started, with
 * that same intent. Finally it renders that activity's window into a PNG under target.
 */
package com.app.eventur.abacus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.eventur.abacus.Activity.SplashScreen;
import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * Starts the app in its host (the README's start command, not part of the test run) against the
 * backend stub: Robolectric runs the launcher, opens the screen it starts and writes a screenshot of it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Set before any activity is built, so the app's request queue reads this base URL from
        // the system property.
        System.setProperty(CustomVolleyRequestQueue.API_BASE, backend.baseUrl());
        System.out.println("Backend stub at " + backend.baseUrl());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen's intent is only recorded, not run, so the next line builds its target
        // by hand, passing the intent so any extras arrive.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Running the main looper lets posted work and backend answers complete before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // The size is the decor view's laid-out size after setup.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getSimpleName() + "; screenshot: target/start-screen.png");
    }
}

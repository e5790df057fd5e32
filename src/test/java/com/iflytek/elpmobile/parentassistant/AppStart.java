package com.iflytek.elpmobile.parentassistant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.main.SplashActivity;

import standin.StandInServer;

/**
 * The start (not a test: surefire's defaults leave it out; run it with
 * {@code mvn -q test -Dtest=AppStart}): starts the stand-in server, points the app at it, launches
 * the launcher activity under Robolectric, follows the app's own flow from screen to screen while
 * running the main looper (on a first start the guide shows; like a user, it taps the guide's
 * button), prints each activity reached and saves a screenshot of the last one as
 * target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // setup runs create, start, resume and visible, the same as a real launch.
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("reached " + current.getClass().getName());
            // The loop stops once no new screen starts within nextStartedActivity's wait of about
            // ten seconds.
            for (Intent next; (next = nextScreen(current)) != null; ) {
                current = AppTestSupport.launch(next);
                System.out.println("reached " + current.getClass().getName());
            }
            File file = new File("target", "start-screenshot.png");
            screenshot(current, file);
            System.out.println("screenshot " + file.getAbsolutePath());
        } finally {
            // The server stops even when a screen fails to launch.
            server.stop();
        }
    }

    /** The next screen the app starts; on the guide page, after tapping its button. */
    private static Intent nextScreen(Activity current) throws InterruptedException {
        Intent next = AppTestSupport.nextStartedActivity();
        View guideButton = current.findViewById(R.id.btn_top);
        // Tapping happens only when nothing started by itself, so a screen that navigates without
        // help is never clicked.
        if (next == null && guideButton != null && guideButton.getVisibility() == View.VISIBLE) {
            System.out.println("guide page shown");
            guideButton.performClick();
            next = AppTestSupport.nextStartedActivity();
        }
        return next;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps createBitmap from throwing on a zero-size view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

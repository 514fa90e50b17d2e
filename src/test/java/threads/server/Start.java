/*
 * main runs the nested Robolectric test through JUnitCore, prints any failure traces and exits
 * with 0 on success or 1 otherwise. The test makes its data off the main thread, waits for the
 * list to fill, and then prints and draws the decor view.
 */
package threads.server;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import threads.server.core.PageServer;

/**
 * The app's start under Robolectric (README, "Start"): opens MainActivity with a folder and a text
 * file made for the run, prints the screen's visible texts and saves it as target/start.png.
 */
public final class Start {
    public static void main(String[] args) {
        // JUnitCore honours Screen's RunWith annotation, so Robolectric starts without any build
        // tool around it.
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void print(View view) {
        // Stops at any view that is not VISIBLE, which skips its whole subtree; empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels, and the qualifiers fix the size and
     * density so the image has the same dimensions on every run.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-hdpi")
    public static final class Screen {
        @Test
        public void start() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // get() waits until both rows are written before polling begins.
            Executors.newSingleThreadExecutor().submit(() -> {
                PageServer.createFolder(activity, 0, "Documents");
                PageServer.createTextFile(activity, 0, "Hello from the files screen");
                return null;
            }).get();
            // Gives up after about 300 rounds of 10 ms; since no assert follows, the screen is
            // captured with whatever it shows by then.
            for (int i = 0; i < 300 && activity.fragment.adapter.getItemCount() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // The bitmap takes the laid-out size of the decor view; ARGB_8888 keeps full colour
            // and alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream fails if the
            // target folder does not exist. PNG is lossless, so the quality of 100 has no effect.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: target/start.png");
        }
    }
}

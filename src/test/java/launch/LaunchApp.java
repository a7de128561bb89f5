/*
 * Starts an ad-config server, passes its address through a system property, registers the media
 * provider, then follows the app from its launch intent through at most five activities. Each
 * activity is built to the resumed state and drawn to a 1080x1920 PNG under target, and its
 * visible texts are printed. The main looper is then advanced five seconds, and the loop goes on
 * with whatever activity was started next.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubsupport.AdConfigServer;
import stubsupport.MediaStoreProvider;

/** The start: runs the app under Robolectric from its launcher activity and saves each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        AdConfigServer server = new AdConfigServer(AdConfigServer.DEFAULT_CONFIG);
        // Set before the first activity is built, so any code reading this property during setup
        // already sees the server's address.
        System.setProperty(AdConfigServer.BASE_URL_PROPERTY, server.start());
        Application app = ApplicationProvider.getApplicationContext();
        MediaStoreProvider.register(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends after five screens even if activities keep starting one another; a null
        // intent or component means nothing more was started.
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 5; screen++) {
            // setup() drives the activity through create, start, postCreate, resume and visible,
            // so the saved frame is the fully shown screen.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            save(activity, screen);
            // Runs messages posted with delays of up to five seconds, and one of these may start
            // the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            // Takes the next intent the app passed to startActivity; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the bitmap's 1080x1920 size, whatever the emulated
        // display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is relative to the working directory, e.g. target/screen-2-<activity>.png
        // for the second screen.
        File png = new File("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

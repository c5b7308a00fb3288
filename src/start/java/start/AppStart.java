package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.activity.SplashActivity;
import com.cyvotia.app159922.config.SystemConfig;

import feedhost.FeedHost;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the feed host stand-in, launches SplashActivity under Robolectric, lets it
 * prefetch the home feed and open MainActivity, then prints what the screen shows and saves it
 * as a PNG. The tests launch the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Drops the app's process-wide singletons, as a new process starts without them. */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {SystemManager.class, SystemConfig.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; false when it does not in time. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Starts SplashActivity and returns the intent it opens MainActivity with. */
    public static Intent splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** Opens MainActivity as the splash does, and waits for its list to show rows. */
    public static ActivityController<MainActivity> main(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.feedview);
        idleUntil(() -> list.getChildCount() > 0 || main.findViewById(R.id.errorview).isShown(), 15000);
        return controller;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        FeedHost.start();
        newProcess();
        MainActivity main = main(splash()).get();
        ListView list = main.findViewById(R.id.feedview);
        idleUntil(() -> false, 1500);
        System.out.println("Status: " + text(main.getWindow().getDecorView(), R.id.sliderText));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + text(list.getChildAt(i), R.id.entryTitle));
        }
        View screen = main.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        String path = System.getProperty("screen.png", "target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }
}

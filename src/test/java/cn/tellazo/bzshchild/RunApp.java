package cn.tellazo.bzshchild;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.tellazo.bzshchild.testing.AppDriver;

/**
 * The README's start command (not a test of its own; surefire's default includes skip it):
 * starts the backend stand-in, points the app at it, launches the manifest's launcher activity and
 * follows the start flow screen by screen, printing each screen's visible texts; -Dshot=FILE saves a
 * PNG of the last screen.   mvn -q test -Dtest=RunApp -Dshot=target/shot.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        System.out.println("[run] backend stand-in on 127.0.0.1:" + driver.port
                + ", application: " + driver.app.getClass().getName());
        Activity activity = driver.launch();
        // At most ten screens, so a flow that keeps starting activities cannot loop forever.
        for (int screen = 0; screen < 10; screen++) {
            System.out.println("[run] screen " + activity.getClass().getName() + ":");
            System.out.print(AppDriver.texts(activity));
            // Four virtual seconds let timers that start the next screen fire before the next
            // intent is read.
            driver.advance(4000);
            Intent next = driver.nextStarted();
            // Stops when nothing was started or the intent names no component, which start() could
            // not resolve.
            if (next == null || next.getComponent() == null) break;
            activity = driver.start(next);
        }
        String shot = System.getProperty("shot");
        // An empty -Dshot= is treated like no shot.
        if (shot != null && !shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view: at xhdpi (2 px per dp), 360x640 dp gives
            // 720x1280. createBitmap throws if either size is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(shot).getAbsoluteFile();
            // Creates missing folders, so a path such as target/shot.png works on a clean tree.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[run] screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + file);
        }
        driver.close();
    }
}

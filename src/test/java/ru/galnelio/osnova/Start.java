package ru.galnelio.osnova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The start command (README "Start"): starts the stand-in API server, points the app at it, launches MainApplication
 * and Main under Robolectric (AppTestBase), prints the texts on screen and saves a PNG of it. Not a test: surefire
 * runs it only when named with -Dtest=Start.
 * <p>
 * System properties: {@code osnova.link} a link to open (an ACTION_VIEW intent to Main), {@code osnova.action} an
 * intent action to hand to Main instead, {@code osnova.png} where the PNG goes (target/start.png),
 * {@code osnova.wait} milliseconds to let the screen load (3000), {@code osnova.debug} the debug features to switch on
 * (DebugFeatures' names, comma-separated; with listItemDebugScreen Main opens the list items' debug screen). The PNG
 * needs Robolectric's native graphics ({@code -Drobolectric.graphicsMode=NATIVE}), which runs on x86_64 Linux, macOS
 * and Windows, not on Arm Linux; without it only the texts are printed.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl() + " (socket.io port " + server.socketPort() + ")");
        String link = System.getProperty("osnova.link");
        String action = System.getProperty("osnova.action");
        Intent intent = launcher();
        if (link != null && !link.isEmpty()) intent = link(link);
        else if (action != null && !action.isEmpty()) intent.setAction(action);

        Activity activity = launch(intent, Long.getLong("osnova.wait", 3000L));
        // An activity of the app that Main starts at once (the debug screen) is the one on screen, as on a device.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        if (started != null && started.getComponent() != null && app.equals(started.getComponent().getPackageName())) {
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            idle(1000);
        }
        System.out.println("screen of " + activity.getClass().getName() + ":");
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println("  " + text);

        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no PNG: needs -Drobolectric.graphicsMode=NATIVE (x86_64, or macOS)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("osnova.png", "target/start.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }
}

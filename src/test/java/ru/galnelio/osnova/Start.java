package ru.galnelio.osnova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import ru.galnelio.osnova.standin.ShadowFacebookSdk;
import org.robolectric.config.ConfigurationRegistry;
import stubs.server.StandInServer;

/**
 * The start command (README "Start"): starts the stand-in API server, points the app at it through the
 * {@code osnova.server} and {@code osnova.socket} settings, launches MainApplication (the manifest's application)
 * and Main under Robolectric, prints the texts on screen and saves a PNG of it. Not a test: surefire runs it only when named with -Dtest=Start.
 * <p>
 * System properties: {@code osnova.link} a link to open (an ACTION_VIEW intent to Main), {@code osnova.action} an
 * intent action to hand to Main instead, {@code osnova.png} where the PNG goes (target/start.png),
 * {@code osnova.wait} milliseconds to let the screen load (3000). The PNG needs Robolectric's native graphics
 * ({@code -Drobolectric.graphicsMode=NATIVE}), which runs on x86_64 Linux, macOS and Windows, not on Arm Linux;
 * without it only the texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFacebookSdk.class, instrumentedPackages = "com.facebook")
public class Start {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is created, so OsnovaConfiguration reads this address.
        server = new StandInServer();
        server.start(0);
        System.setProperty("osnova.server", server.baseUrl());
        System.setProperty("osnova.socket", "http://127.0.0.1:" + server.socketPort());
        System.out.println("stand-in server: " + server.baseUrl() + " (socket.io port " + server.socketPort() + ")");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName("ru.galnelio.osnova.Main");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), main);
        String link = System.getProperty("osnova.link");
        String action = System.getProperty("osnova.action");
        if (link != null && !link.isEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        else if (action != null && !action.isEmpty()) intent.setAction(action);
        else intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        // Lets the network calls answer and the main thread show their results.
        long end = System.currentTimeMillis() + Long.getLong("osnova.wait", 3000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen of " + activity.getClass().getName() + ":");
        printTexts(root);

        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no PNG: needs -Drobolectric.graphicsMode=NATIVE (x86_64, or macOS)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("osnova.png", "target/start.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Each shown TextView's text on its own line, in layout order. */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}

package ru.galnelio.osnova;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.squareup.picasso.PicassoProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import ru.galnelio.osnova.service.MusicService;
import ru.galnelio.osnova.standin.ShadowAnimatedVectorDrawableCompat;
import ru.galnelio.osnova.standin.ShadowFacebookSdk;
import ru.galnelio.osnova.standin.ShadowFirebaseMessaging;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.entities.DBSubsite;
import ru.galnelio.osnova.mapper.SubsiteV2Mapper;
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper;
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper;
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper;
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper;
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper;
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper;
import ru.galnelio.osnova.mapper.embeds.ThumbMapper;
import ru.galnelio.osnova.modules.auth.Socials;
import ru.galnelio.osnova.usecase.auth.AuthUseCaseV2;
import stubs.server.StandInServer;

/**
 * Runs the app as its user reaches it: starts the stand-in API server, points the app at it through the
 * {@code osnova.server} and {@code osnova.socket} settings, and launches MainApplication (the manifest's
 * application) and Main under Robolectric, from the launcher or with a link. Base of Start and of the job tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFacebookSdk.class, ShadowFirebaseMessaging.class, ShadowAnimatedVectorDrawableCompat.class},
        instrumentedPackages = {"com.facebook", "com.google.firebase.messaging", "androidx.vectordrawable"})
public abstract class AppTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is created, so OsnovaConfiguration reads this address.
        server = new StandInServer();
        server.start(0);
        System.setProperty("osnova.server", server.baseUrl());
        System.setProperty("osnova.socket", "http://127.0.0.1:" + server.socketPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * As Android does, starting an activity that nothing on the device resolves throws: the app's own resolve through
     * its manifest, the others through what a phone has (a browser, the share sheet, a file picker).
     */
    @Before
    public void checkActivities() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        IntentFilter picker = new IntentFilter(Intent.ACTION_GET_CONTENT, "*/*");
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        deviceActivity("com.android.browser/.BrowserActivity", browser);
        deviceActivity("android/com.android.internal.app.ChooserActivity", new IntentFilter(Intent.ACTION_CHOOSER));
        deviceActivity("com.android.documentsui/.picker.PickActivity", picker);
        startWorkManager();
    }

    private static void deviceActivity(String component, IntentFilter filter) throws Exception {
        ComponentName name = ComponentName.unflattenFromString(component);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(name).exported = true;
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(name, filter);
    }

    /**
     * Each method runs a new app, as a new process on a device, but the database singleton is a static that outlives it:
     * drop it, so the next method's app opens its own database instead of the one a previous app's work may still hold.
     */
    @After
    public void dropDatabase() throws Exception {
        drop(AppDatabase.class, "INSTANCE");
    }

    /**
     * WorkManager's singleton outlives each method's app too, and a previous app's pending work could start it again
     * for itself: the app gets its own at once.
     */
    private static void startWorkManager() throws Exception {
        drop(WorkManagerImpl.class, "sDefaultInstance");
        drop(WorkManagerImpl.class, "sDelegatedInstance");
        WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void drop(Class<?> owner, String singleton) throws Exception {
        java.lang.reflect.Field instance = owner.getDeclaredField(singleton);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * WorkManager runs work only in the app's own process with a connected, validated network: a device gives both,
     * Robolectric neither. Gives them, and a WorkManager that starts anew with them.
     */
    protected static void runWorkAsADevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        startWorkManager();
    }

    /** Main's intent as the launcher icon sends it. */
    protected static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Main's intent for a link that a browser or another app opens: the link goes to the activity that the manifest
     * gives its scheme (OsnovaSlingerActivity), and each activity that it starts is run in turn until one starts Main.
     */
    protected static Intent link(String link) throws Exception {
        return link(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** As {@link #link(String)}, for an intent that already names its activity (as the app's own link taps do). */
    protected static Intent link(Intent intent) throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (intent.getComponent() == null && target != null)
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            if (intent.getComponent() == null || Main.class.getName().equals(intent.getComponent().getClassName())) break;
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            idle(500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            intent = next;
        }
        return intent;
    }

    /** Launches Main with the intent and lets the screen load for the given milliseconds. */
    protected static Activity launch(Intent intent, long waitMillis) throws InterruptedException {
        // Robolectric binds no service by itself: the music player's MediaBrowser gets MusicService's own binder.
        Intent browse = new Intent(MediaBrowserService.SERVICE_INTERFACE);
        IBinder binder = Robolectric.buildService(MusicService.class, browse).create().get().onBind(browse);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), binder);

        // On a device the merged manifest starts Picasso's provider, which hands Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);

        Activity activity = Robolectric.buildActivity(Main.class, intent).setup().get();
        idle(waitMillis);
        return activity;
    }

    /** Lets the network calls answer and the main thread show their results. */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the view's centre, as a device delivers a tap: DOWN and UP through the activity's window, so only a view
     * that the touch reaches gets it; then the main thread runs what the touch posted (a click).
     */
    protected static void fingerOn(Activity activity, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0)}) {
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
    }

    /** Signs the seed's user in as the e-mail sign-in screen does: AuthUseCaseV2 over the app's own Auth and API. */
    protected static DBSubsite signInSeedUser(Main main) throws Exception {
        SubsiteV2Mapper mapper = new SubsiteV2Mapper(new ThumbMapper(new ExternalServiceMapper()), new SubsiteContactMapper(),
                new SubsiteCountersMapper(), new SubsiteCountersOldMapper(), new SubsiteCommentEditorMapper(), new DBBannedInfoMapper());
        AuthUseCaseV2 useCase = new AuthUseCaseV2(Dispatchers.getIO(), main.auth, mapper, main.api, main.analyticsManager);
        AuthUseCaseV2.Params params = new AuthUseCaseV2.Params(Socials.EMAIL.getValue(), "", "", "", 0, 0, "reader@example.org", "secret123");
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> useCase.invoke(params, cont));
        assertTrue(String.valueOf(result), result instanceof Either.Success);
        return (DBSubsite) ((Either.Success<?>) result).getValue();
    }

    /** The seed user's device token, as the site's sign-in gives it. */
    protected static String login() throws Exception {
        return post("v2/auth/login", "login=reader%40example.org&password=secret123", null).getHeaderField("X-Device-Token");
    }

    /** A form POST to the stand-in server, as the site (another device) sends it; the server must accept it. */
    protected static HttpURLConnection post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("X-Device-Token", token);
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        assertTrue(path, c.getResponseCode() == 200);
        return c;
    }

    /** A state that background work brings about. */
    protected interface Condition { boolean holds() throws Exception; }

    /** Idles until the condition holds, for at most maxMillis: for results that arrive from background work. */
    protected static void idleUntil(Condition condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.holds() && System.currentTimeMillis() < end) idle(200);
    }

    /** Each shown TextView's text, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** The texts of the activity's screen, one a line. */
    protected static String screen(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}

/*
 * Drives the app under Robolectric through its shell by launching it from the launcher, from deep
 * links and from shortcut intents, then checks which fragment is visible, what text the screen
 * holds and which activity intents were started. Most tests call launch and idle from AppTestBase,
 * then find the shown fragment by walking the support fragment manager and each visible fragment's
 * child managers, depth first. Started activities are read from the application's shadow queue,
 * and each getNextStartedActivity call takes the next one in order. The debug test sets a system
 * property only around its launch, so later tests start normally.
 */
package ru.galnelio.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import ru.elbevik.app.torravo.R;
import ru.galnelio.feature_project_closed.ProjectClosedActivity;
import ru.galnelio.osnova.debugScreens.OsnovaListItemDebugActivity;
import ru.galnelio.osnova.mvvm.fragment.EntryFragment;
import ru.galnelio.osnova.mvvm.fragment.HomeFragment;
import ru.galnelio.osnova.mvvm.fragment.ProfileMoreFragment;
import ru.galnelio.osnova.mvvm.fragment.SubsiteFragment;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity;

/**
 * The app shell's jobs: start and tabs, launcher shortcuts, debug tools, links, the
 * project-closed screen, going back, shake for feedback.
 */
public class ShellJobsTest extends AppTestBase {

    @Test
    public void launcherOpensHomeFeedAndBottomTabsSwitchScreens() throws Exception {
        Activity main = launch(launcher(), 2000);
        assertTrue(screen(main), screen(main).contains("Популярное"));
        assertNotNull(shown(main, HomeFragment.class));

        ViewGroup tabs = main.findViewById(R.id.tabsContainer);
        // The bar holds five tabs; the container of the last one (index 4) shows
        // ProfileMoreFragment, and the home feed must then no longer be visible.
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(4).findViewById(R.id.container).performClick();
        idle(1000);
        assertNotNull(shown(main, ProfileMoreFragment.class));
        assertEquals(null, shown(main, HomeFragment.class));
    }

    /** The launcher shortcuts that the app publishes (favourites once signed in) open their screens. */
    @Test
    public void publishedLauncherShortcutsOpenTheirScreens() throws Exception {
        Main guest = (Main) launch(launcher(), 1500);
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // A guest has one dynamic shortcut; signing in adds a second one, so the loop below opens
        // both.
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        guest.auth.login(signInSeedUser(guest), true);
        idle(1000);
        assertEquals(2, shortcuts.getDynamicShortcuts().size());
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            Activity main = launch(shortcut.getIntent(), 3000);
            // The shortcut with id "id1" must show the seed's notification text; any other
            // shortcut must show the bookmarks screen.
            String expected = "id1".equals(shortcut.getId()) ? "Борис Автор прокомментировал ваш пост" : "Закладки";
            assertTrue(screen(main), screen(main).contains(expected));
        }
    }

    /** With the debug setting on, Main opens the list items' debug screen, which shows the examples. */
    @Test
    public void debugSettingOpensTheListItemsDebugScreen() throws Exception {
        // Main reads this property while it launches; clearing it in finally keeps it out of later
        // tests even if the launch throws.
        System.setProperty("osnova.debug", "listItemDebugScreen");
        try {
            launch(launcher(), 1000);
        } finally {
            System.clearProperty("osnova.debug");
        }
        // Main starts the debug screen as a separate activity instead of showing it, so the test
        // takes the intent from the queue and builds that activity by hand to inspect its list.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OsnovaListItemDebugActivity.class.getName(), started.getComponent().getClassName());
        Activity debug = Robolectric.buildActivity(OsnovaListItemDebugActivity.class, started).setup().get();
        RecyclerView list = debug.findViewById(android.R.id.list);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void entryLinkOpensTheEntryScreen() throws Exception {
        Activity main = launch(link("osnova://entry/101"), 2000);
        EntryFragment entry = shown(main, EntryFragment.class);
        assertNotNull(entry);
    }

    @Test
    public void sitesMyLinkOpensTheHomeFeedOnItsMyPage() throws Exception {
        // This is the server's own "my" URL rather than an osnova scheme link, routed through
        // OsnovaSlingerActivity; it must open the home feed with its pager on index 2.
        Intent my = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "my"))
                .setClass(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity.class);
        HomeFragment home = shown(launch(link(my), 3000), HomeFragment.class);
        assertEquals(2, ((ViewPager) home.requireView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The project-closed screen (nothing in the app starts it yet) shows, and its two cards open their links. */
    @Test
    public void projectClosedScreenShowsAndItsCardsOpenTheirLinks() throws Exception {
        // start only queues the intent on the application, so the activity is then built from that
        // intent.
        ProjectClosedActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity closed = Robolectric.buildActivity(ProjectClosedActivity.class, started).setup().get();
        // Each click queues one view intent, so reading the next started activity right after each
        // click pairs each card with its own link.
        closed.findViewById(R.id.card_view).performClick();
        assertEquals("https://news-site.example/archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        closed.findViewById(R.id.footer_card).performClick();
        assertEquals("https://t.me/ExampleChannel", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void screensBackArrowReturnsToThePreviousScreen() throws Exception {
        Activity main = launch(link("osnova://subsite/10"), 2000);
        SubsiteFragment subsite = shown(main, SubsiteFragment.class);
        assertNotNull(subsite);
        subsite.requireView().findViewById(R.id.back_button).performClick();
        idle(500);
        assertNull(shown(main, SubsiteFragment.class));
        assertNotNull(shown(main, HomeFragment.class));
    }

    /** A screen left by its back arrow leaves none of its list's diff threads running. */
    @Test
    public void screenLeftByItsBackArrowLeavesNoListThreadsRunning() throws Exception {
        Activity main = launch(launcher(), 2000);
        // Pool threads that were already alive are set aside, so that only threads created while
        // the subsite screen loads are checked later.
        Set<Thread> before = poolThreads();
        shown(main, HomeFragment.class).openFragment(SubsiteFragment.Companion.newInstance(10));
        idle(3000);
        Set<Thread> subsites = poolThreads();
        subsites.removeAll(before);
        // If the subsite screen started no new pool threads, the join loop below would check
        // nothing, so the test requires at least one.
        assertFalse(subsites.isEmpty());
        shown(main, SubsiteFragment.class).requireView().findViewById(R.id.back_button).performClick();
        idle(500);
        assertNull(shown(main, SubsiteFragment.class));
        for (Thread thread : subsites) {
            // Each thread gets up to two seconds to finish after the screen is left before it must
            // be dead.
            thread.join(2000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    /** The live threads of the thread pools that Executors makes, by their default names. */
    private static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names its threads "pool-N-thread-M"; threads from
            // a pool with a custom factory, or with any other name, are not counted.
            if (thread.getName().matches("pool-\\d+-thread-\\d+")) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void shakingAsksForFeedback() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        launch(launcher(), 1000);
        // Sends ten readings of 20 on each axis, with timestamps in nanoseconds 30 ms apart (0,
        // 30,000,000 … 270,000,000), so the whole shake spans 270 ms.
        for (int i = 0; i < 10; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {20f, 20f, 20f}).setTimestamp(i * 30_000_000L).build();
            shadow.sendSensorEventToListeners(event);
        }
        idle(200);
        // The latest dialog is cast to the appcompat AlertDialog, and its message must be exactly
        // the shake-feedback string resource.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_feedback_shake_message), message.getText().toString());
    }

    /** The fragment of the type that the user sees, in any fragment manager of the activity. */
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Only activities built on FragmentActivity can be searched, because the search starts at
        // the support fragment manager.
        return shown(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first in the manager's own fragment order and returns the first visible
     * match, or null. A hidden fragment is skipped along with all of its children, even when a
     * child itself reports being visible.
     */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isVisible()) continue;
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = shown(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}

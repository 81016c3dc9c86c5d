package ru.galnelio.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import ru.galnelio.osnova.appwidget.small.EntriesSmallWidgetProvider;
import ru.galnelio.osnova.appwidget.small.EntriesSmallWidgetService;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity;
import ru.galnelio.osnova.view.fragment.BaseFragment;
import ru.galnelio.osnova.view.fragment.PreferencesNotificationsFragment;
import ru.galnelio.osnova.mvvm.fragment.PreferencesPlusFragment;
import ru.galnelio.osnova.mvvm.fragment.BookmarksFragment;
import ru.galnelio.osnova.mvvm.fragment.MainFragment;
import ru.galnelio.osnova.mvvm.fragment.ProfileMoreFragment;
import ru.galnelio.osnova.util.deeplinks.IntentData;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import ru.elbevik.app.torravo.R;

/** Account, settings and Plus, bookmarks, offline reading and widgets. */
public class AccountJobsTest extends AppTestBase {

    /** From the profile tab's guest cell to e-mail sign-in; a wrong password shows the server's error, the seed user signs in. */
    @Test
    public void signInWithEmailShowsTheServersErrorThenTheSignedInProfile() throws Exception {
        Activity main = launch(launcher(), 2000);
        ViewGroup tabs = main.findViewById(R.id.tabsContainer);
        tabs.getChildAt(4).findViewById(R.id.container).performClick();
        idle(1000);
        tap(main, "Гость");
        idle(1000);
        tapLink(main, "Есть аккаунт? Войти");
        idle(1000);
        tap(main, "Почта");
        idle(1000);

        type(main, R.id.email_input, "reader@example.org");
        type(main, R.id.password_input, "wrong");
        submit(main);
        idle(1500);
        assertTrue(screen(main), screen(main).contains("Неверный логин или пароль"));

        type(main, R.id.password_input, "secret123");
        submit(main);
        idle(2500);
        assertTrue(screen(main), screen(main).startsWith("Профиль\nАнна Читатель\nПерейти в профиль"));
        assertFalse(screen(main), screen(main).contains("Гость"));
    }

    /** A guest's drawer offers sign-in (the server lists no subscriptions for a guest); its button opens sign-in. */
    @Test
    public void guestsDrawerSignInButtonOpensSignIn() throws Exception {
        Main main = (Main) launch(launcher(), 2000);
        main.showDrawerPage();
        idle(2000);
        tap(main, "Войти");
        idle(1500);
        assertTrue(screen(main), screen(main).contains("Есть аккаунт? Войти"));
    }

    /** The feed item's bookmark button stores the bookmark on the server; the bookmarks screen (the drawer cell's action) lists it. */
    @Test
    public void bookmarkFromTheFeedShowsInBookmarks() throws Exception {
        Activity main = launch(launcher(), 2000);
        signIn(main);
        main = launch(launcher(), 2500);
        View fave = null;
        for (View v : all(main.getWindow().getDecorView())) if (v.getId() == R.id.faveButton && v.isShown()) { fave = v; break; }
        assertNotNull("no bookmark button:\n" + screen(main), fave);
        fave.performClick();
        idle(1000);
        assertTrue(get("user/1/favorites/entries").contains("Мой первый пост"));

        open(main, IntentData.Companion.getActionFavorites());
        BookmarksFragment bookmarks = null;
        for (Fragment f : fragments(main)) if (f instanceof BookmarksFragment) bookmarks = (BookmarksFragment) f;
        assertNotNull(bookmarks);
        assertTrue(texts(bookmarks.getView()).toString(), texts(bookmarks.getView()).contains("Мой первый пост"));
    }

    /** The older favourites tabs, which nothing in the app opens, opened from a shown screen: online they open on "Записи", which lists the user's favourite entries from the server. */
    @Test
    public void olderFavouritesTabsListTheFavouriteEntries() throws Exception {
        Activity home = launch(launcher(), 2000);
        signIn(home);
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ((Main) home).getApi().getMethodsV2().favorite(101, 1, cont));
        Activity main = launch(launcher(), 2000);
        ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment entries = openOlderFavouriteEntries(main);
        assertTrue(screen(main), texts(entries.getView()).contains("Новый парк открыт"));
        // Let the sign-in's background fetch of the notification settings finish within this test.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        idleUntil(() -> prefs.contains("PUSH_NOTIFICATIONS_SETTINGS_BITMAP"), 10_000);
    }

    /** The older favourites tabs with no network: "Записи" shows the loading error instead of endless placeholders. */
    @Test
    public void olderFavouritesTabsShowTheLoadingErrorWithoutNetwork() throws Exception {
        Activity main = launch(launcher(), 2000);
        server.stop();
        try {
            ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment entries = openOlderFavouriteEntries(main);
            assertTrue(texts(entries.getView()).toString(), texts(entries.getView()).contains("Ошибка загрузки"));
        } finally {
            // The next test's app reads the new server's address.
            startServer();
        }
    }

    /** Opens the older favourites tabs from the shown screen and returns their "Записи" tab. */
    private ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment openOlderFavouriteEntries(Activity main) throws Exception {
        for (Fragment f : fragments(main))
            if (f instanceof BaseFragment && f.getParentFragment() instanceof ru.galnelio.osnova.mvvm.fragment.SingleRootFragment && f.isVisible()) {
                ((BaseFragment) f).openFragment(new ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesTabsFragment());
                break;
            }
        idle(2500);
        ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment entries = null;
        for (Fragment f : fragments(main))
            if (f instanceof ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment
                    && ((ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment) f).getSection() == ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel.Section.ENTRIES)
                entries = (ru.galnelio.osnova.mvvm.fragment.ProfileFavoritesFragment) f;
        assertNotNull(screen(main), entries);
        return entries;
    }

    /** The profile tab's "Настройки" opens the settings; in "Уведомления" a switched-on category reaches the server. */
    @Test
    public void notificationSettingChangedInSettingsReachesTheServer() throws Exception {
        signIn(launch(launcher(), 2000));
        Activity main = launch(launcher(), 2000);
        // The list starts under its toolbar: "Настройки" shows once the list is scrolled down, as a finger would.
        openProfileMoreAtItsEnd(main);
        tap(main, "Настройки");
        idle(2000);
        assertTrue(screen(main), screen(main).contains("Управление аккаунтом") && screen(main).contains("Чёрный список"));
        assertTrue(get("user/notifications/settings/get").contains("\"result\":0"));

        // The app fetches the notification settings in the background: wait (bounded) until it has stored the answer.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        idleUntil(() -> prefs.getInt("PUSH_NOTIFICATIONS_SETTINGS_BITMAP", -1) == 0, 20_000);
        assertEquals(prefs.getAll().toString(), 0, prefs.getInt("PUSH_NOTIFICATIONS_SETTINGS_BITMAP", -1));
        tap(main, "Уведомления");
        idle(2000);
        View shown = null;
        for (Fragment f : fragments(main)) if (f instanceof PreferencesNotificationsFragment) shown = f.getView();
        assertNotNull(screen(main), shown);
        // The first switch is the notification centre's "Ответы на комментарии" (category 4), off as the server has it.
        View replies = null;
        for (View v : all(shown)) if (v.getId() == R.id.switchMaterial && v.isShown()) { replies = v; break; }
        assertFalse(((CompoundButton) replies).isChecked());
        replies.performClick();
        // The change goes out on a background call: wait (bounded) until the server has it.
        idleUntil(() -> get("user/notifications/settings/get").contains("\"result\":4"), 6_000);
        assertTrue(get("user/notifications/settings/get"), get("user/notifications/settings/get").contains("\"result\":4"));
    }

    /** "Тёмная тема" switched on in the profile tab's list gives the next screen a dark window with light text. */
    @Test
    public void darkThemeSwitchedOnGivesTheNextScreenDarkBackgroundAndLightText() throws Exception {
        signIn(launch(launcher(), 2000));
        Activity main = launch(launcher(), 2000);
        openProfileMoreAtItsEnd(main);
        tap(main, "Тёмная тема");
        idle(1500);
        View dark = null;
        for (View v : all(main.getWindow().getDecorView())) if (v.getId() == R.id.switchMaterial && v.isShown()) { dark = v; break; }
        assertNotNull(screen(main), dark);
        dark.performClick();
        idle(1500);

        Activity next = launch(launcher(), 2500);
        int background = ((android.graphics.drawable.ColorDrawable) next.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(Integer.toHexString(background), luminance(background) < 0.2);
        TextView title = (TextView) withText(next.getWindow().getDecorView(), "Мой первый пост");
        assertNotNull(screen(next), title);
        assertTrue(Integer.toHexString(title.getCurrentTextColor()), luminance(title.getCurrentTextColor()) > 0.7);
    }

    private static double luminance(int color) {
        return (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color) + 0.114 * android.graphics.Color.blue(color)) / 255;
    }

    /** An unpaid user gets no Plus: the site's /plus link only opens the site, and the profile shows no subscription row. */
    @Test
    public void plusIsNotGrantedToAnUnpaidUser() throws Exception {
        signIn(launch(launcher(), 2000));
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "plus"))
                .setClass(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity.class);
        Activity main = launch(link(tap), 2000);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).endsWith("/plus"));

        openProfileMoreAtItsEnd(main);
        assertTrue(screen(main), screen(main).contains("Выйти"));
        assertFalse(screen(main), screen(main).contains("Подписка"));
        for (Fragment f : fragments(main)) if (f instanceof BaseFragment) assertFalse(((BaseFragment) f).auth.isPlus());
    }

    /** A Plus user (marked so on the server by the test) opens "Подписка" in the profile tab's list: the Plus settings show the server's values, and a switched setting reaches the server. */
    @Test
    public void plusUserSettingChangedReachesTheServer() throws Exception {
        server.setPlus(1, true);
        try {
            signIn(launch(launcher(), 2000));
            Activity main = launch(launcher(), 2000);
            openProfileMoreAtItsEnd(main);
            tap(main, "Подписка");
            idle(2000);
            View shown = null;
            for (Fragment f : fragments(main)) if (f instanceof PreferencesPlusFragment) shown = f.getView();
            assertNotNull(screen(main), shown);
            assertTrue(screen(main), screen(main).contains("Без рекламы") && screen(main).contains("Инкогнито в поиске"));
            // The first switch is "Без рекламы" (feature_hide_banners), off as the server has it.
            View ads = null;
            for (View v : all(shown)) if (v.getId() == R.id.switchMaterial && v.isShown()) { ads = v; break; }
            assertFalse(((CompoundButton) ads).isChecked());
            ads.performClick();
            idleUntil(() -> plusSettings(main).contains("enabled=true, field=feature_hide_banners"), 6_000);
            assertTrue(plusSettings(main), plusSettings(main).contains("enabled=true, field=feature_hide_banners"));
        } finally {
            server.setPlus(1, false);
        }
    }

    /** The home-screen widget's update (Android's APPWIDGET_UPDATE broadcast) lists the server's latest news. */
    @Test
    public void entriesWidgetUpdateListsTheServersNews() throws Exception {
        launch(launcher(), 1500);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, EntriesSmallWidgetProvider.class);
        Shadows.shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        idle(2000);

        // The widget host asks the provider's RemoteViewsService for the list's rows.
        Intent adapter = new Intent(app, EntriesSmallWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(EntriesSmallWidgetService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        rows.onDataSetChanged();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            titles.add(((TextView) rows.getViewAt(i).apply(app, new FrameLayout(app)).findViewById(R.id.title)).getText().toString());
        assertTrue(titles.toString(), titles.size() == 3 && titles.contains("Мой первый пост"));
    }

    /** The Plus settings as the server answers the signed-in user, read through the call the app's settings screen makes. */
    private static String plusSettings(Activity main) throws Exception {
        return String.valueOf(((ru.galnelio.osnova.sdk.model.OsnovaResult<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ((Main) main).getApi().getMethods().tunePlusSettings((kotlin.coroutines.Continuation) cont))).getResult());
    }

    /** A GET to the stand-in server's own handlers, signed out. */
    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Signs the seed user in as the sign-in screen does: the use case, then {@code Auth.login}. */
    private static void signIn(Activity main) throws Exception {
        ((Main) main).auth.login(signInSeedUser((Main) main), true);
    }

    /** Hands the action to the main page as the drawer's cells do (MainFragment.handleIntentData). */
    private static void open(Activity main, String action) throws Exception {
        for (Fragment f : fragments(main)) if (f instanceof MainFragment) ((MainFragment) f).handleIntentData(new IntentData(action, null, null, null));
        idle(2000);
    }

    private static List<Fragment> fragments(Activity activity) {
        List<Fragment> all = new ArrayList<>();
        List<Fragment> level = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        while (!level.isEmpty()) {
            all.addAll(level);
            List<Fragment> next = new ArrayList<>();
            for (Fragment f : level) if (f.isAdded()) next.addAll(f.getChildFragmentManager().getFragments());
            level = next;
        }
        return all;
    }

    /** Taps the nearest clickable view of the shown text (the last one on screen), as a finger on that text would. */
    private static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the link inside the shown text (a ClickableSpan), as a finger on the link would. */
    private static void tapLink(Activity activity, String text) {
        TextView view = (TextView) withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        Spanned spanned = (Spanned) view.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the last shown sign-in field with the id. */
    private static void type(Activity activity, int field, String text) {
        View form = lastShown(activity, field);
        assertNotNull("no field shown:\n" + screen(activity), form);
        ((EditText) form.findViewById(R.id.input_view)).setText(text);
    }

    /** Taps the shown form's submit button (the guest drawer's "Войти" is on screen too). */
    private static void submit(Activity activity) {
        View button = lastShown(activity, R.id.submitButton);
        assertNotNull("no submit button shown:\n" + screen(activity), button);
        button.performClick();
    }

    /** The shown view with the id that comes last in the window (the front screen's). */
    private static View lastShown(Activity activity, int id) {
        View found = null;
        for (View v : all(activity.getWindow().getDecorView())) if (v.getId() == id && v.isShown()) found = v;
        return found;
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(all(((ViewGroup) view).getChildAt(i)));
        return views;
    }

    /** Opens the profile tab (the bottom bar's fifth) and scrolls its "Ещё" list to its end. */
    private static void openProfileMoreAtItsEnd(Activity main) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.tabsContainer);
        tabs.getChildAt(4).findViewById(R.id.container).performClick();
        idle(1500);
        for (Fragment f : fragments(main)) if (f instanceof ProfileMoreFragment)
            for (View v : all(f.getView())) if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        idle(500);
    }
}

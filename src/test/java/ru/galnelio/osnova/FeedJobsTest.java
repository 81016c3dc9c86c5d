package ru.galnelio.osnova;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import ru.elbevik.app.torravo.R;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.paging.PagingListAdapter;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity;
import ru.galnelio.osnova.view.listitem.EntryListItem;
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem;
import ru.galnelio.osnova.view.listitem.CoubListItem;
import ru.galnelio.osnova.view.listitem.EntryFlashListItem;
import ru.galnelio.osnova.view.listitem.TimeoutListItem;
import ru.galnelio.osnova.view.listitem.WidgetListItem;
import ru.galnelio.osnova.models.TimelineSettings;
import ru.galnelio.osnova.mvvm.fragment.RepostsFragment;
import ru.galnelio.osnova.mvvm.fragment.HomeChildFragment;
import ru.galnelio.osnova.sdk.enums.FeedType;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

/** Feed and lists: the home feed, discovery, events, vacancies and the rating, each reached from the start as a user does. */
public class FeedJobsTest extends AppTestBase {

    /** The launcher opens the home feed at its top: its newest entry shows without scrolling, below the sorting header. */
    @Test
    public void homeFeedShowsServerEntries() throws Exception {
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        String shown = String.join("\n", texts(list));
        // The list's newest entry (the seed's, or one that another test posted) shows without scrolling.
        String newest = rows(list).stream().filter(row -> row instanceof EntryListItem).map(row -> ((EntryListItem) row).getEntry().getTitle()).findFirst().get();
        assertTrue(newest + " at the top of:\n" + shown, shown.contains(newest) && shown.contains("Анна Читатель"));
        assertTrue(screen(main), screen(main).contains("Моя лента"));
        View header = main.findViewById(R.id.header);
        assertTrue("the list starts below the sorting header", list.getTop() >= header.getBottom() && header.isShown());
    }

    /** The home feed's paging: the list goes on to the timeline's next page (the server pages 20 entries after lastId) down to its end. */
    @Test
    public void homeFeedLoadsNextPageAtItsEnd() throws Exception {
        String token = login();
        for (int i = 1; i <= 20; i++) post("entry/create", "text=" + URLEncoder.encode("Запись " + i, "UTF-8"), token);
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(2000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        // The seed's oldest entry comes only on the server's second page.
        String shown = String.join("\n", texts(list));
        assertTrue(list.getAdapter().getItemCount() + ":\n" + shown, shown.contains("Фото, видео и звук"));
    }

    /** The home feed's sorting: picking another sorting in the header's menu reloads the feed with it. */
    @Test
    public void sortingReloadsTheFeed() throws Exception {
        Activity main = launch(launcher(), 3000);
        View header = main.findViewById(R.id.header);
        find(header, ((TextView) header.findViewById(R.id.buttonText)).getText().toString()).performClick();
        idle(300);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "За неделю").performClick();
        idle(3000);
        assertTrue(texts(header).toString(), texts(header).contains("За неделю"));
        // The reloaded rows are the server's answer for the new sorting, stored under its tag.
        RecyclerView list = main.findViewById(android.R.id.list);
        List<OsnovaListItem> rows = rows(list);
        assertTrue(String.join("\n", texts(list)), rows.stream().anyMatch(row -> row instanceof EntryListItem)
                && rows.stream().allMatch(row -> !(row instanceof EntryListItem) || ((EntryListItem) row).getEntry().getInAppTagName().endsWith("sorting-week")));
    }

    /**
     * The onboarding banner heads the "my" feed of a reader who has not tuned it yet: the reader followed nothing,
     * so the tab's "Свежее" list stayed empty, then followed Город on the site and sorts the tab by "Популярное". Its
     * button opens the picker with the server's communities; the picked one is saved to the server, the other dropped.
     */
    @Test
    public void onboardingBannerPicksSubsites() throws Exception {
        String token = login();
        for (int id : new int[] {2, 10}) post("user/me/subscribtion", "id=" + id + "&action=unsubscribe", token);
        signIn((Main) launch(launcher(), 1500));
        Activity main = launch(launcher(), 2000);
        find(main.getWindow().getDecorView(), "Моя лента").performClick();
        idle(3000);
        View tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree)
                .filter(f -> f instanceof HomeChildFragment && ((TimelineSettings) f.requireArguments().get("timelineSettings")).getFeedType() == FeedType.MY)
                .findFirst().get().requireView();
        post("user/me/subscribtion", "id=10&action=subscribe", token);
        find(tab, "Свежее").performClick();
        idle(300);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Популярное").performClick();
        idle(3000);
        RecyclerView list = tab.findViewById(android.R.id.list);
        assertTrue(String.valueOf(rows(list)), rows(list).get(0) instanceof BannerOnboardingListItem);

        list.findViewById(R.id.settingsButton).performClick();
        idle(2000);
        View picker = top(main).getView();
        assertTrue(texts(picker).toString(), texts(picker).containsAll(List.of("Настройка ленты", "Город", "Техника")));
        find(picker, "Техника").performClick();
        idle(500);
        picker.findViewById(R.id.tuneButton).performClick();
        idle(2000);
        java.util.Map<String, Boolean> subscribed = new java.util.HashMap<>();
        for (com.google.gson.JsonElement s : com.google.gson.JsonParser.parseString(get("v2/onboarding", token)).getAsJsonObject().getAsJsonArray("result"))
            subscribed.put(s.getAsJsonObject().get("name").getAsString(), s.getAsJsonObject().get("isSubscribed").getAsBoolean());
        assertTrue(subscribed.toString(), subscribed.get("Техника") && !subscribed.get("Город"));
    }

    /** osnova://discover opens discovery with the server's communities and blogs (the blogs below, scrolled to). */
    @Test
    public void discoverShowsSubsites() throws Exception {
        Activity main = launch(link("osnova://discover"), 3000);
        RecyclerView list = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree)
                .filter(f -> f instanceof ru.galnelio.osnova.mvvm.fragment.DiscoveryFragment).findFirst().get().requireView().findViewById(android.R.id.list);
        String screen = screen(main);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        screen += "\n" + screen(main);
        for (String text : new String[] {"Обзор", "Подсайты", "Город", "Техника", "Блоги", "Борис Автор"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** The site's /events link, opened in the app, shows the events screen with the server's events. */
    @Test
    public void eventsLinkOpensEvents() throws Exception {
        String screen = screen(launch(link(site("events")), 3000));
        for (String text : new String[] {"Мероприятия", "Встреча разработчиков", "Москва", "Фестиваль города"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** The site's /job link shows the server's vacancies; picking a city in the filters reloads the list for it. */
    @Test
    public void jobLinkOpensVacanciesFilteredByCity() throws Exception {
        Activity main = launch(link(site("job")), 3000);
        String screen = screen(main);
        for (String text : new String[] {"Вакансии", "Android-разработчик", "от 200 000 ₽", "Редактор новостей"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));

        for (String tap : new String[] {"Фильтры", "Город", "Санкт-Петербург", "Сохранить"}) {
            find(top(main).getView(), tap).performClick();
            idle(1500);
        }
        screen = screen(main);
        assertTrue(screen, screen.contains("Редактор новостей") && !screen.contains("Android-разработчик"));
    }

    /** The site's /rating link shows the rating screen with the server's ranking of blogs and communities. */
    @Test
    public void ratingLinkShowsRating() throws Exception {
        View rating = top(launch(link(site("rating")), 3000)).getView();
        String screen = String.join("\n", texts(rating));
        // The communities come below the blogs: scrolled to.
        RecyclerView list = rating.findViewById(android.R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        screen += "\n" + String.join("\n", texts(rating));
        for (String text : new String[] {"Рейтинг", "За месяц", "Блоги", "Анна Читатель", "Борис Автор", "Подсайты", "Город"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** The home feed's rows: tapping a feed entry opens its entry screen, tapping its author opens the author's page. */
    @Test
    public void feedRowOpensEntryAndAuthor() throws Exception {
        Activity main = launch(launcher(), 3000);
        firstEntryRow(main).performClick();
        idle(1500);
        assertTrue(screen(main), shown(main, ru.galnelio.osnova.mvvm.fragment.EntryFragment.class));
        main = launch(launcher(), 3000);
        firstEntryRow(main).findViewById(R.id.authorButton).performClick();
        idle(1500);
        assertTrue(screen(main), shown(main, ru.galnelio.osnova.mvvm.fragment.SubsiteFragment.class));
    }

    /** The home feed's share: a guest's share button on a feed entry offers the entry's link to the share sheet. */
    @Test
    public void feedRowSharesEntryLink() throws Exception {
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        EntryListItem entry = (EntryListItem) rows(list).stream().filter(row -> row instanceof EntryListItem).findFirst().get();
        firstEntryRow(main).findViewById(R.id.shareButton).performClick();
        idle(500);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("/" + entry.getEntry().getId()));
    }

    /** The home feed's share: a signed-in reader's feed entry shows its share button too. */
    @Test
    public void signedInFeedRowShowsShareButton() throws Exception {
        signIn((Main) launch(launcher(), 1500));
        Activity main = launch(launcher(), 3000);
        assertTrue(firstEntryRow(main).findViewById(R.id.shareButton).isShown());
    }

    /** The home feed's votes: a guest's up arrow on a feed entry asks to sign in. */
    @Test
    public void guestsVoteOnFeedRowAsksToSignIn() throws Exception {
        Activity main = launch(launcher(), 3000);
        firstEntryRow(main).findViewById(R.id.ratingUp).performClick();
        idle(1500);
        assertTrue(screen(main), shown(main, ru.galnelio.osnova.mvvm.fragment.SignInSignUpFragment.class));
    }

    /** The home feed's messages: a vote that the server refuses (the reader's own entry, newest at the top) shows the server's message. */
    @Test
    public void refusedVoteOnFeedRowShowsTheServersMessage() throws Exception {
        post("entry/create", "text=" + URLEncoder.encode("Своя запись", "UTF-8"), login());
        signIn((Main) launch(launcher(), 1500));
        Activity main = launch(launcher(), 3000);
        firstEntryRow(main).findViewById(R.id.ratingUp).performClick();
        idle(1500);
        assertTrue(screen(main), screen(main).contains("Нельзя оценивать свои записи"));
    }

    /**
     * The home feed's reposts: a signed-in reader's repost button on a feed entry asks where to repost it (the reader's blog or
     * Техника, where the reader is an editor), instead of voting; the picked place gets the repost.
     */
    @Test
    public void feedRowRepostButtonAsksWhereAndReposts() throws Exception {
        String token = login();
        signIn((Main) launch(launcher(), 1500));
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        // Entries another test posted may push the seed's 101 onto the feed's next page.
        for (int page = 0; page < 3 && rows(list).stream().noneMatch(row -> row instanceof EntryListItem && ((EntryListItem) row).getEntry().getId() == 101); page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(2000);
        }
        List<OsnovaListItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof EntryListItem && ((EntryListItem) rows.get(i)).getEntry().getId() == 101) {
                list.scrollToPosition(i);
                idle(500);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.repostButton).performClick();
            }
        idle(2000);
        // The seed makes the reader an editor of "Техника" too, so the row asks where to repost.
        assertTrue(shown(main, RepostsFragment.class));
        find(top(main).requireView(), "Техника").performClick();
        idle(2000);
        com.google.gson.JsonObject entry = com.google.gson.JsonParser.parseString(get("v2/content?id=101", token)).getAsJsonObject().getAsJsonObject("result");
        assertTrue(entry.toString(), entry.getAsJsonObject("counters").get("reposts").getAsInt() == 1 && !entry.get("isRepostedByMe").getAsBoolean());
    }

    /** The home feed's media: a long press on a feed entry's photo offers its link to copy, save or share. */
    @Test
    public void feedPhotoLongPressShowsMediaMenu() throws Exception {
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        List<OsnovaListItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof EntryListItem && ((EntryListItem) rows.get(i)).getEntry().getTitle().equals("Фото, видео и звук")) {
                list.scrollToPosition(i);
                idle(500);
                View photo = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mediaImageView);
                ((View) photo.getParent()).performLongClick();
            }
        idle(1000);
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(String.valueOf(texts(sheet)), texts(sheet).containsAll(List.of("Копировать ссылку", "Сохранить", "Поделиться")));
    }

    /**
     * A guest's home feed shows the server's promo (booster) after the vacancy entry (type 2); its view is reported
     * to the server as a hit, and its button reports the click and opens the promo's link.
     */
    @Test
    public void guestsFeedShowsPromoAfterVacancyAndItsClickIsReported() throws Exception {
        Activity main = launch(launcher(), 3000);
        RecyclerView list = main.findViewById(android.R.id.list);
        // Entries another test posted may push the seed's vacancy entry onto the feed's next pages.
        idleUntil(() -> {
            if (promoRow(list) >= 0) return true;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return false;
        }, 10000);
        int promo = promoRow(list);
        OsnovaListItem before = rows(list).get(promo - 1);
        assertTrue(String.valueOf(rows(list)), before instanceof EntryListItem && ((EntryListItem) before).getEntry().getType() == 2);
        list.scrollToPosition(promo);
        idle(500);
        View row = list.findViewHolderForAdapterPosition(promo).itemView;
        assertTrue(texts(row).toString(), texts(row).containsAll(List.of("Курсы Kotlin за месяц", "Научим писать приложения", "Подробнее")));
        row.findViewById(R.id.button).performClick();
        idleUntil(() -> get("booster/a/events", null).contains("\"event\":\"click\",\"id\":301,\"place\":\"feed\""), 5000);
        // The row's view is reported as a hit two seconds after it showed.
        idleUntil(() -> get("booster/a/events", null).contains("\"event\":\"hit\",\"id\":301,\"place\":\"feed\""), 5000);
        String events = get("booster/a/events", null);
        assertTrue(events, events.contains("\"event\":\"click\",\"id\":301,\"place\":\"feed\",\"url\":\"http://promo.example/kotlin\"")
                && events.contains("\"event\":\"hit\",\"id\":301,\"place\":\"feed\""));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(open), open != null && "http://promo.example/kotlin".equals(open.getDataString()));
    }

    /**
     * The entry screen shows the server's promo below the entry and reports its view as a hit; its button reports the click from the entry. (Its link
     * goes to openInExternalBrowser, whose package manager query fails under Robolectric: not checked here.)
     */
    @Test
    public void entryShowsPromoAndItsClickIsReported() throws Exception {
        Activity main = launch(link("osnova://entry/103"), 3000);
        Fragment entry = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree)
                .filter(f -> f instanceof ru.galnelio.osnova.mvvm.fragment.EntryFragment).findFirst().get();
        RecyclerView list = entry.requireView().findViewById(android.R.id.list);
        int[] position = {0};
        idleUntil(() -> {
            if (texts(list).contains("Курсы Kotlin за месяц")) return true;
            list.scrollToPosition(Math.min(position[0]++, list.getAdapter().getItemCount() - 1));
            return false;
        }, 10000);
        View button = find(list, "Подробнее");
        assertTrue(texts(list).toString(), texts(list).contains("Курсы Kotlin за месяц") && button != null);
        button.performClick();
        String hit = "\"event\":\"hit\",\"id\":301,\"place\":\"entry\"";
        String click = "\"event\":\"click\",\"id\":301,\"place\":\"entry\",\"url\":\"http://promo.example/kotlin\"";
        idleUntil(() -> get("booster/a/events", null).contains(hit) && get("booster/a/events", null).contains(click), 5000);
        String events = get("booster/a/events", null);
        assertTrue(events, events.contains(hit) && events.contains(click));
    }

    /** The position of the promo row in the home feed's list, or -1. */
    private static int promoRow(RecyclerView list) {
        List<OsnovaListItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i) instanceof ru.galnelio.osnova.view.listitem.ViewsPromoListItem) return i;
        return -1;
    }

    /** The home feed's flash news: the popular feed's first page brings a flash entry, shown above its entries; a tap opens it. */
    @Test
    public void flashNewsHeadsPopularFeed() throws Exception {
        Activity main = launch(launcher(), 2000);
        RecyclerView list = main.findViewById(android.R.id.list);
        refreshAfterTabsLoaded(list);
        idleUntil(() -> rows(list).stream().anyMatch(row -> row instanceof EntryFlashListItem), 10000);
        List<OsnovaListItem> rows = rows(list);
        int flash = rows.indexOf(rows.stream().filter(row -> row instanceof EntryFlashListItem).findFirst().orElse(null));
        assertTrue(String.valueOf(rows), flash >= 0 && rows.subList(0, flash).stream().noneMatch(row -> row instanceof EntryListItem));
        View row = list.findViewHolderForAdapterPosition(flash).itemView;
        assertTrue(String.valueOf(texts(row)), row.isShown() && texts(row).contains("Молния: парк открыт до полуночи"));
        row.performClick();
        idle(1500);
        assertTrue(screen(main), shown(main, ru.galnelio.osnova.mvvm.fragment.EntryFragment.class));
    }

    /** The home feed's widgets: the vacancies, events and rating the timeline's page brings show after the entries it places them behind. */
    @Test
    public void feedShowsVacanciesEventsAndRatingWidgets() throws Exception {
        Activity main = launch(launcher(), 2000);
        RecyclerView list = main.findViewById(android.R.id.list);
        refreshAfterTabsLoaded(list);
        idleUntil(() -> rows(list).stream().filter(row -> row instanceof WidgetListItem).count() == 3, 10000);
        List<OsnovaListItem> rows = rows(list);
        List<Integer> widgets = new java.util.ArrayList<>(), entries = new java.util.ArrayList<>();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof EntryListItem || rows.get(i) instanceof CoubListItem) entries.add(i);
            if (!(rows.get(i) instanceof WidgetListItem)) continue;
            widgets.add(i);
            list.scrollToPosition(i);
            idle(500);
            shown.append(String.join("\n", texts(list.findViewHolderForAdapterPosition(i).itemView))).append("\n");
        }
        // The server puts the rating after the page's first entry, the vacancies after its second, the events after its third.
        assertTrue(rows.toString(), widgets.equals(List.of(entries.get(0) + 1, entries.get(1) + 1, entries.get(2) + 1)));
        for (String text : new String[] {"Вакансии", "Android-разработчик", "Мероприятия", "Встреча разработчиков", "Блоги", "Подсайты"})
            assertTrue(text + " in:\n" + shown, shown.toString().contains(text));
    }

    /**
     * The home feed's widgets lead on: an event opens its page, a vacancy its entry, the vacancies' "Создать" the site's form, a rating row
     * its subsite, the rating's and the events' footers their screens and the vacancies' header the vacancies screen.
     */
    @Test
    public void feedWidgetsOpenTheirScreens() throws Exception {
        Activity main = launch(launcher(), 2000);
        RecyclerView list = main.findViewById(android.R.id.list);
        refreshAfterTabsLoaded(list);
        find(widget(list, 102), "Встреча разработчиков").performClick();
        idle(500);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(open), open != null && "/301".equals(open.getDataString()));
        find(widget(list, 101), "Создать").performClick();
        idle(500);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(open), open != null && open.getDataString().endsWith("/job/new"));
        // The first vacancy row, "Android-разработчик", names entry 102.
        widget(list, 101).findViewById(R.id.vacancyItemContainer).performClick();
        idle(500);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(open), open != null && "/102".equals(open.getDataString()));
        String[][] taps = {{"103", "Анна Читатель"}, {"103", "Показать все"}, {"102", "Показать ещё"}, {"101", "Вакансии"}};
        Class<?>[] screens = {ru.galnelio.osnova.mvvm.fragment.SubsiteFragment.class, ru.galnelio.osnova.mvvm.fragment.RatingTabsFragment.class,
                ru.galnelio.osnova.mvvm.fragment.EventsFragment.class, ru.galnelio.osnova.mvvm.fragment.JobsFragment.class};
        for (int i = 0; i < taps.length; i++) {
            find(widget(list, Integer.parseInt(taps[i][0])), taps[i][1]).performClick();
            Class<?> screen = screens[i];
            idleUntil(() -> screen.isInstance(top(main)), 5000);
            assertTrue(taps[i][1] + " opened " + top(main), screen.isInstance(top(main)));
            ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
            idle(1000);
        }
    }

    /**
     * Pulls the popular feed to refresh once the tab beside it has loaded too: the entries table keeps one row an entry
     * id, so the tab that stores the shared entries last takes their rows (tag and position); the popular tab stores
     * them again, with its flash and its widgets' positions.
     */
    private static void refreshAfterTabsLoaded(RecyclerView list) throws Exception {
        idle(3000);
        View layout = list;
        while (!(layout instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) layout = (View) layout.getParent();
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(layout)).onRefresh();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) layout;
        idleUntil(() -> !refresh.isRefreshing(), 10000);
        idle(2000);
        list.scrollToPosition(0);
        idle(500);
    }

    /** The shown row of the feed's widget with the id (101 vacancies, 102 events, 103 rating). */
    private static View widget(RecyclerView list, long id) throws Exception {
        // Back on the feed, the widgets come again once the model's stored lists are read anew.
        idleUntil(() -> rows(list).stream().anyMatch(row -> row instanceof WidgetListItem && row.getId() == id), 5000);
        int position = rows(list).indexOf(rows(list).stream().filter(row -> row instanceof WidgetListItem && row.getId() == id).findFirst().orElseThrow(() -> new AssertionError(id + " not in " + rows(list))));
        list.scrollToPosition(position);
        idle(500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The home feed's timeout marker: the "Свежее" feed of a signed-in reader (sorted by "Все" after signing in) remembers where
     * the loaded entries ended, and after a pull to refresh marks that entry with the timeout row.
     */
    @Test
    public void newFeedMarksWhereTheLastLoadEnded() throws Exception {
        signIn((Main) launch(launcher(), 1500));
        Activity main = launch(launcher(), 2000);
        find(main.getWindow().getDecorView(), "Свежее").performClick();
        idle(500);
        View tab = newTab(main);
        find(tab, "Все").performClick();
        idle(300);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Все").performClick();
        RecyclerView list = tab.findViewById(android.R.id.list);
        idleUntil(() -> rows(list).size() > 1, 5000);
        idle(500);
        List<OsnovaListItem> rows = rows(list);
        assertTrue(String.valueOf(rows), rows.stream().noneMatch(row -> row instanceof TimeoutListItem));
        int last = id(rows.get(rows.size() - 1));

        // the pull to refresh of the feed's SwipeRefreshLayout
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(tab.findViewById(R.id.refreshLayout))).onRefresh();
        idleUntil(() -> rows(list).stream().anyMatch(row -> row instanceof TimeoutListItem), 5000);
        rows = rows(list);
        int marker = rows.indexOf(rows.stream().filter(row -> row instanceof TimeoutListItem).findFirst().orElse(null));
        assertTrue(String.valueOf(rows), marker > 0 && id(rows.get(marker + 1)) == last);
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(marker, 0);
        idle(500);
        assertTrue(list.findViewHolderForAdapterPosition(marker).itemView.isShown());
    }

    /**
     * The home feed's new-entries counter: an entry published on the site while the "Свежее" feed is open shows the button for it
     * (the socket's events are handed on in batches every 15 s).
     */
    @Test
    public void newEntryOnTheSiteShowsTheCounter() throws Exception {
        Activity main = launch(launcher(), 2000);
        find(main.getWindow().getDecorView(), "Свежее").performClick();
        idle(1500);
        View tab = newTab(main);
        post("entry/create", "text=" + URLEncoder.encode("Только что с сайта", "UTF-8"), login());
        ru.galnelio.osnova.view.widget.NotifyButton button = tab.findViewById(R.id.notifyButton);
        idleUntil(button::isShown, 20000);
        assertTrue(String.valueOf(button.getText()), button.isShown() && button.getText().contains("1"));
    }

    /** The id of the entry of a feed row (an entry or a coub). */
    private static int id(OsnovaListItem row) {
        return row instanceof EntryListItem ? ((EntryListItem) row).getEntry().getId() : ((CoubListItem) row).getCoub().getId();
    }

    /** The view of the home feed's "Свежее" tab. */
    private static View newTab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree)
                .filter(f -> f instanceof HomeChildFragment && ((TimelineSettings) f.requireArguments().get("timelineSettings")).getFeedType() == FeedType.NEW)
                .findFirst().get().requireView();
    }

    /** The view of the home feed's first entry row. */
    private static View firstEntryRow(Activity main) {
        RecyclerView list = main.findViewById(android.R.id.list);
        List<OsnovaListItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof EntryListItem) return list.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError(String.valueOf(rows));
    }

    /** Whether a fragment of the type is shown in the activity. */
    private static boolean shown(Activity main, Class<? extends Fragment> type) {
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree)
                .anyMatch(f -> type.isInstance(f) && f.isVisible());
    }

    /** The rows of the home feed's list (the paging adapter's items, before the load state footer). */
    private static List<OsnovaListItem> rows(RecyclerView list) {
        return ((PagingListAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(0)).snapshot().getItems();
    }

    private static void signIn(Main main) throws Exception {
        signInSeedUser(main);
        idle(500);
    }

    private static String get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) c.setRequestProperty("X-Device-Token", token);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A link of the site (the stand-in server's address) as a browser hands it to the app. */
    private static Intent site(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path))
                .setClass(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity.class);
    }

    /** The fragment and all the fragments under it. */
    private static java.util.stream.Stream<Fragment> tree(Fragment fragment) {
        return java.util.stream.Stream.concat(java.util.stream.Stream.of(fragment),
                fragment.isAdded() ? fragment.getChildFragmentManager().getFragments().stream().flatMap(FeedJobsTest::tree) : java.util.stream.Stream.empty());
    }

    /** The fragment on top of the root's stack: the screen the user sees. */
    private static Fragment top(Activity main) {
        Fragment root = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        List<Fragment> shown = root.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** The first shown clickable view, or the one holding it, whose text or tooltip (toolbar icons) is the given one. */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        CharSequence own = view instanceof TextView ? ((TextView) view).getText() : view.getTooltipText();
        if (own != null && text.contentEquals(own)) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}

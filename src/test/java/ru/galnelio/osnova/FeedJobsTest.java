package ru.galnelio.osnova;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

/** Part P04, feed and lists: the home feed, discovery, events, vacancies and the rating, each reached from the start as a user does. */
public class FeedJobsTest extends AppTestBase {

    /** J3: the launcher opens the home feed, whose list shows the server's entries with author, title and text. */
    @Test
    public void homeFeedShowsServerEntries() throws Exception {
        Activity main = launch(launcher(), 3000);
        // The newest entry may sit above the list's first shown row once the refresh lands; the user scrolls up to it.
        // The small screen shows two entries at a time: the user scrolls through the list.
        RecyclerView list = main.findViewById(android.R.id.list);
        StringBuilder screen = new StringBuilder();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle(100);
            screen.append(screen(main)).append('\n');
        }
        for (String text : new String[] {"Моя лента", "Мой первый пост", "Анна Читатель", "Привет всем!",
                "Новый парк открыт", "Город", "Обзор ноутбука", "Техника"})
            assertTrue(text + " in:\n" + screen, screen.toString().contains(text));
    }

    /** J5: osnova://discover opens discovery with the server's communities and blogs. */
    @Test
    public void discoverShowsSubsites() throws Exception {
        Activity main = launch(link("osnova://discover"), 3000);
        String screen = screen(main);
        for (String text : new String[] {"Обзор", "Подсайты", "Город", "Техника", "Блоги", "Борис Автор"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** J22: the site's /events link, opened in the app, shows the events screen with the server's events. */
    @Test
    public void eventsLinkOpensEvents() throws Exception {
        String screen = screen(launch(link(site("events")), 3000));
        for (String text : new String[] {"Мероприятия", "Встреча разработчиков", "Москва", "Фестиваль города"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** J23: the site's /job link shows the server's vacancies; picking a city in the filters reloads the list for it. */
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

    /** J21: the site's /rating link shows the rating screen with the server's ranking of blogs and communities. */
    @Test
    public void ratingLinkShowsRating() throws Exception {
        String screen = String.join("\n", texts(top(launch(link(site("rating")), 3000)).getView()));
        for (String text : new String[] {"Рейтинг", "За месяц", "Блоги", "Анна Читатель", "Борис Автор", "Подсайты", "Город"})
            assertTrue(text + " in:\n" + screen, screen.contains(text));
    }

    /** A link of the site (the stand-in server's address) as a browser hands it to the app. */
    private static Intent site(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path))
                .setClass(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity.class);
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

package ru.galnelio.osnova;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;

/** Part P04, feed and lists: the home feed, discovery, each reached from the start as a user does. */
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

    /** J22: the site's /events link, opened in the app, shows the events screen (the stand-in has no events: its empty page). */
    @Test
    public void eventsLinkOpensEvents() throws Exception {
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "events"))
                .setClass(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity.class);
        String screen = screen(launch(link(site), 3000));
        assertTrue(screen, screen.contains("Мероприятия"));
    }
}

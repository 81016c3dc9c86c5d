/*
 * Runs each kit list item through its own createViewHolder and bindViewHolder under Robolectric,
 * as an adapter would, then reads the bound views to check texts, colours, clickability and which
 * listener callbacks a tap fires. All tests share one themed context and one FrameLayout parent,
 * and bind always binds at position 0 with the item's own view type. The two pop-up menu tests are
 * different: they show a menu, dismiss it, show it again and count the rows in the latest pop-up
 * window. Each menu is anchored in a freshly set-up Activity.
 */
package ru.galnelio.osnova.view.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.elbevik.app.torravo.R;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.view.widget.messages.FeedSortingMenu;
import ru.galnelio.osnova.view.widget.messages.MessageMenu;

/**
 * Inflates the kit's list items through their own createViewHolder/bindViewHolder, as the list
 * adapters do, and checks what the bound views show; shows the kit's pop-up menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KitListItemsTest {

    /**
     * Wraps the Robolectric application in the Material Components light theme. Every view here is
     * inflated against this context, and the ContextCompat colour lookups in the assertions use it
     * too, so expected and bound colours resolve the same way.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light);
    /**
     * Only handed to createViewHolder as the parent; it is never attached to a window, so bound
     * holders are not laid out.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * The holder type comes from the item's getViewType, and the position is always 0, so nothing
     * here depends on where a row sits in a list.
     */
    private RecyclerView.ViewHolder bind(OsnovaListItem item) {
        RecyclerView.ViewHolder holder = item.createViewHolder(parent, item.getViewType());
        item.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void infoTitleShowsTextOrItsStringResource() {
        // A literal title with -1 in the resource slot: the row shows the literal text.
        TextView title = bind(new InfoTitleListItem("Подписки", -1,
                R.color.osnova_theme_skins_TextPrimaryDefault)).itemView.findViewById(R.id.title);
        assertEquals("Подписки", title.getText().toString());

        // Null text with a string resource: the row falls back to the resource, which resolves to
        // "Повторить" in the test resources.
        title = bind(new InfoTitleListItem(null, R.string.action_retry,
                R.color.osnova_theme_skins_TextPrimaryDefault)).itemView.findViewById(R.id.title);
        assertEquals("Повторить", title.getText().toString());
    }

    @Test
    public void errorRetryButtonCallsTheListener() {
        ErrorRetryListItem item = new ErrorRetryListItem();
        Button retry = bind(item).itemView.findViewById(R.id.retryButton);
        assertEquals("Повторить", retry.getText().toString());

        // A one-element array serves as the counter because a Java lambda can only capture
        // effectively final locals.
        int[] retries = {0};
        // Set after binding: the listener is read on the tap.
        item.setListener(() -> retries[0]++);
        retry.performClick();
        assertEquals(1, retries[0]);
        // Pins the item type at 53, so a change to it fails here.
        assertEquals(53, item.getItemType());
    }

    @Test
    public void loadingIsADisabledProgressRowOnTheItemsBackground() {
        LoadingListItem item = new LoadingListItem(R.color.osnova_theme_skins_ItemsBackground);
        RecyclerView.ViewHolder holder = bind(item);
        assertTrue(holder.itemView instanceof ProgressBar);
        assertFalse(item.isEnabled());
        // Compares resolved colours, not resource ids; the row's background must be a
        // ColorDrawable, or the cast throws ClassCastException.
        assertEquals(ContextCompat.getColor(context, R.color.osnova_theme_skins_ItemsBackground),
                ((ColorDrawable) holder.itemView.getBackground()).getColor());
    }

    @Test
    public void textItemShowsItsStringInItsColour() {
        // The holder's itemView is itself the TextView, hence the direct cast.
        TextView text = (TextView) bind(new TextListItem(new TextListItem.Data(R.string.action_retry_2,
                R.color.osnova_theme_skins_TextPrimaryDefault))).itemView;
        assertEquals("Отправить ещё раз", text.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault),
                text.getCurrentTextColor());
    }

    @Test
    public void iconActionWithASubtitleGetsItsOwnHolderType() {
        // The subtitle picks the summary layout, so a plain icon row's holder must not be reused for it.
        ActionTextListItem plain = new ActionTextListItem(new ActionTextListItem.Data(null,
                R.drawable.osnova_theme_send, null, "Ответить", -1, null,
                R.color.osnova_theme_skins_TextPrimaryDefault, null, true, () -> Unit.INSTANCE));
        // Differs from plain only in the sixth argument, "Автору" instead of null.
        ActionTextListItem withSubtitle = new ActionTextListItem(new ActionTextListItem.Data(null,
                R.drawable.osnova_theme_send, null, "Ответить", -1, "Автору",
                R.color.osnova_theme_skins_TextPrimaryDefault, null, true, () -> Unit.INSTANCE));
        assertNotEquals(plain.getViewType(), withSubtitle.getViewType());
        // Pins the subtitled row's item type at 3.
        assertEquals(3, withSubtitle.getItemType());
    }

    @Test
    public void blacklistRowReportsItsActionTextAsTheActionAndItsButtonAsTheResult() {
        List<String> calls = new ArrayList<>();
        // Records each callback with its tag and object id, so the final assertion checks both the
        // order of calls and what each carried.
        BlacklistFeedBannerItemListItem.Listener listener = new BlacklistFeedBannerItemListItem.Listener() {
            @Override
            public void onAction(int tag, int objectId) {
                calls.add("action " + tag + " " + objectId);
            }

            @Override
            public void onResult(int tag, int objectId) {
                calls.add("result " + tag + " " + objectId);
            }
        };
        // "Скрыть автора" in the row's first state; "Отменить" once the author is hidden.
        BlacklistFeedBannerItemListItem offered = new BlacklistFeedBannerItemListItem(new BlacklistFeedBannerItemListItem.Data(
                2, 7, 1, null, null, R.string.blacklist_author_ignore_add, R.string.blacklist_author_ignore_added,
                R.string.blacklist_cancel));
        // The two rows share 2 and 7 as their first two Data arguments and differ only in the
        // third, 1 versus 2.
        offered.setListener(listener);
        bind(offered).itemView.findViewById(R.id.actionText).performClick();
        BlacklistFeedBannerItemListItem hidden = new BlacklistFeedBannerItemListItem(new BlacklistFeedBannerItemListItem.Data(
                2, 7, 2, null, null, R.string.blacklist_author_ignore_add, R.string.blacklist_author_ignore_added,
                R.string.blacklist_cancel));
        hidden.setListener(listener);
        bind(hidden).itemView.findViewById(R.id.resultButton).performClick();
        // The tap on the first row's actionText gives onAction and the tap on the second row's
        // resultButton gives onResult, each with tag 2 and object id 7. This shows the first two
        // Data arguments reach the listener as tag and objectId.
        assertEquals(Arrays.asList("action 2 7", "result 2 7"), calls);
    }

    @Test
    public void likeRowReportsItsRatingTaps() {
        List<String> calls = new ArrayList<>();
        ActionLikeListItem item = new ActionLikeListItem(new ActionLikeListItem.Data(1, null, new ArrayList<>()));
        item.setListener(new ActionLikeListItem.Listener() {
            @Override
            public void onLikersClick(int commentId) {
                calls.add("likers " + commentId);
            }

            @Override
            public void onRatingUp() {
                calls.add("up");
            }

            @Override
            public void onRatingDown() {
                calls.add("down");
            }
        });
        View row = bind(item).itemView;
        row.findViewById(R.id.ratingUp).performClick();
        row.findViewById(R.id.ratingDown).performClick();
        // Only the two rating buttons are tapped, so onLikersClick must not fire; the list checks
        // up before down in tap order.
        assertEquals(Arrays.asList("up", "down"), calls);
    }

    /** Shows a menu, closes it as a tap outside does, shows it again and counts the rows then shown. */
    private int rowsShownAgain(Runnable show) {
        show.run();
        // getLatestPopupWindow reads Robolectric's record of the last PopupWindow shown. Because
        // the first window is dismissed before the second show, the count comes from the second
        // window. A menu that added its rows again on a second show would count 4 here instead of
        // 2.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        show.run();
        // The content view must be a ViewGroup whose direct children are the rows; nested rows
        // would not be counted.
        return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildCount();
    }

    private View anchor() {
        // The anchor becomes the content view of a created, started and resumed Activity, so it
        // has a window to show the pop-up against.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new FrameLayout(context);
        activity.setContentView(anchor);
        return anchor;
    }

    @Test
    public void sortingMenuShownAgainListsEachTitleOnce() {
        // Two titles, so a correct second show lists exactly 2 rows.
        FeedSortingMenu menu = new FeedSortingMenu(anchor(), new Point(0, 0),
                new String[] {"Свежее", "Популярное"}, 0, true, true, itemId -> { });
        assertEquals(2, rowsShownAgain(menu::show));
    }

    @Test
    public void messageMenuShownAgainListsEachActionOnce() {
        // Two entries in the list, so a correct second show lists exactly 2 rows.
        MessageMenu menu = new MessageMenu(anchor(), new Point(0, 0), Arrays.asList(0, 1), resourceId -> { });
        assertEquals(2, rowsShownAgain(menu::show));
    }

    @Test
    public void defaultDividerIsDrawnAtDensityOne() {
        DividerListItem item = new DividerListItem(0, 0.5f, 0, 0, 0, android.R.color.transparent,
                R.color.osnova_theme_skins_LineD02, 255);
        // Checks the precondition the expected pixel value depends on: the test display's density
        // is 1, so dp and px coincide.
        assertEquals(1f, context.getResources().getDisplayMetrics().density, 0f);
        View line = bind(item).itemView.findViewById(R.id.dividerView);
        // With density 1 and 0.5f passed in, the line's layout height must come out as 1 px rather
        // than 0.
        assertEquals(1, line.getLayoutParams().height);
    }

    @Test
    public void threadBellIsTappableUnlessCommentsAreStillLoading() {
        // Both callbacks are empty because only clickability is checked, never a tap.
        CommentsStartListItem.Listener listener = new CommentsStartListItem.Listener() {
            @Override
            public void onPointSelected(Point point) {
            }

            @Override
            public void onSubscribeChanged(boolean subscribed) {
            }
        };
        // The two Data values differ only in the fourth argument: true here leaves threadIcon not
        // clickable, while false below makes it clickable.
        View loading = bind(new CommentsStartListItem(new CommentsStartListItem.Data(0, false, 0, true), listener))
                .itemView.findViewById(R.id.threadIcon);
        assertFalse(loading.isClickable());
        View noComments = bind(new CommentsStartListItem(new CommentsStartListItem.Data(0, false, 0, false), listener))
                .itemView.findViewById(R.id.threadIcon);
        assertTrue(noComments.isClickable());
    }
}

/*
 * A bar under a single entry that shows its comment count and rating and turns taps into
 * ClickListener calls. Each constructor inflates widget_bottom_bar_entry and binds the views.
 * setEntry stores the entry and listener, and updateViews then sets texts, colours, icons and
 * click handlers from the entry. Taps on the rating arrows reach onClick, which checks network,
 * login and self-rating before calling onRatingUp or onRatingDown. Taps on the comments area go
 * through lambdas set in updateViews. Both paths read the listener at tap time and skip the call
 * when it is null.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.elbevik.app.torravo.R;

public class EntrySingleBottomBar extends FrameLayout implements View.OnClickListener {
    /**
     * Внутренние переменные.
     */
    View rootView;
    private Context context;
    ClickListener listener;
    /**
     * Read by onClick on each arrow tap; the arrows get this widget as their handler only while it
     * is non-null.
     */
    Entry entry;

    /**
     * Биндинг элементов.
     */
    @BindView(R.id.comments_container) FrameLayout fl_comments_container;
    @BindView(R.id.comments_enter_clicable) RelativeLayout rl_comments_enter_clicable;
    @BindView(R.id.comments_enter_icon) ImageView iv_comments_enter_icon;
    @BindView(R.id.comments_enter_name) TextView tv_comments_enter_name;
    @BindView(R.id.comments_add_enter_clicable) RelativeLayout rl_comments_add_enter_clicable;
    @BindView(R.id.comments_add_enter_icon) ImageView iv_comments_add_enter_icon;
    @BindView(R.id.comments_add_enter_name) TextView tv_comments_add_enter_name;
    @BindView(R.id.rating_container) LinearLayout ll_rating_container;
    @BindView(R.id.rating_up) ImageView iv_rating_up;
    @BindView(R.id.rating_down) ImageView iv_rating_down;
    @BindView(R.id.rating_count) TickerView tv_rating_count;

    /**
     * Each method is called from a tap handler only when a listener has been given through
     * setEntry.
     */
    public interface ClickListener {
        void onRatingUp();
        void onRatingDown();
        void onAddCommentClick();
        void onCommentsClick();
    }

    public EntrySingleBottomBar(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public EntrySingleBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public EntrySingleBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    /**
     * Основные методы получения и установки внутренних переменных.
     */
    public void setEntry(Entry entry, ClickListener clickListener) {
        // Stored before updateViews, because that method and later taps read both fields.
        this.entry = entry;
        this.listener = clickListener;
        updateViews();
    }

    private void updateViews() {
        if (entry != null) {
            /**
             * Устанавливаем количество комментариев.
             */
            tv_comments_enter_name.setText(PluralFormatter.formatPlural(entry.getCommentsCount(),
                    getResources().getStringArray(R.array.comments_plural)));
            // With zero comments the plural text is still set, but its row is hidden, the add row
            // is shown, and a container tap asks to add a comment; otherwise the tap opens the
            // comments. The handler is replaced on each update so it matches the current count.
            if (entry.getCommentsCount() == 0) {
                rl_comments_enter_clicable.setVisibility(GONE);
                rl_comments_add_enter_clicable.setVisibility(VISIBLE);
                fl_comments_container.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAddCommentClick();
                    }
                });
            } else {
                rl_comments_enter_clicable.setVisibility(VISIBLE);
                rl_comments_add_enter_clicable.setVisibility(GONE);
                fl_comments_container.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCommentsClick();
                    }
                });
            }

            /**
             * Рейтинг.
             */
            String rating;
            // Hidden likes show a string resource instead of a number; a sum of 0 gives "0"; any
            // other sum, such as -3, gives its decimal text "-3".
            if (entry.getLikes().getIsHidden()) {
                rating = context.getResources().getString(R.string.widget_footer_entry_rating_hided);
            } else if (entry.getLikes().getSumm() == 0) {
                rating = "0";
            } else {
                rating = String.valueOf(entry.getLikes().getSumm());
            }

            int rating_text_color;

            // The colour follows the same cases: hidden or zero uses the zero colour, a positive
            // sum such as 5 uses the up colour, and a negative sum uses the down colour.
            if (entry.getLikes().getIsHidden() || entry.getLikes().getSumm() == 0) {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_zero;
            } else if (entry.getLikes().getSumm() > 0) {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_up;
            } else {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_down;
            }

            // The number list is set before the new text, because the ticker animates between
            // characters from its character lists; the hidden-rating string goes through the same
            // setText.
            tv_rating_count.setCharacterLists(TickerUtils.provideNumberList());
            tv_rating_count.setTextColor(context.getResources().getColor(rating_text_color));
            tv_rating_count.setText(rating);

            // When likes are disabled the whole rating block is hidden, but the text and colour
            // above are still set.
            if (entry.isEnabledLikes()) {
                ll_rating_container.setVisibility(VISIBLE);
                // -1 shows the down arrow in its active form, 1 the up arrow, and 0 neither; any
                // other value falls through and keeps the previous icons.
                switch (entry.getLikes().getIsLiked()) {
                    case -1:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_icon_rating_down_active));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_rating_up_selector));
                        break;
                    case 0:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_rating_down_selector));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_rating_up_selector));
                        break;
                    case 1:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_rating_down_selector));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                                R.drawable.osnova_theme_icon_rating_up_active));
                        break;
                }
            } else {
                ll_rating_container.setVisibility(GONE);
            }

            // This widget handles both arrow taps. The handler is set for every non-null entry,
            // even when the rating block is hidden.
            iv_rating_down.setOnClickListener(this);
            iv_rating_up.setOnClickListener(this);
        } else {
            // With no entry the arrow handlers are removed, so onClick is never reached from them
            // with a null entry.
            iv_rating_down.setOnClickListener(null);
            iv_rating_up.setOnClickListener(null);
        }

        // Runs in both branches so the changed text and visibility are redrawn and remeasured.
        invalidate();
        requestLayout();
    }

    public float getShadowHeight() {
        // Returns 5 dp as converted by DimensionHelper for this view's context, and builds a new
        // helper on each call.
        return new DimensionHelper(getContext()).dpToPx(5.0F);
    }

    public void inflateLayout() {
        // Removing the old children first keeps a repeat call from stacking layouts, and bind then
        // points all eleven fields at the new views.
        removeAllViews();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_bottom_bar_entry, null);
        addView(rootView);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Обработка кликов.
     */
    @Override
    public void onClick(View v) {
        // Without network, any tap only shows a short no-internet toast.
        if (DataLoadingHelper.isNetworkAvailable(context)) {
            switch (v.getId()) {
                case R.id.rating_up:
                    // A logged-out user is sent to AuthActivity on the current activity instead of
                    // voting.
                    if (!Auth.getInstance().isLoggedIn()) {
                        AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    } else {
                        // Voting on one's own entry only shows a toast. getAuthor and getUser must
                        // return non-null here, or the id comparison throws.
                        if (entry.getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                            OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                        } else {
                            // An up vote is sent only when the entry is not already up-voted
                            // (isLiked is not 1), so a repeat tap does nothing. The icons are not
                            // changed here; they change only when setEntry is called again with
                            // new likes.
                            if (listener != null && entry.getLikes().getIsLiked() != 1) {
                                listener.onRatingUp();
                            }
                        }
                    }
                    break;
                case R.id.rating_down:
                    if (!Auth.getInstance().isLoggedIn()) {
                        AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    } else {
                        if (entry.getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                            OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                        } else {
                            // The down vote is handled the same way as the up vote: no call when
                            // the entry is already down-voted (-1).
                            if (listener != null && entry.getLikes().getIsLiked() != -1) {
                                listener.onRatingDown();
                            }
                        }
                    }
                    break;
            }
        } else {
            Toast.makeText(context, R.string.osnova_common_error_no_internet,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

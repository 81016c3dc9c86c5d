/*
 * List widget that inflates a fixed layout on construction and binds its title, "more" label,
 * overflow button and item container with Butter Knife. Callers set a CardListListener, the texts
 * and the overflow visibility, then pass rows to addItems. addItems builds each row through
 * createView and reports row clicks to the listener by the row's position in the container.
 */
package ru.elbevik.app.torravo.view.widget.cardlist;

import android.content.Context;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;
import ru.elbevik.app.torravo.view.widget.TouchHighlightImageButton;

public class SingleListView extends FrameLayout {

    @BindView(R.id.title)
    TextViewTJ title;
    @BindView(R.id.more)
    TextViewTJ more;
    @BindView(R.id.ll_items_container)
    LinearLayout ll_items_container;
    @BindView(R.id.overflow)
    TouchHighlightImageButton overflow;

    private final Context context;
    private View contentView;

    private CardListListener listener;

    public interface CardListListener {
        public void onOverflowClick();

        public void onItemClick(int index);

        public void onMoreClick();
    }

    public SingleListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SingleListView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is added as this FrameLayout's child. Binding must follow inflation,
        // since the fields stay null until then.
        contentView = inflater.inflate(R.layout.ll_listitem_tags, null);
        this.addView(contentView);
        ButterKnife.bind(this, contentView);
        overflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOverflowClick();
                }
            }
        });
        ((FrameLayout) more.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    /**
     * May be null or replaced at any time, because every handler checks it when the click happens.
     */
    public void setListener(CardListListener listener) {
        this.listener = listener;
    }

    public void setOverflow(boolean visible) {
        if (visible) {
            overflow.setVisibility(View.VISIBLE);
        } else {
            overflow.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setMore(String more) {
        this.more.setText(more);
    }

    /**
     * Rows are appended after any added earlier; the container is never cleared here.
     */
    public void addItems(ArrayList<CardListViewItem> items) {
        for (final CardListViewItem item : items) {

            View itemView = item.createView();
            ll_items_container.addView(itemView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isClickBlocked()) {
                        // The index is read at click time and counts all earlier rows. For rows
                        // added as two then three, the first row of the second call reports 2.
                        int idx = ll_items_container.indexOfChild(v);
                        if (listener != null) {
                            listener.onItemClick(idx);
                        }
                    }
                }
            });

        }

    }
}

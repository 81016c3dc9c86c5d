/*
 * Shows the header of an entry: its date and its author's name and round avatar. Each constructor
 * inflates widget_header_entry into this FrameLayout and binds the child views through
 * ButterKnife, so the view fields are set before any setEntry call. setEntry stores the entry and
 * listener and then fills the views through updateViews, which reads the date and author from the
 * entry.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.helper.DateHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.elbevik.app.torravo.R;

public class EntryHeader extends FrameLayout implements View.OnClickListener {
    /**
     * Внутренние переменные.
     */
    View rootView;
    private Context context;
    ClickListener listener;
    Entry entry;

    /**
     * Биндинг элементов.
     */
    @BindView(R.id.entry_date) TextView tv_entry_date;
    @BindView(R.id.entry_author_cover) ImageView iv_entry_author_cover;
    @BindView(R.id.entry_author_name) TextView tv_entry_author_name;

    public interface ClickListener {
    }

    /**
     * All three constructors call inflateLayout after super, so every way of building the widget,
     * from code or from XML, ends with bound view fields.
     */
    public EntryHeader(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public EntryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public EntryHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    /**
     * Основные методы получения и установки внутренних переменных.
     */
    public void setEntry(Entry entry, ClickListener clickListener) {
        // Both fields are stored before updateViews runs, because it reads entry; calling setEntry
        // again with another entry re-fills the same views.
        this.entry = entry;
        this.listener = clickListener;
        updateViews();
    }

    private void updateViews() {
        // With a null entry the text and image keep whatever they showed before; only the redraw
        // and relayout below still run.
        if (entry != null) {
            /**
             * Форматируем дату.
             */
            String entryDate = DateHelper.getInstance().formatDate(
                    entry.getDate(), getResources().getString(R.string.entry_header_date_format),
                    true);
            // The fixed-format date is always computed first; for a date DateHelper counts as
            // today it is replaced by DateHelper's relative form.
            if (DateHelper.getInstance().isToday(entry.getDate())) {
                entryDate = DateHelper.getInstance().formatRelative(entry.getDate());
            }
            tv_entry_date.setText(entryDate);

            /**
             * Вставляем имя автора и его аватарку.
             */
            tv_entry_author_name.setText(entry.getAuthor().getName());
            // The avatar URL is requested for width 100 and cut to a circle; the same placeholder
            // shows while loading and on failure. getAuthor must return non-null here, as it is
            // also read for the name above.
            Picasso.get().load(entry.getAuthor().getAvatarUrlByWidth(100))
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(iv_entry_author_cover);
        }

        // These run even for a null entry, so the view is redrawn and remeasured after new text
        // that may change its size.
        invalidate();
        requestLayout();
    }

    /**
     * Методы для инфлейта и обработки кликов.
     */
    @Override
    public void onClick(View v) {

    }

    public void inflateLayout() {
        // Removing the old children first means a repeat call replaces the layout instead of
        // stacking a second copy, and bind then points the fields at the new views.
        removeAllViews();

        // With a null parent the inflated root gets no layout params from its XML; addView then
        // gives it default ones.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_header_entry, null);
        addView(rootView);
        ButterKnife.bind(this, rootView);
    }
}

/*
 * Builds one list row from a title, a numeric rating and a cover URL. The title and a small grey
 * rating are rendered together as HTML. The cover is loaded asynchronously through the Picasso
 * instance from PicassoCustomCache and passed through CircleTransformation.
 */
package ru.elbevik.app.torravo.view.widget.cardlist;

import android.content.Context;
import android.support.design.R;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class CardListViewItemSimple implements CardListViewItem{
    private String title;
    private final int rating;
    private final String cover;

    private final Context context;
    private LayoutInflater inflater;

    public CardListViewItemSimple(Context context, String title, int rating, String cover){
        this.context = context;
        this.title = title;
        this.rating = rating;
        this.cover = cover;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so layout params from the XML root are ignored;
        // SingleListView supplies its own params when it adds the row.
        View itemView = inflater.inflate(R.layout.listitem_tags_single, null);
                TextViewTJ title = (TextViewTJ)itemView.findViewById(R.id.title);
                // The title is concatenated into the HTML as is, so any markup in it is rendered.
                // Three non-breaking spaces keep a gap before the rating, e.g. title "Drama" with
                // rating 12 shows "Drama   12" with 12 small and grey.
                title.setText(Html.fromHtml(this.title+
                        "&#160;&#160;&#160;<font color='#bfbfbf'><small>" +
                        rating +
                        "</small></font>"));
                // The same placeholder drawable shows while the cover loads and stays if loading
                // fails.
                PicassoCustomCache.getPicasso(context)
                        .load(cover)
                        .transform(new CircleTransformation()).error(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder)
                        .into((ImageView) itemView.findViewById(R.id.tag_cover));
        return itemView;
    }

    @Override
    public boolean isClickBlocked() {
        // Rows of this kind always accept clicks.
        return false;
    }
}

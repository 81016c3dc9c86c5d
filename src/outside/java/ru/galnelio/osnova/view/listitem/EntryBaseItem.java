/*
 * Base for entry rows: it holds the entry and its display options in Data, keeps a spanned title
 * in spannedTitle for subclasses, and turns a Badge into a BitmapDrawable. createBadgeDrawable
 * first looks the badge up in BitmapCache by its hash. On a miss it inflates span_badge, applies
 * the parsed colours through createBadgeBackground, measures and lays the view out off-screen, and
 * copies its drawing into a bitmap that it caches. The base is not clickable, returns view type 0
 * and binds nothing; subclasses do the binding.
 */
package ru.galnelio.osnova.view.listitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.sdk.model.Badge;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.helper.BitmapCache;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.elbevik.app.torravo.R;

public class EntryBaseItem implements OsnovaListItem {

    Data data;
    /**
     * Subclasses build this lazily on their first bind and reuse it afterwards, so later changes
     * to the title or badge do not show for the same item.
     */
    SpannableString spannedTitle;

    @Override
    public boolean isClickable() {
        return false;
    }

    public EntryBaseItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return this.data;
    }

    /**
     * Builder-style display options; each setter returns this so calls can be chained.
     */
    public static class CreateData {

        boolean showBadge = true;
        /**
         * Integer.MIN_VALUE means no section colour was set. The getters return it as is, so
         * callers must check for it.
         */
        int sectionColor = Integer.MIN_VALUE;
        int sectionColorDark = Integer.MIN_VALUE;

        public boolean getShowBadge() {
            return this.showBadge;
        }

        public CreateData setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        public int getSectionColor() {
            return this.sectionColor;
        }

        public CreateData setSectionColor(int color) {
            this.sectionColor = color;
            return this;
        }

        public int getSectionColorDark() {
            return this.sectionColorDark;
        }

        public CreateData setSectionColorDark(int color) {
            this.sectionColorDark = color;
            return this;
        }

    }

    /**
     * Adds the entry to the options, starting with the badge shown and both colours unset.
     */
    public static class Data extends CreateData {

        private Entry entry;

        public Entry getEntry() {
            return this.entry;
        }

        public Data(Entry entry) {
            this.entry = entry;
        }

    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttached(View v, int position) { }

    @Override
    public void onViewDetached(View v, int position) { }

    /**
     * Builds a rectangle with 3dp rounded corners and a 1dp stroke, with sizes converted to pixels
     * through DimensionHelper.
     */
    private Drawable createBadgeBackground(int backgroundColor, int borderColor) {

        int actualBorderColor = borderColor;
        // An unset border (the MIN_VALUE sentinel) falls back to the fill colour. For example, a
        // fill parsed from "#FF0000" with an unparsable border gives a red stroke on red, so no
        // visible outline.
        if(borderColor == Integer.MIN_VALUE) {
            actualBorderColor = backgroundColor;
        }

        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        shape.setColor(backgroundColor);
        shape.setCornerRadius(new DimensionHelper(OsnovaUIHelper.getAppContext()).dpToPx(3.0F));

        shape.setStroke(new DimensionHelper(OsnovaUIHelper.getAppContext()).dpToPx(1.0F), actualBorderColor);

        return shape;

    }

    /**
     * Placeholder text appended to a title so an image span can cover it. Subclasses find it with
     * lastIndexOf.
     */
    final String commentMarker = "{comment}";
    final String separator = "  ";
    final String suffix = "";

    /**
     * A cache hit wraps the shared cached bitmap. Any badge with the same hash reuses it, whatever
     * its text or colours.
     */
    BitmapDrawable createBadgeDrawable(Badge badge) {
        BitmapDrawable bd_badge;

        Bitmap bitmap_badge = BitmapCache.getInstance().get(badge.getHash());
        if(bitmap_badge != null) {
            bd_badge = new BitmapDrawable(OsnovaUIHelper.getAppContext().getResources(), bitmap_badge);
        } else {
            // Render the badge layout into a bitmap and cache it by the badge hash
            View view = LayoutInflater.from(OsnovaUIHelper.getAppContext()).inflate(R.layout.span_badge, null);

            TextView tv_title = (TextView) view.findViewById(R.id.title);
            LinearLayout ll_background = (LinearLayout) view.findViewById(R.id.background);

            tv_title.setText(badge.getText());

            int color = Integer.MIN_VALUE,
                backgroundColor = Integer.MIN_VALUE,
                borderColor = Integer.MIN_VALUE;

            // Each parse is guarded on its own. Any exception, such as one from an invalid colour
            // string, leaves that colour at the MIN_VALUE sentinel, so the layout's default for it
            // stays.
            try {
                color = Color.parseColor(badge.getColor());
            } catch (Exception ex) { }

            try {
                backgroundColor = Color.parseColor(badge.getBackground());
            } catch (Exception ex) { }

            try {
                borderColor = Color.parseColor(badge.getBorder());
            } catch (Exception ex) { }

            if(color != Integer.MIN_VALUE) {
                tv_title.setTextColor(color);
            }

            // With no parsed background colour, the layout's own background stays.
            if(backgroundColor != Integer.MIN_VALUE) {
                Drawable background = createBadgeBackground(backgroundColor, borderColor);
                ll_background.setBackgroundDrawable(background);
            }

            // UNSPECIFIED lets the badge take its natural size. layout must follow measure so that
            // draw has bounds to work with.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            view.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = view.getDrawingCache();
            // The bitmap is copied as mutable because the drawing cache is destroyed on the next
            // line; the copy is what gets cached and shown.
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            view.destroyDrawingCache();

            // The bitmap is keyed by badge hash, so later binds of any item with this badge skip
            // inflating and drawing.
            BitmapCache.getInstance().put(badge.getHash(), viewBmp);

            bd_badge = new BitmapDrawable(OsnovaUIHelper.getAppContext().getResources(), viewBmp);
        }

        return bd_badge;
    }

}

/*
 * Lays out a RecyclerView list as a subclass's basic items plus up to four extra rows: a header at
 * position 0, a rate banner, a non-empty ad and a footer after everything else. Each callback
 * first checks whether a position or view type belongs to an extra row; otherwise it maps the
 * position back to a basic item index and calls the abstract basic methods. Basic view types leave
 * getItemViewType shifted up by viewTypeOffset and are shifted back before createBasicViewHolder,
 * so subclasses see only their own types.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.elbevik.app.torravo.view.listitem.AdItem;
import ru.elbevik.app.torravo.view.listitem.BannerItem;

public abstract class TJRecyclerViewAdapter extends RecyclerView.Adapter {

    // View types of the special items; the banner uses BANNER_RATE_ITEM and BANNER_RATE_ITEM + 1.
    private static final int HEADER_ITEM = Integer.MIN_VALUE;
    private static final int FOOTER_ITEM = Integer.MIN_VALUE + 1;
    private static final int BANNER_RATE_ITEM = Integer.MIN_VALUE + 2;
    private static final int AD_ITEM = Integer.MIN_VALUE + 4;
    /**
     * The special types sit at the very bottom of the int range, so they stay apart from basic
     * types, which only ever move upward by this offset.
     */
    private static final int viewTypeOffset = BannerItem.IDs.values().length + 2 + AdItem.IDs.values().length;
    private BannerItem banner;
    private AdItem ad;
    private ArrayList<Pair<Integer, Integer>> rangePairs = new ArrayList<>();

    public BannerItem getBanner() {
        return banner;
    }

    public AdItem getAd() {
        return ad;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int originalPosition) {
        if (originalPosition == 0 && holder.getItemViewType() == HEADER_ITEM) {
            // The item is a header.
            bindHeaderViewHolder(holder, originalPosition);
        } else if ((originalPosition == getBasicItemCount() + (hasHeader() ? 1 : 0) + (hasBanner() ? 1 : 0) + (hasAd() ? 1 : 0))
                && holder.getItemViewType() == FOOTER_ITEM){
            // The item is a footer.
            bindFooterViewHolder(holder, originalPosition);
        } else if (originalPosition == getBannerPosition()
                && (holder.getItemViewType() == BANNER_RATE_ITEM || holder.getItemViewType() == BANNER_RATE_ITEM + 1)){
            // The banner is bound here only if its holder type is BANNER_RATE_ITEM or the next
            // value, so BannerItem.getViewType has to return one of those two values.
            getBanner().bindViewHolder(holder, originalPosition);
        } else if (originalPosition == getAdPosition()
                && holder.getItemViewType() == AD_ITEM){
            getAd().bindViewHolder(holder, originalPosition);
        } else {
            // The item is basic.

            // Skip the header, banner and ad positions
            // so they aren't counted as basic item positions.
            int dataPosition = originalPosition - (hasHeader() ? 1 : 0) - ((hasHeader() ? 1 : 0) + originalPosition >= getBannerPosition() && hasBanner() ? 1 : 0) - ((hasHeader() ? 1 : 0) + originalPosition >= getAdPosition() && hasAd() ? 1 : 0);

            // For example, with no header, a banner, an ad and ten basic items, the banner is at 1
            // and the ad at 8. Position 2 then maps to item 1, position 9 to item 7 and position
            // 11 to item 9.
            bindBasicViewHolder(holder, dataPosition);
        }
    }

    @Override
    public int getItemCount() {
        int count = getBasicItemCount();

        if (hasHeader()) count++;
        if (hasFooter()) count++;
        if (hasBanner()) count ++;
        if (hasAd()) count ++;

        return count;
    }

    @Override
    public int getItemViewType(int originalPosition) {
        int itemViewType;
        if (originalPosition == 0 && hasHeader()) {
            itemViewType = HEADER_ITEM;
        } else if (originalPosition == getBasicItemCount() + (hasHeader() ? 1 : 0) + (hasBanner() ? 1 : 0) + (hasAd() ? 1 : 0)
                && hasFooter()) {
            itemViewType = FOOTER_ITEM;
        } else if (originalPosition == getBannerPosition() && hasBanner()) {
            itemViewType = getBannerViewType();
        } else if (originalPosition == getAdPosition() && hasAd()) {
            itemViewType = getAdViewType();
        } else {
            int dataPosition = originalPosition - (hasHeader() ? 1 : 0) -  ((hasHeader() ? 1 : 0) + originalPosition >= getBannerPosition() && hasBanner() ? 1 : 0) - ((hasBanner() ? 1 : 0)+(hasHeader() ? 1 : 0) + originalPosition >= getAdPosition() && hasAd() ? 1 : 0);

            // Basic view types are shifted by viewTypeOffset.
            if (getBasicItemViewType(dataPosition) >= Integer.MAX_VALUE - viewTypeOffset) {
                new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by " + viewTypeOffset + ".");
            }

            // This is the same mapping as in onBindViewHolder: step back one for the header, one
            // more once past the banner, and, on the next line, one more once past the ad. The
            // offset is then added to the basic item's type.
            int originPosition = originalPosition - (hasHeader() ? 1 : 0) - (hasBanner() && (hasHeader() ? 1 : 0) + originalPosition >= getBannerPosition() && hasBanner() ? 1 : 0);
            itemViewType = getBasicItemViewType(originPosition - ((hasHeader() ? 1 : 0) + originalPosition >= getAdPosition() && hasAd() ? 1 : 0)) + viewTypeOffset;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types are tested for the special rows first; anything else is basic and has the offset
        // removed, so a basic type of 0 arrives as viewTypeOffset and leaves as 0.
        if (viewType == HEADER_ITEM) {
            // The item is a header
            viewHolder = createHeaderViewHolder(parent, viewType);
        } else if (viewType == FOOTER_ITEM){
            // The item is a footer
            viewHolder = createFooterViewHolder(parent, viewType);
        } else if(viewType == BANNER_RATE_ITEM || viewType == BANNER_RATE_ITEM + 1){
            viewHolder = getBanner().createViewHolder(parent, viewType);
        } else if(viewType == AD_ITEM){
            viewHolder = getAd().createViewHolder(parent, viewType);
        } else {
            // The item is basic
            viewHolder = createBasicViewHolder(parent, viewType - viewTypeOffset);
        }
        return viewHolder;
    }

    private int getBannerViewType() {
        return banner.getViewType();
    }

    private int getAdViewType() {
        return ad.getViewType();
    }

    private int getBannerPosition() {
        // With more than one basic item the banner follows the first one; with one item or none it
        // goes after all of them, at position 1 or 0.
        return getBasicItemCount() > 1 ? 1 : getBasicItemCount() ;
    }

    private int getAdPosition() {
        // The ad goes after the seventh basic item, or after all of them when there are seven or
        // fewer, and moves down one more when a banner is present. Ten items with a banner give
        // position 8; three items without one give 3.
        return getBasicItemCount() > 7 ? 7 + (!hasBanner() ? 0 : 1) : getBasicItemCount() + (!hasBanner() ? 0 : 1) ;
    }

    public void setAd(AdItem ad) {
        this.ad = ad;
        notifyDataSetChanged();
    }

    public void setBanner(BannerItem banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    public void clearAd() {
        // Unlike the setters, clearing does not notify the RecyclerView; the caller must refresh
        // the list for the removal to show.
        this.ad = null;
    }

    public void clearBanner() {
        this.banner = null;
    }

    private boolean hasBanner() {
        return this.banner != null;
    }

    private boolean hasAd() {
        // An empty ad takes no row at all, so it counts neither in getItemCount nor in position
        // mapping.
        return this.ad != null && !this.ad.isEmpty();
    }

    /**
     * Converts an adapter position into a basic item position,
     * skipping the header, banner and ad.
     */
    public int getDataPosition(int originalPosition){
        return originalPosition - (hasHeader() ? 1 : 0) - ((hasHeader() ? 1 : 0) + originalPosition >= getBannerPosition() && hasBanner() ? 1 : 0) - ((hasHeader() ? 1 : 0) + originalPosition >= getAdPosition() && hasAd() ? 1 : 0);
    }

    public abstract int getBasicItemCount();

    public abstract int getBasicItemViewType(int position);

    public abstract RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int viewType);
    public abstract void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract boolean hasHeader();
    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);
    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract boolean hasFooter();
    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);
    public abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

}

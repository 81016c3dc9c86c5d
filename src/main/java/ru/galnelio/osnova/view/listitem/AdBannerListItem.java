/*
 * Describes a list row holding one banner ad in one of two sizes. The constructor's size picks the
 * item type: 39 for size 1 and 40 otherwise. createViewHolder uses that type once to fix the
 * AdView's size and block id, and each bindViewHolder sends a fresh ad request with the matching
 * parameters from AppConfiguration. The load callbacks then expand or collapse the row, so a
 * failed banner takes up no visible space.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import java.util.Locale;
import java.util.Map;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.util.LOG;
import ru.elbevik.app.torravo.R;

public class AdBannerListItem implements OsnovaListItem {
    Data data = new Data();

    public boolean isAd() {
        return true;
    }

    public AdBannerListItem(int size) {
        data.setSize(size);
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // Any size other than 1 counts as the large banner: size 1 gives 39, while sizes 0, 2 or
        // -1 all give 40.
        return getData().getSize() == 1 ? 39 : 40;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, null, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_ad_banner, parent, false), onClickListener, onLongClickListener);

        // Size and block id are set once per holder here, not at bind time. A viewType other than
        // 39 or 40 leaves the AdView with neither set.
        switch (viewType) {
            case 39:
                vh.adView.setAdSize(AdSize.BANNER_320x100);
                vh.adView.setBlockId(AppConfiguration.getInstance().getBanner320x100BlockId());
                break;

            case 40:
                vh.adView.setAdSize(AdSize.BANNER_300x250);
                vh.adView.setBlockId(AppConfiguration.getInstance().getBanner300x250BlockId());
                break;
        }

        return vh;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder)viewHolder;

        Map<String, String> parameters;

        // Repeats the size test of getItemType so that the request parameters belong to the same
        // banner size that createViewHolder chose for this holder's view type.
        if (getData().getSize() == 1) {
            parameters = AppConfiguration.getInstance().getBanner320x100Parameters();
        } else {
            parameters = AppConfiguration.getInstance().getBanner300x250Parameters();
        }

        AdRequest adRequest = AdRequest.builder()
                .withParameters(parameters)
                .build();

        // A new request is issued on every bind, so a holder that is rebound while scrolling
        // reloads its banner. The listener is replaced each time, which drops the one from the
        // previous bind.
        holder.adView.loadAd(adRequest);
        holder.adView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {
                LOG.log("adfox success: adbanner " + getData().getSize() + " loaded");
                holder.setVisibility(true);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                super.onAdFailedToLoad(adRequestError);
                holder.setVisibility(false);
                LOG.log(String.format(Locale.ENGLISH, "adfox adbanner " + getData().getSize() + " error code: %d, message: %s", adRequestError.getCode(), adRequestError.getDescription()));
            }
        });

        // The flag is set as soon as a request goes out, whether or not the banner later loads.
        getData().setShowed(true);
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder view, int position) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder view, int position) {

    }

    public static class Data {
        private boolean showed;
        /**
         * Defaults to 1, the small banner, but the item's constructor always overwrites it.
         */
        private int size = 1;

        public void setShowed(boolean mShowed) {
            showed = mShowed;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner_view)
        public AdView adView;

        public View root;

        public ViewHolder(View mainHolder, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(mainHolder);
            root = mainHolder;
            root.setOnClickListener(onClickListener);
            root.setOnLongClickListener(onLongClickListener);
            ButterKnife.bind(this, mainHolder);
        }

        /**
         * Showing restores wrap-content height and full width, while hiding marks the row GONE and
         * shrinks it to height 1 and width 0. The setLayoutParams call is needed because changing
         * the params object alone does not trigger a new layout.
         */
        public void setVisibility(boolean mIsVisible) {
            ViewGroup.LayoutParams param = itemView.getLayoutParams();

            if (mIsVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 1;
                param.width = 0;
            }

            itemView.setLayoutParams(param);
        }
    }
}

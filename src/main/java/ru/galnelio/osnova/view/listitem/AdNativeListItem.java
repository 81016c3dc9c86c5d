/*
 * Describes a list row that shows one native ad, loaded lazily on its first bind. When it is bound
 * with no ad stored and no request running, the item builds a NativeAdLoader, marks itself loading
 * and registers itself as the load listener. Each load callback stores the ad in one of three
 * fields, clears the loading flag and posts RxEventOnAdUpdated. A later bind then puts the stored
 * ad into the NativeBannerView, and the row stays collapsed until an ad exists. Ads are kept on
 * the item, not on the holder, so any holder bound to it can display them.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeImageAd;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.Locale;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.util.LOG;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnAdUpdated;
import ru.elbevik.app.torravo.R;

public class AdNativeListItem implements NativeAdLoader.OnImageAdLoadListener, OsnovaListItem {
    Data data = new Data();
    /**
     * Replaced by each loadAd call. Holding it in a field keeps the loader referenced while its
     * request runs.
     */
    private NativeAdLoader adLoader;

    /**
     * bindViewHolder checks these in the order image, content, app install and shows the first one
     * that is not null.
     */
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private NativeImageAd imageAd;


    public boolean isAd() {
        return true;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return 38;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, null, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ad_native, parent, false), onClickListener, onLongClickListener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;

        // Loading is started from bind, but only when no request is running and no ad is stored.
        // After a failure, loading is false again and all three fields are still null, so the next
        // bind retries.
        if (!getData().isLoading() && isAdEmpty()) {
            loadAd();
        }

        if (imageAd != null) {
            holder.setVisibility(true);
            holder.nativeBannerView.setAd(imageAd);
            imageAd.loadImages();
            getData().setShown(true);
        } else if (contentAd != null) {
            holder.setVisibility(true);
            holder.nativeBannerView.setAd(contentAd);
            contentAd.loadImages();
            getData().setShown(true);
        } else if (appInstallAd != null) {
            holder.setVisibility(true);
            holder.nativeBannerView.setAd(appInstallAd);
            appInstallAd.loadImages();
            getData().setShown(true);
        } else {
            // With no ad yet, including while the request is still running, the row is collapsed.
            holder.setVisibility(false);
        }
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder view, int position) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder view, int position) {

    }

    public static class Data {
        public boolean shown;
        /**
         * Set to true by loadAd before the request starts, and set to false by every load
         * callback, whether it reports success or failure.
         */
        public boolean loading;

        public void setShown(boolean showed) {
            shown = showed;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.native_template)
        public NativeBannerView nativeBannerView;

        public View root;

        public ViewHolder(View mainHolder, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(mainHolder);
            root = mainHolder;
            root.setOnClickListener(onClickListener);
            root.setOnLongClickListener(onLongClickListener);
            ButterKnife.bind(this, mainHolder);
        }

        /**
         * Shown rows get wrap-content height and full width. Hidden rows are GONE with zero height
         * and width, and setLayoutParams applies the change.
         */
        public void setVisibility(boolean mIsVisible) {
            ViewGroup.LayoutParams param = itemView.getLayoutParams();

            if (mIsVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }

            itemView.setLayoutParams(param);
        }
    }


    /**
     * The configuration takes the native block id from AppConfiguration. The loader uses the
     * application context from OsnovaUIHelper and reports back to this item.
     */
    private void loadAd() {
        final NativeAdLoaderConfiguration adLoaderConfiguration = new NativeAdLoaderConfiguration.Builder(
                AppConfiguration.getInstance().getNativeAdBlockId(), false).build();

        // create an ad loader
        adLoader = new NativeAdLoader(OsnovaUIHelper.getAppContext(), adLoaderConfiguration);
        adLoader.setOnLoadListener(this);

        // create an ad request
        final AdRequest adRequest = AdRequest.builder()
                .withParameters(AppConfiguration.getInstance().getNativeAdParameters())
                .build();

        // load an ad
        getData().setLoading(true);
        // The flag is raised before loadAd so that a bind arriving while the request runs does not
        // start a second one.
        adLoader.loadAd(adRequest);
    }

    /*
     * Any of the three types of native ads may be loaded, so all of them have to be checked.
     */
    public boolean isAdEmpty() {
        return appInstallAd == null && contentAd == null && imageAd == null;
    }


    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        // Only the flag is cleared and no ad is stored, so isAdEmpty stays true and the next bind
        // starts a new request.
        getData().setLoading(false);
        LOG.log(String.format(Locale.ENGLISH, "adfox error code: %d, message: %s", adRequestError.getCode(),
                adRequestError.getDescription()));
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        getData().setLoading(false);
        // The ad is stored but not displayed here. shown is reset so the ad counts as unseen until
        // bindViewHolder sets it, and the posted event is the only signal this code sends that new
        // content exists.
        appInstallAd = nativeAppInstallAd;
        getData().setShown(false);

        RxBus.getInstance().post(new RxEventOnAdUpdated());
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        getData().setLoading(false);
        contentAd = nativeContentAd;
        getData().setShown(false);

        RxBus.getInstance().post(new RxEventOnAdUpdated());
    }

    @Override
    public void onImageAdLoaded(NativeImageAd nativeImageAd) {
        getData().setLoading(false);
        imageAd = nativeImageAd;
        getData().setShown(false);

        RxBus.getInstance().post(new RxEventOnAdUpdated());
    }
}

/*
 * Loads one native ad when constructed and shows it as a list row. loadAds clears any held ad,
 * builds the request parameters and moves to the UI thread, where requestAd creates a loader with
 * this object as its listener. Each load callback stores its ad and posts an AdUpdateEvent with
 * shouldUpdate set, so the list can rebind. bindViewHolder then shows whichever ad is held, and
 * isEmpty reports whether any has arrived.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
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

import java.util.HashMap;
import java.util.Map;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.otto.AdUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BusProvider;

import torravo.sdk.util.TJUIHelper;

public class AdItemNormal implements View.OnClickListener, NativeAdLoader.OnImageAdLoadListener, AdItem {
    /**
     * Replaced with a new loader on each requestAd call.
     */
    private NativeAdLoader loader;
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private NativeImageAd imageAd;

    public AdItemNormal() {
        loadAds();
    }

    @Override
    public int getItemType() {
        // ADFOX has ordinal 0, so this returns Integer.MIN_VALUE + 4 = -2147483644, distinct from
        // the banner items' MIN_VALUE + 2 and MIN_VALUE + 3.
        return (int) (Integer.MIN_VALUE + 4 + AdItem.IDs.ADFOX.ordinal());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_item_ad_fixed_size_fullscreen, parent, false)
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        if (contentAd != null) {
            h.nativeBannerView.setAd(contentAd);
            h.rootView.setVisibility(View.VISIBLE);
            // Image loading starts only after the ad has been attached to the banner view.
            contentAd.loadImages();
        } else if (appInstallAd != null) {
            h.nativeBannerView.setAd(appInstallAd);
            h.rootView.setVisibility(View.VISIBLE);
            appInstallAd.loadImages();
        } else if (imageAd != null) {
            h.nativeBannerView.setAd(imageAd);
            h.rootView.setVisibility(View.VISIBLE);
            imageAd.loadImages();
        }
    }

    private void clearAds() {
        contentAd = null;
        imageAd = null;
        appInstallAd = null;
    }

    public void loadAds() {
        // Clearing first makes isEmpty true until a callback delivers a fresh ad.
        clearAds();
        // Key/value pairs forwarded unchanged as the ad request's parameters.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("adf_ownerid", "YOUR_ADFOX_OWNER_ID");
        parameters.put("adf_p1", "YOUR_ADFOX_P1");
        parameters.put("adf_p2", "YOUR_ADFOX_P2");
        parameters.put("adf_pt", "b");
        parameters.put("adf_pd", "");
        parameters.put("adf_pw", "");
        parameters.put("adf_pv", "");
        parameters.put("adf_prr", "");
        parameters.put("adf_pdw", "");
        parameters.put("adf_pdh", "");
        parameters.put("adf_puid1", "");
        parameters.put("adf_puid2", "");
        parameters.put("adf_puid3", "");
        parameters.put("adf_puid4", "");
        parameters.put("adf_puid11", "");
        parameters.put("adf_puid12", "");
        parameters.put("adf_puid13", "");
        parameters.put("adf_puid14", "");
        parameters.put("adf_puid21", "");
        parameters.put("adf_puid22", "");
        parameters.put("adf_puid31", "");

        // Loader creation is posted to the current activity's UI thread; a null current activity
        // would throw here before any request is made.
        TJUIHelper.getCurrentActivity().runOnUiThread(() -> requestAd(parameters));
    }

    /**
     * Builds a fresh loader on the application context on each call, registers this object for the
     * load callbacks and starts the request with the given parameters.
     */
    final void requestAd(final Map parameters) {
        final NativeAdLoaderConfiguration nativeAdLoaderConfiguration =
                new NativeAdLoaderConfiguration.Builder("YOUR_YANDEX_AD_UNIT_ID", false).build();

        loader = new NativeAdLoader(TJUIHelper.getAppContext(), nativeAdLoaderConfiguration);
        loader.setOnLoadListener(this);
        final AdRequest adRequest = AdRequest.builder().withParameters(parameters).build();
        loader.loadAd(adRequest);
    }

    @Override
    public boolean isEmpty() {
        return (appInstallAd == null && contentAd == null && imageAd == null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A failed load stores nothing and posts no event, so after loadAds the item stays empty.
     */
    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
    }

    /**
     * Each of the three load callbacks stores its ad in its own field and posts an ADFOX
     * AdUpdateEvent with shouldUpdate set, so a listener on the bus can rebind the row.
     */
    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        appInstallAd = nativeAppInstallAd;

        AdUpdateEvent ce = new AdUpdateEvent(AdItem.IDs.ADFOX);
        ce.setShouldUpdate(true);
        BusProvider.getBus().post(ce);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        contentAd = nativeContentAd;

        AdUpdateEvent ce = new AdUpdateEvent(AdItem.IDs.ADFOX);
        ce.setShouldUpdate(true);
        BusProvider.getBus().post(ce);
    }

    @Override
    public void onImageAdLoaded(NativeImageAd nativeImageAd) {
        imageAd = nativeImageAd;

        AdUpdateEvent ce = new AdUpdateEvent(AdItem.IDs.ADFOX);
        ce.setShouldUpdate(true);
        BusProvider.getBus().post(ce);
    }

    /**
     * Keeps the inflated root so bindViewHolder can make it visible; ButterKnife.bind fills
     * nativeBannerView by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        @BindView(R.id.adfoxBannerView)
        public NativeBannerView nativeBannerView;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            ButterKnife.bind(this, v);
        }
    }

}

/*
 * Opens a single Entry, passed as a serializable extra, in an EntrySingleFragment, reusing the one
 * already attached under its class-name tag. It may then load a full-screen interstitial ad: only
 * when the configuration enables interstitials and the user is a guest or a logged-in user without
 * an active subscription. getPrimaryColor builds that ad request from the configured block id and
 * parameters and shows the ad as soon as it loads. A missing entry ends with an error toast and
 * finish.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.util.Locale;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.mvp.view.fragment.EntrySingleFragment;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.LOG;

/**
 * Activity для открытия поста
 */
public class EntrySingleActivity extends OsnovaToolbarActivity
{
    /**
     * Only the entry is put here, so the section colors read in onCreate take their
     * Integer.MIN_VALUE defaults.
     */
    public static void launch(Activity c, Entry entry) {
        c.startActivity(new Intent(c, EntrySingleActivity.class).putExtra("entry", entry));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        if (getIntent().getSerializableExtra("entry") != null) {
            // On recreation the attached fragment is kept with its state instead of being rebuilt
            // from the intent.
            Fragment f = getSupportFragmentManager().findFragmentByTag(EntrySingleFragment.class.getName());
            if (f == null) {
                f = EntrySingleFragment.newInstance(
                        (Entry)getIntent().getSerializableExtra("entry"),
                        getIntent().getIntExtra("section_color", Integer.MIN_VALUE),
                        getIntent().getIntExtra("section_color_dark", Integer.MIN_VALUE));
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, f, EntrySingleFragment.class.getName())
                    .commitAllowingStateLoss();
            // The ad is requested when interstitials are on and the user is a guest, or is logged
            // in with no advanced access, no subscription or an inactive one. Example: a guest
            // gets an ad; a logged-in user with an active subscription does not.
            if (AppConfiguration.getInstance().isInterstitialAdsEnabled() &&
                    (!Auth.getInstance().isLoggedIn() ||
                     Auth.getInstance().isLoggedIn() &&
                     (Auth.getInstance().getUser().getAdvancedAccess() == null ||
                      Auth.getInstance().getUser().getAdvancedAccess().getSubscription() == null ||
                     !Auth.getInstance().getUser().getAdvancedAccess().getSubscription().isActive())
                    )) {
                // onCreate runs again on each recreation, so the ad request is repeated then too.
                getPrimaryColor();
            }
        } else {
            Toast.makeText(getApplicationContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_activity_initialize, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Does nothing unless both the block id and the ad parameters are configured.
     */
    private void getPrimaryColor() {
        if (AppConfiguration.getInstance().getInterstitialBlockId() != null && AppConfiguration.getInstance().getInterstitialAdParameters() != null) {
            // Final so the listener below can call show on this same instance.
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setBlockId(AppConfiguration.getInstance().getInterstitialBlockId());
            AdRequest adRequest = AdRequest.builder()
                    .withParameters(AppConfiguration.getInstance().getInterstitialAdParameters())
                    .build();

            mInterstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {
                @Override
                public void onInterstitialLoaded() {
                    // Shows the ad as soon as loading completes.
                    mInterstitialAd.show();
                    LOG.debug("adfox full screen success: onInterstitialLoaded");
                }

                @Override
                public void onInterstitialFailedToLoad(AdRequestError adRequestError) {
                    // A failed load only logs the error code and description; the entry screen is
                    // unaffected.
                    super.onInterstitialFailedToLoad(adRequestError);
                    LOG.debug(String.format(Locale.ENGLISH, "adfox full screen error code: %d, message: %s", adRequestError.getCode(), adRequestError.getDescription()));
                }
            });

            // The outcome is reported through the listener set above.
            mInterstitialAd.loadAd(adRequest);
        }
    }
}

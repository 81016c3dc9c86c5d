/*
 * Main screen activity that logs its opening and sets the toolbar navigation icon. On the first
 * launch it starts the guide screen and opens the left drawer one second later. When destroyed, it
 * may rearm the rate banner, with a delay chosen from the banner helper's stored answers.
 */
package ru.elbevik.app.torravo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import java.util.Date;

import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.GuideActivity;
import ru.elbevik.app.torravo.view.activity.TJNavigationActivity;

import torravo.sdk.TJSDK;

public class Main extends TJNavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The open is recorded before super.onCreate runs.
        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.MAIN);
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(2130837759);

        initFirstLaunch();
    }

    private void initFirstLaunch() {
        TJSDK.getInstance().onMainOpened();
        // The flag defaults to true when never stored, and it is cleared before the guide starts,
        // so later creations of this activity skip this block.
        if (SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesHelper.PREFS.APP_IS_FIRST_LAUNCH, true)) {
            SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesHelper.PREFS.APP_IS_FIRST_LAUNCH, false);
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }, 1000);
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BannerHelper.BannerRateHelper helper = BannerHelper.getInstance().getRateHelper();
        // Acts only once the stored enable time has passed. Interest 0 rearms after 7 days,
        // 604,800,000 ms, which fits in an int. Interest -1 together with sendMail -1 rearms after
        // 60 days, and the L suffix is needed there because 5,184,000,000 ms exceeds
        // Integer.MAX_VALUE. Any other combination leaves the banner unchanged.
        if(helper.getEnableTime() <= new Date().getTime()){
            if(helper.getInteresting() == 0) {
                helper.resetRateBanner();
                helper.setEnableTime(true, 7 * 24 * 60 * 60 * 1000);
            }
            if(helper.getInteresting() == -1){
                if(helper.getSendMail() == -1){
                    helper.resetRateBanner();
                    helper.setEnableTime(true, 60L * 24 * 60 * 60 * 1000);
                }
            }
        }
    }
}

/*
 * On each broadcast, checks connectivity through DataLoadingHelper; when connected and an activity
 * is current, tells the SDK the connection is back, otherwise it only logs the state.
 */
package ru.elbevik.app.torravo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.LOG;

import torravo.sdk.TJSDK;
import torravo.sdk.util.TJUIHelper;

public class InternetConnectionReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (DataLoadingHelper.isConnected(context)) {

            if (TJUIHelper.getCurrentActivity() != null) {
                TJSDK.getInstance().onConnectionRestored();
            }
            LOG.log("connected");
        } else {
            LOG.log("disconnected");
        }

    }
}

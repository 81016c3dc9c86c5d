/*
 * On any received broadcast, launches TJFragmentContainerActivity by explicit package and class
 * name, passing id_fragment 8 and a raw flags value.
 */
package ru.elbevik.app.torravo.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class SecretCodeBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent();
        i.setClassName("ru.elbevik.app.torravo", "ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity");
        i.setFlags(268435456);
        i.putExtra("id_fragment", 8);
        context.startActivity(i);
    }
}

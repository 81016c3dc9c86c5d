/*
 * Turns incoming push messages into system notifications. onHandleIntent asks GoogleCloudMessaging
 * for the message type and passes non-empty "gcm" extras to showNotification, which parses them
 * into a TJPush, builds a one-shot PendingIntent for the push type and posts the notification. The
 * intent is then completed through GcmBroadcastReceiver.completeWakefulIntent at the end of
 * onHandleIntent.
 */
package ru.elbevik.app.torravo.util;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.model.TJPush;

public class GcmIntentService extends IntentService {
    /**
     * Looked up afresh on each showNotification call.
     */
    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Other message types are ignored but still reach the completion step below.
            if ("gcm".equals(messageType)) {
                showNotification(extras);
            }
        }

        // Runs after the branch above, whether or not a notification was posted.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * ID plays two roles: before the switch it is the PendingIntent request code and the
     * from_notification extra, after it the notification id. It starts random, is replaced by the
     * push id when that is not -1, and most cases then overwrite it with a fixed per-kind number,
     * so a newer push of the same kind replaces the older notification, e.g. REPLY_PAPER and
     * REPLY_CLUB both post under 100502.
     */
    private void showNotification(Bundle bundle) {
        logBundle(bundle);
        PendingIntent intent = null;
        int ID = new Random().nextInt();

        notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);

        TJPush tjPush = new TJPush(bundle);

        if (tjPush.id != -1)
            ID = tjPush.id;

        // Paper cases pass type 0 and club cases type 1; a push type not listed leaves intent
        // null, so the notification gets no tap action.
        switch (tjPush.getPushType()) {
            case PAPER_NEW:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12).putExtra("id", tjPush.paperId).putExtra("from_notification", ID)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_ONE_SHOT);
                ID = 100501;
                break;
            case CLUB_NEW:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 4).putExtra("id", tjPush.paperId)
                        .putExtra("is_push", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100500;
                break;
            case TJ_CHOICE_PAPER:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 0).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100504;
                break;
            case TJ_CHOICE_CLUB:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 1).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100504;
                break;
            case REPLY_PAPER:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 0).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100502;
                break;
            case REPLY_CLUB:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 1).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100502;
                break;
            case LIKE_PAPER:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 0).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100503;
                break;
            case LIKE_CLUB:
                intent = PendingIntent.getActivity(this, ID, new Intent(this, TJFragmentContainerActivity.class)
                        .putExtra("from_notification", ID).putExtra("id_fragment", 5).putExtra("id", tjPush.paperId)
                        .putExtra("comment_selected", tjPush.commentId).putExtra("type", 1).putExtra("from_paper", false)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                ID = 100503;
                break;
            // BREAKING opens webview_url through ACTION_VIEW and keeps the random or push ID, so
            // separate breaking pushes do not replace each other unless they share a push id.
            case BREAKING:
                intent = PendingIntent.getActivity(this, ID, new Intent(Intent.ACTION_VIEW, Uri.parse(tjPush.webview_url))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_ONE_SHOT);
                break;
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(2130837815)
                .setContentTitle("TorraVo").setStyle(new NotificationCompat.BigTextStyle().bigText(tjPush.message))
                .setAutoCancel(true).setContentText(tjPush.message);
        // Sound plays only when the preference is set; it defaults to off.
        if (SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesHelper.PREFS.APP_PUSH_SOUND, false)) {
            mBuilder.setSound(soundUri);
        }

        if (intent != null)
            mBuilder.setContentIntent(intent);

        // Nothing is posted for a null or empty message, even though the PendingIntent has already
        // been created.
        if (tjPush.message != null && tjPush.message.length() > 0)
            notificationManager.notify(ID, mBuilder.build());
    }

    /**
     * Logs each extra as key, value and value class, for inspecting incoming payloads.
     */
    private void logBundle(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            LOG.log(String.format("%s %s (%s)", key,
                    value.toString(), value.getClass().getName()));
        }
    }
}

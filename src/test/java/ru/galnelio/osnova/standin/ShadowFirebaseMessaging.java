package ru.galnelio.osnova.standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for Firebase Cloud Messaging under Robolectric: on a device the FirebaseApp comes from the google-services
 * start-up provider and topic (un)subscriptions go to Google's servers, neither of which a run here has. This one
 * answers every (un)subscription at once with success and keeps the set of subscribed topics.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /** The topics this device is subscribed to now. */
    public static final Set<String> topics = ConcurrentHashMap.newKeySet();

    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        return instance;
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}

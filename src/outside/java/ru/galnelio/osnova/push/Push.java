/*
 * Keeps the user's push settings as a bitmask in shared preferences and mirrors them into Firebase
 * Cloud Messaging topic subscriptions. initialize fetches the mask from the server and stores it
 * without sending it back. It then makes sure a per-user topic is fetched and subscribed.
 * setSetting changes bits locally and sends the new mask to the server. Each stored change re-runs
 * subscribeTopics and posts RXEventOnPushSettingsChanged on the RxBus, and one shared instance
 * lives in a static field.
 */
package ru.galnelio.osnova.push;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.schedulers.Schedulers;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.IntegerResult;
import ru.galnelio.osnova.sdk.model.OsnovaResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.StringResult;
import ru.galnelio.osnova.util.LOG;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumPush;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RXEventOnPushSettingsChanged;

public class Push {

	private static Push instance;
	private OsnovaConfiguration configuration;
	private Context context;
	/**
	 * Stays LOADING until the server settings have been fetched once. A failed fetch leaves it
	 * there, so isInitialized stays false.
	 */
	private STATE state = STATE.LOADING;

	public void cancelNotifications(Context context) {
		if (context != null) {
			// Clears the notifications this app has shown. A null context does nothing.
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}

	private enum STATE {
		LOADING,
		INITIALIZED
	}

	public Push(Context context, OsnovaConfiguration configuration) {
		this.context = context;
		this.configuration = configuration;
	}

	/**
	 * Only the first call's context and configuration are kept, and later arguments are ignored.
	 */
	public static Push getInstance(Context context, OsnovaConfiguration configuration) {
		if (instance == null) {
			instance = new Push(context, configuration);
		}
		return instance;
	}

	public void initialize() {
		LOG.debug("PUSH", "initialize");

		API.getInstance().getService().userPushSettingsGet()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new OsnovaObserver<IntegerResult>() {
					@Override
					public void onResult(IntegerResult result) {
						// Passing false keeps the server's own value from being sent straight back
						// to it, while applyBitmask still resubscribes the topics.
						applyBitmask(result.getResult(), false);
						setState(STATE.INITIALIZED);

						// A user topic is requested only when none is stored. A failed request
						// still subscribes the shared topics.
						if (getTopicUser() == null) {
							API.getInstance().getService().userPushTopic()
									.subscribeOn(Schedulers.io())
									.observeOn(Schedulers.io())
									.subscribe(new OsnovaObserver<StringResult>() {
										@Override
										public void onResult(StringResult result) {
											subscribeTopicUser(result.getResult());
											subscribeTopics();
										}

										@Override
										public void onFailure(OsnovaResultError error) {
											subscribeTopics();
										}
									});
						} else {
							subscribeTopics();
						}
					}

					@Override
					public void onFailure(OsnovaResultError error) {
						subscribeTopics();
					}
				});
	}

	private void sendSettings(int bitmask) {
		LOG.debug("PUSH", "sendSettings " + bitmask);

		// The mask is sent as a decimal string. The local value is already stored, so a failed
		// update is only logged and the local and server masks can differ.
		API.getInstance().getService().userPushSettingsUpdate("" + bitmask)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new OsnovaObserver<OsnovaResult>() {
					@Override
					public void onResult(OsnovaResult result) {}

					@Override
					public void onFailure(OsnovaResultError error) {
						LOG.debug("PUSH", "sendSettings failed " + bitmask + " " + error);
					}
				});
	}

	private void subscribeTopics() {
		LOG.debug("PUSH", "subscribe to topics");

		FirebaseMessaging.getInstance().subscribeToTopic("global1");
		FirebaseMessaging.getInstance().subscribeToTopic("global2");
		FirebaseMessaging.getInstance().subscribeToTopic("global3");
		FirebaseMessaging.getInstance().subscribeToTopic("global4");
		FirebaseMessaging.getInstance().subscribeToTopic("global5");

		// bit 1 of the settings bitmask enables the news topic
		if (hasSetting(1)) {
			FirebaseMessaging.getInstance().subscribeToTopic("news");
		} else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
		}

		// The test topic is dropped on every call, whatever the settings.
		FirebaseMessaging.getInstance().unsubscribeFromTopic("test");

		if (getTopicUser() != null) {
			LOG.debug("PUSH", "subscribe to topic " + getTopicUser());
			FirebaseMessaging.getInstance().subscribeToTopic(getTopicUser());
		}
	}

	public synchronized static Push peekInstance() {
		return instance;
	}

	public boolean hasSetting(int checkValue) {
		// True only when every bit of checkValue is set. With the default 25, hasSetting(1) and
		// hasSetting(8) are true and hasSetting(2) is false.
		return (getBitmask() & checkValue) == checkValue;
	}

	public void setSetting(int checkValue, boolean setTrue) {
		// Bits are added or subtracted only when their state differs, so for a single-bit value
		// this sets or clears it. From 25, (2, true) gives 27 and (1, false) gives 24.
		if (setTrue) {
			if (!hasSetting(checkValue)) {
				saveBitmask(getBitmask() + checkValue);
			}
		} else {
			if (hasSetting(checkValue)) {
				saveBitmask(getBitmask() - checkValue);
			}
		}
	}

	private int getBitmask() {
		// 25 is the default settings bitmask
		return SharedPreferencesHelper.getInstance().getInt(SharedPreferencesEnumPush.SETTINGS_BITMAP, 25);
	}

	private void saveBitmask(int bitmask) {
		applyBitmask(bitmask, true);
	}

	/**
	 * The order is store, then optionally send, then resubscribe and post the event, so anything
	 * reacting to the event already sees the new value through getBitmask.
	 */
	private void applyBitmask(int bitmask, boolean send_to_server) {
		LOG.debug("PUSH", "setBitmask " + bitmask);
		SharedPreferencesHelper.getInstance().putInt(SharedPreferencesEnumPush.SETTINGS_BITMAP, bitmask);
		if (send_to_server) {
			sendSettings(bitmask);
		}
		subscribeTopics();
		RxBus.getInstance().post(new RXEventOnPushSettingsChanged());
	}

	public void subscribeTopicUser(String topic) {
		// Dropping the previous topic first means at most one user topic is stored and subscribed
		// here. A null topic just clears it.
		unsubscribeTopicUser();

		if (topic != null) {
			LOG.debug("PUSH", "subscribeTopicUser " + topic);
			FirebaseMessaging.getInstance().subscribeToTopic(topic);
			SharedPreferencesHelper.getInstance().putString(SharedPreferencesEnumPush.TOPIC_USER, topic);
		}
	}

	private String getTopicUser() {
		return SharedPreferencesHelper.getInstance().getString(SharedPreferencesEnumPush.TOPIC_USER);
	}

	public void unsubscribeTopicUser() {
		if (getTopicUser() != null) {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(getTopicUser());
			SharedPreferencesHelper.getInstance().putString(SharedPreferencesEnumPush.TOPIC_USER, null);
		}
	}

	private void setState(STATE state) {
		this.state = state;
	}

	public boolean isInitialized() {
		return state == STATE.INITIALIZED;
	}

}

/*
 * Process-wide singleton that holds login state and keeps session data as strings in a
 * PreferenceStore. User info and the chat and video configs are stored as Gson JSON, next to the
 * chat token, the FCM token and a generated device id. Every method that touches storage first
 * calls ensurePreferences, so the store is built lazily from the first context it receives. login
 * saves the user and switches to UserSession; clearSession removes the user and video config,
 * resets to GuestSession and clears the user data held by Crashlytics and Firebase Analytics. Chat
 * data has its own save and clear pair, and clearSession leaves it alone. FCM token access is
 * wrapped in RxJava types, so nothing runs until a subscriber arrives.
 */
package app.session;

import android.content.Context;

import app.core.state.GuestSession;
import app.core.state.SessionState;
import app.core.state.UserSession;
import app.session.model.UserInfo;
import app.session.prefs.PreferenceStore;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.teldarcapital.eventelling.abogadosdemadrid.R;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.NoFCMTokenException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.VideoConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.ChatConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.UserChat;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.UUID;

/**
 * Clase que devuelve como funcionaria el usuario como invitado o con sesión iniciada
 */
public class SessionManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static SessionManager instance;
	public PreferenceStore preferenceStore;
	/**
	 * In-memory copy of the user, filled by saveUser or by the first getUser that finds a stored
	 * value, and set to null by clearSession.
	 */
	public UserInfo userInfo;
	/**
	 * Stays null until getSessionState, login or clearSession sets it.
	 */
	public SessionState sessionState;

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

    public void saveUser(Context context, UserInfo userInfo) {
	    ensurePreferences(context);
        PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
        preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.user", new Gson().toJson(userInfo, UserInfo.class));
        preferenceEditor.apply();
        // Updates the cache as well, so getUser returns the new object without parsing the
        // preferences again.
        this.userInfo = userInfo;
    }

	public ChatConfig getChatConfig(Context context) {
		ensurePreferences(context);
		// A missing key and a stored empty string both mean there is no config, and saveChatConfig
		// writes "" for null so that it reads back as null here.
		String packed = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_config", "");
		if (packed.isEmpty())
			return null;
		else
			return new Gson().fromJson(packed, ChatConfig.class);
	}

	public String getChatToken(Context context) {
		ensurePreferences(context);
		return preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_token", "");
	}

	public UserChat getChatUser(Context context){
		ensurePreferences(context);
		String packed = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_user", "");
		if (packed.isEmpty())
			return null;
		else
			return new Gson().fromJson(packed, UserChat.class);
	}

	public Single<String> getFcmToken(Context context) {
		return Single.fromCallable(() -> {
			ensurePreferences(context);
			// A null default tells a missing key apart from a stored value, and the Single then
			// fails with NoFCMTokenException, which ApiRestClient catches.
			String fcmToken = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.fcm_token", null);
			if (fcmToken == null)
				throw new NoFCMTokenException();
			else
				return fcmToken;
		});
	}

	public UserInfo getUser(Context context) {
		// The cache wins over the preferences. After clearSession, both the cache and the key are
		// gone, so this returns null.
		if (userInfo != null)
			return userInfo;

		ensurePreferences(context);

		String packed = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.user", null);
		// If no user is stored, userInfo stays null and null is returned.
		if (packed != null) {
			userInfo = new Gson().fromJson(packed, UserInfo.class);
		}
		return userInfo;
	}

	public VideoConfig getVideoConfig(Context context) {
		ensurePreferences(context);
		String packed = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.video_config", "");
		if (packed.isEmpty())
			return null;
		else
			return new Gson().fromJson(packed, VideoConfig.class);
	}

	/**
	 * Only the first context is used, and later calls with other contexts keep the existing store.
	 */
	public final void ensurePreferences(Context context) {
		if (preferenceStore == null)
			this.preferenceStore = new PreferenceStore(context);
	}

	public void clearSession(Context context) {

		ensurePreferences(context);

		PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
		// Chat keys, the FCM token and the device id survive this, and chat data is removed only
		// by clearChatSession.
		preferenceEditor.remove("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.user");
		preferenceEditor.remove("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.video_config");
		preferenceEditor.apply();

		sessionState = new GuestSession();
		userInfo = null;

		// The Crashlytics identity is reset only when Fabric has been initialized.
		if (Fabric.isInitialized()) {
			Crashlytics.setUserIdentifier(null);
			Crashlytics.setUserEmail(null);
			Crashlytics.setUserName(null);
		}
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_name), null);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_last_name), null);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_email), null);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_phone), null);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_app_mobile_guid), null);
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_groups), null);
		firebaseAnalytics.setUserId(null);
	}

	public void clearChatSession(Context context){
		ensurePreferences(context);

		PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
		preferenceEditor.remove("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_config");
		preferenceEditor.remove("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_user");
		preferenceEditor.remove("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_token");
		preferenceEditor.apply();
	}

	public void login(Context context, UserInfo userInfo) {
		// saveUser runs first, so the preferences and the cache hold the user before the analytics
		// values are set.
		saveUser(context, userInfo);

		if (Fabric.isInitialized()) {
			Crashlytics.setUserIdentifier(userInfo.getAppMobileGuid());
			Crashlytics.setUserEmail(null);
			Crashlytics.setUserName(null);
		}
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		// Each text property is cut to at most 36 characters, and Math.min keeps substring within
		// range. A 40-character email keeps its first 36, a 10-character name is unchanged, and
		// the GUID is passed in full.
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_name),
				userInfo.getFirstName().substring(0, Math.min(userInfo.getFirstName().length(), 36)));
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_last_name),
				userInfo.getLastName().substring(0, Math.min(userInfo.getLastName().length(), 36)));
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_email),
				userInfo.getEmail().substring(0, Math.min(userInfo.getEmail().length(), 36)));
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_phone),
				userInfo.getPhone().substring(0, Math.min(userInfo.getPhone().length(), 36)));
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_app_mobile_guid),
				userInfo.getAppMobileGuid());
		firebaseAnalytics.setUserProperty(context.getString(R.string.fa_up_groups),
				userInfo.getGroups().substring(0, Math.min(userInfo.getGroups().length(), 36)));
		firebaseAnalytics.setUserId(String.valueOf(userInfo.getId()));

		// Only the in-memory state changes here; after a restart, getSessionState derives
		// UserSession from the stored user key.
		sessionState = new UserSession();
	}

	public SessionState getSessionState(Context context) {
		if (sessionState != null)
			return sessionState;

		ensurePreferences(context);
		// Only the stored user key decides this: saveUser writes it and clearSession removes it.
		if (preferenceStore.contains("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.user"))
			sessionState = new UserSession();
        else
		    sessionState = new GuestSession();
		return sessionState;
	}

	public Completable saveFcmToken(Context context, String token) {
		// The token is written only when the Completable is subscribed.
		return Completable.fromAction(() -> {
			ensurePreferences(context);
			PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
			preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.fcm_token", token);
			preferenceEditor.apply();
		});
	}

	public String getDeviceId(Context context) {

		String deviceId;
		ensurePreferences(context);

		// A random UUID is made once and then persisted, so later calls return the same id.
		// clearSession never removes it.
		if (preferenceStore.contains("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.app_mobile_device_id")) {
			deviceId = preferenceStore.getString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.app_mobile_device_id", "");
		} else {
			deviceId = UUID.randomUUID().toString();
			PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
			preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.app_mobile_device_id", deviceId);
			preferenceEditor.apply();
		}
		return deviceId;
	}

	public void saveChatConfig(Context context, ChatConfig chatConfig) {
		ensurePreferences(context);

		PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
		// A null config is stored as "", which getChatConfig reads back as null.
		String packed = chatConfig!=null?new Gson().toJson(chatConfig, ChatConfig.class):"";
		preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_config", packed);
		preferenceEditor.apply();
	}

	public void saveVideoConfig(Context context, VideoConfig videoConfig) {
		ensurePreferences(context);

		PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
		String packed = videoConfig!=null?new Gson().toJson(videoConfig, VideoConfig.class):"";
		preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.video_config", packed);
		preferenceEditor.apply();
	}

	public void saveChatSession(Context context, UserChat userChat, String token) {
		ensurePreferences(context);

		PreferenceStore.PreferenceEditor preferenceEditor = preferenceStore.edit();
		String packedChatUser = new Gson().toJson(userChat, UserChat.class);
		// The token and the chat user are written in one apply, so they are saved together.
		preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_token", token);
		preferenceEditor.putString("com.teldarcapital.eventelling.abogadosdemadrid.pref.session.chat_user", packedChatUser);
		preferenceEditor.apply();
	}
}

/*
 * Tests SessionManager's storage of the user, configs, chat session, push token and device id.
 * restart() drops the singleton, so a value read afterwards must come from preferences rather than
 * the old instance's memory. Analytics calls are checked through the log lines FirebaseAnalytics
 * writes here.
 */
package app.session;

import static org.junit.Assert.*;

import android.content.Context;

import app.core.state.GuestSession;
import app.core.state.UserSession;
import app.session.model.UserInfo;

import com.google.gson.Gson;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.NoFCMTokenException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.VideoConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.ChatConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.UserChat;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	/**
	 * 43 characters long; login is expected to send it whole to analytics, unlike the email.
	 */
	static final String GUID = "0123456789-0123456789-0123456789-0123456789";
	/**
	 * A full user with id 7; every field is set, so Gson fills them all.
	 */
	static final String USER = "{\"id\":7,\"firstName\":\"Ana\",\"lastName\":\"Ruiz\",\"email\":\"a-forty-character-address@example.org.es\","
			+ "\"phone\":\"600\",\"appMobileGuid\":\"" + GUID + "\",\"groups\":\"g\"}";

	Context context = RuntimeEnvironment.getApplication();
	SessionManager sessionManager;

	/**
	 * Parses USER afresh, so each caller gets its own object.
	 */
	static UserInfo user() {
		return new Gson().fromJson(USER, UserInfo.class);
	}

	/**
	 * Collects the messages logged under the analytics tag, one per setUserProperty or setUserId
	 * call.
	 */
	static List<String> analytics() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
			calls.add(item.msg);
		return calls;
	}

	/**
	 * A new manager starts with nothing cached, so reads after this prove the value was persisted.
	 */
	SessionManager restart() {
		SessionManager.instance = null;
		return sessionManager = SessionManager.getInstance();
	}

	@Before
	public void setUp() {
		restart();
	}

	@Test
	public void loginStoresUserAndSetsAnalytics() {
		sessionManager.login(context, user());
		assertTrue(sessionManager.getSessionState(context) instanceof UserSession);
		assertEquals(GUID, sessionManager.getUser(context).getAppMobileGuid());
		assertEquals(7, restart().getUser(context).getId());
		List<String> calls = analytics();
		assertTrue(calls.contains("setUserProperty name=Ana"));
		// The 40-character email arrives cut to its first 36 characters, so it ends in ".or".
		assertTrue(calls.contains("setUserProperty email=a-forty-character-address@example.or"));
		assertTrue(calls.contains("setUserProperty app_mobile_guid=" + GUID));
		// The user id 7 is passed to setUserId as text.
		assertTrue(calls.contains("setUserId 7"));
	}

	@Test
	public void sessionStateComesFromStoredUserAndIsCached() {
		assertTrue(sessionManager.getSessionState(context) instanceof GuestSession);
		sessionManager.saveUser(context, user());
		// saveUser only stores the user: the state cached by the first call stays GuestSession
		// until a new manager reads it, whereas login switches it at once.
		assertTrue(sessionManager.getSessionState(context) instanceof GuestSession);
		assertTrue(restart().getSessionState(context) instanceof UserSession);
	}

	@Test
	public void clearSessionKeepsChatPushAndDevice() {
		sessionManager.login(context, user());
		sessionManager.saveVideoConfig(context, new VideoConfig());
		sessionManager.saveChatSession(context, new UserChat(), "chat");
		sessionManager.saveFcmToken(context, "push").blockingAwait();
		String deviceId = sessionManager.getDeviceId(context);
		sessionManager.clearSession(context);
		assertTrue(sessionManager.getSessionState(context) instanceof GuestSession);
		// Log-out clears the analytics email and user id by sending null.
		assertTrue(analytics().contains("setUserProperty email=null"));
		assertTrue(analytics().contains("setUserId null"));
		restart();
		assertNull(sessionManager.getUser(context));
		assertNull(sessionManager.getVideoConfig(context));
		// These three values survive clearSession and the restart that follows.
		assertEquals("chat", sessionManager.getChatToken(context));
		assertEquals("push", sessionManager.getFcmToken(context).blockingGet());
		assertEquals(deviceId, sessionManager.getDeviceId(context));
	}

	@Test
	public void deviceIdIsPersisted() {
		String deviceId = sessionManager.getDeviceId(context);
		// The generated id is 36 characters long and reads back the same after a restart.
		assertEquals(36, deviceId.length());
		assertEquals(deviceId, restart().getDeviceId(context));
	}

	@Test
	public void fcmTokenIsSavedOnSubscribe() {
		sessionManager.getFcmToken(context).test().assertError(NoFCMTokenException.class);
		Completable save = sessionManager.saveFcmToken(context, "push");
		// saveFcmToken returns a Completable that does nothing until subscribed, so the token is
		// still missing here.
		sessionManager.getFcmToken(context).test().assertError(NoFCMTokenException.class);
		save.blockingAwait();
		assertEquals("push", sessionManager.getFcmToken(context).blockingGet());
	}

	@Test
	public void configsReadBackAndClear() {
		sessionManager.saveChatConfig(context, new Gson().fromJson("{\"basePath\":\"https://chat/\"}", ChatConfig.class));
		assertEquals("https://chat/", restart().getChatConfig(context).getBasePath());
		// Saving null clears a config, and its getter then gives null.
		sessionManager.saveChatConfig(context, null);
		assertNull(sessionManager.getChatConfig(context));
		sessionManager.saveVideoConfig(context, new VideoConfig());
		assertNotNull(sessionManager.getVideoConfig(context));
		sessionManager.saveVideoConfig(context, null);
		assertNull(sessionManager.getVideoConfig(context));
	}

	@Test
	public void chatSessionReadsBackAndClears() {
		sessionManager.login(context, user());
		sessionManager.saveChatSession(context, new UserChat(), "chat");
		assertEquals("chat", restart().getChatToken(context));
		assertNotNull(sessionManager.getChatUser(context));
		sessionManager.clearChatSession(context);
		// The cleared chat token reads as an empty string rather than null, while the logged-in
		// user stays.
		assertEquals("", sessionManager.getChatToken(context));
		assertNull(sessionManager.getChatUser(context));
		assertNotNull(sessionManager.getUser(context));
	}

	@Test
	public void videoFileNeedsMp4AndConfiguredUrl() {
		// With no video config saved, no link counts as a video file.
		assertFalse(VideoTransfer.isVideoFile(context, "https://videos/a.mp4"));
		sessionManager.saveVideoConfig(context, new Gson().fromJson("{\"url\":\"https://videos/\"}", VideoConfig.class));
		assertTrue(VideoTransfer.isVideoFile(context, "https://videos/a.mp4"));
		// A configured url is not enough: the link must also end in .mp4 and lie under that url.
		assertFalse(VideoTransfer.isVideoFile(context, "https://videos/a.mov"));
		assertFalse(VideoTransfer.isVideoFile(context, "https://other/a.mp4"));
	}
}

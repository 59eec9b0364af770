/*
 * Checks how the two REST clients set up calls and turn responses into errors. Headers come from
 * what SessionManager holds, so each test sets the session up through it before reading them. The
 * API client maps envelope status codes to error types and unwraps the body, while the chat client
 * passes the envelope through and maps only HTTP 401.
 */
package app.session;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.ChatTokenExpiredException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.PopupException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.TokenExpiredException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.UpdateRequiredException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.WrongLoginException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.ChatConfig;
import com.zappstudio.zappwebservices.exception.BaseException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

	Context context = RuntimeEnvironment.getApplication();
	SessionManager sessionManager;

	@Before
	public void setUp() {
		// Dropping the singleton makes getInstance build a new manager, so a state cached by an
		// earlier test cannot carry over.
		SessionManager.instance = null;
		sessionManager = SessionManager.getInstance();
	}

	static JsonElement response(int statusCode) {
		// Every envelope carries message "msg" and body [1], so tests can check that errors keep
		// the message and that the body is unwrapped.
		return JsonParser.parseString("{\"statusCode\":" + statusCode + ",\"message\":\"msg\",\"body\":[1]}");
	}

	@Test
	public void guestHeadersFallBackToNoPushId() {
		Map<String, String> headers = new ApiRestClient(context).getHeadersInterception();
		assertEquals("YOUR_USER_ID", headers.get("UserId"));
		assertEquals("en", headers.get("CultureInfo"));
		assertEquals("20190908", headers.get("AppMobileVersion"));
		assertEquals("2", headers.get("AppMobileTypeId"));
		assertEquals(sessionManager.getDeviceId(context), headers.get("AppMobileDeviceId"));
		// With no FCM token saved, the push header takes this placeholder instead of being left
		// out.
		assertEquals("[NO_PUSH_ID_ANDROID]", headers.get("AppMobilePushId"));
		assertFalse(headers.containsKey("receiverId"));
		assertFalse(headers.containsKey("appMobileGuid"));
	}

	@Test
	public void userHeadersCarryPushIdAndUser() {
		// The save is a Completable that runs only when subscribed, so blockingAwait is what
		// stores the token.
		sessionManager.saveFcmToken(context, "push").blockingAwait();
		sessionManager.login(context, SessionManagerTest.user());
		Map<String, String> headers = new ApiRestClient(context).getHeadersInterception();
		assertEquals("push", headers.get("AppMobilePushId"));
		// receiverId is the user's id 7 from SessionManagerTest.USER, sent as text.
		assertEquals("7", headers.get("receiverId"));
		assertEquals(SessionManagerTest.GUID, headers.get("appMobileGuid"));
	}

	@Test
	public void apiChecksBodyStatus() {
		ApiRestClient client = new ApiRestClient(context);
		assertNull(client.checkErrorGeneric(response(200)));
		assertEquals("[1]", client.extractBodyJsonElement(response(200)).toString());
		// The API client maps no HTTP status to an error; 500 gives null.
		assertNull(client.checkHttpError(500, "error"));
		assertEquals("https://backend.example/", client.getBasepath());
		assertEquals(70, client.getTimeOutTime());
		assertEquals(TimeUnit.SECONDS, client.getTimeoutTimeUnit());
		assertEquals(HttpLoggingInterceptor.Level.BASIC, client.getLevelLog());
		assertTrue(client.checkErrorGeneric(response(408)) instanceof TokenExpiredException);
		// expected and codes are parallel: 505, 409 and 500 map in turn to these three classes,
		// each keeping the envelope's "msg".
		Class<?>[] expected = {UpdateRequiredException.class, WrongLoginException.class, PopupException.class};
		int[] codes = {505, 409, 500};
		for (int i = 0; i < codes.length; i++) {
			BaseException error = client.checkErrorGeneric(response(codes[i]));
			assertEquals(expected[i], error.getClass());
			assertEquals("msg", error.getMessage());
		}
	}

	@Test
	public void chatClientUsesChatConfigTokenAndHttp401() {
		ChatRestClient client = new ChatRestClient(context);
		// Before a chat session is saved the token header is an empty string, not missing.
		assertEquals("", client.getHeadersInterception().get("token"));
		sessionManager.saveChatConfig(context, new Gson().fromJson("{\"basePath\":\"https://chat/\"}", ChatConfig.class));
		// A null chat user still stores the token.
		sessionManager.saveChatSession(context, null, "chat");
		Map<String, String> headers = client.getHeadersInterception();
		assertEquals("chat", headers.get("token"));
		assertEquals("[NO_PUSH_ID_ANDROID]", headers.get("AppMobilePushId"));
		assertEquals("https://chat/", client.getBasepath());
		assertTrue(client.checkHttpError(401, "error") instanceof ChatTokenExpiredException);
		assertNull(client.checkHttpError(500, "error"));
		assertNull(client.checkErrorGeneric(response(500)));
		// The chat client returns the whole envelope as the body; equals compares the two parsed
		// trees, which are separate objects.
		assertEquals(response(500), client.extractBodyJsonElement(response(500)));
	}
}

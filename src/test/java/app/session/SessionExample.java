/*
 * Walks one session through start, login, restart, push and chat tokens, client headers, response
 * mapping, video links and log-out, printing each result. Restarts are made by dropping the
 * SessionManager singleton, so values must come back from preferences. Later steps rely on what
 * earlier ones saved.
 */
package app.session;

import android.content.Context;

import app.session.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.VideoConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.ChatConfig;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat.UserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: goes through the session jobs in Android (Robolectric) and prints what comes back.
 * Run with: mvn -q test -Dtest=SessionExample
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to stdout, so the analytics log lines appear among the
		// prints.
		ShadowLog.stream = System.out;
		SessionManager.instance = null;
		Context context = RuntimeEnvironment.getApplication();
		Gson gson = new Gson();
		SessionManager sessionManager = SessionManager.getInstance();

		System.out.println("state at start: " + sessionManager.getSessionState(context).getClass().getSimpleName());
		sessionManager.login(context, gson.fromJson("{\"id\":7,\"firstName\":\"Ana\",\"lastName\":\"Ruiz\","
				+ "\"email\":\"ana.ruiz@abogados-de-madrid.example.com\",\"phone\":\"600000000\","
				+ "\"appMobileGuid\":\"3f2b8c1e-0d4a-4e7b-9a51-6c2f0e8d7b13\",\"groups\":\"lawyers\"}", UserInfo.class));
		// A new manager has nothing cached and reads the stored user, so the state prints as
		// UserSession.
		SessionManager.instance = null;
		sessionManager = SessionManager.getInstance();
		System.out.println("after login and restart: " + sessionManager.getSessionState(context).getClass().getSimpleName()
				+ ", user " + gson.toJson(sessionManager.getUser(context)));
		// Asked twice, the device id prints the same value.
		System.out.println("device id: " + sessionManager.getDeviceId(context) + " (again: " + sessionManager.getDeviceId(context) + ")");

		// No token is saved yet, so the Single fails with NoFCMTokenException and only the error
		// handler prints.
		sessionManager.getFcmToken(context).subscribe(t -> {}, e -> System.out.println("push token: " + e.getClass().getSimpleName()));
		sessionManager.saveFcmToken(context, "fcm-token-1").blockingAwait();
		System.out.println("push token: " + sessionManager.getFcmToken(context).blockingGet());

		sessionManager.saveChatConfig(context, gson.fromJson("{\"basePath\":\"https://chat.example/\"}", ChatConfig.class));
		sessionManager.saveChatSession(context, new UserChat(), "chat-token-1");
		System.out.println("chat config: " + sessionManager.getChatConfig(context).getBasePath()
				+ ", token " + sessionManager.getChatToken(context) + ", user " + gson.toJson(sessionManager.getChatUser(context)));

		ApiRestClient api = new ApiRestClient(context);
		ChatRestClient chat = new ChatRestClient(context);
		System.out.println("api " + api.getBasepath() + " headers: " + api.getHeadersInterception());
		System.out.println("chat " + chat.getBasepath() + " headers: " + chat.getHeadersInterception());
		// The first envelope has status 200 and prints its body; 505, 409 and 500 print their
		// error class with the message, and 408 prints TokenExpiredException with null, since it
		// carries none.
		for (String response : new String[]{"{\"statusCode\":200,\"body\":{\"ok\":true}}",
				"{\"statusCode\":505,\"message\":\"Update the app\"}", "{\"statusCode\":408}",
				"{\"statusCode\":409,\"message\":\"Wrong password\"}", "{\"statusCode\":500,\"message\":\"Try later\"}"}) {
			Exception error = api.checkErrorGeneric(JsonParser.parseString(response));
			// A null error means the status was accepted, so only then is the body unwrapped, from
			// a fresh parse.
			System.out.println(response + " -> " + (error == null ? "body " + api.extractBodyJsonElement(JsonParser.parseString(response))
					: error.getClass().getSimpleName() + " " + error.getMessage()));
		}
		// 401 maps to ChatTokenExpiredException, so getClass has an object to work on.
		System.out.println("chat HTTP 401 -> " + chat.checkHttpError(401, "").getClass().getSimpleName());

		sessionManager.saveVideoConfig(context, gson.fromJson("{\"url\":\"https://videos.example/\"}", VideoConfig.class));
		// Prints true: the link ends in .mp4 and lies under the saved video url.
		System.out.println("video file https://videos.example/a.mp4: " + VideoTransfer.isVideoFile(context, "https://videos.example/a.mp4"));

		// Removes the user and video config; the chat token, push token and device id stay, so
		// they print as before.
		sessionManager.clearSession(context);
		System.out.println("after log-out: " + sessionManager.getSessionState(context).getClass().getSimpleName()
				+ ", user " + sessionManager.getUser(context) + ", video config " + sessionManager.getVideoConfig(context)
				+ ", chat token " + sessionManager.getChatToken(context) + ", push token " + sessionManager.getFcmToken(context).blockingGet()
				+ ", device id " + sessionManager.getDeviceId(context));
		// Afterwards the chat token reads as an empty string and the chat user as null.
		sessionManager.clearChatSession(context);
		System.out.println("after clearing chat: token '" + sessionManager.getChatToken(context) + "', user " + sessionManager.getChatUser(context));
	}
}

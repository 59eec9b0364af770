/*
 * Supplies the settings a ConfigurationRestClient needs for the main backend: base path, request
 * headers, logging level, timeouts and how a JSON response envelope turns into an exception.
 * checkErrorGeneric reads the status code from the envelope through ResponseParser, and
 * extractBodyJsonElement pulls the payload out of it. The headers take device, push and user
 * identity from the SessionManager singleton, so they reflect whatever session state is stored
 * when each request is built.
 */
package app.session;

import android.content.Context;

import app.session.model.UserInfo;
import app.session.parser.ResponseParser;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.PopupException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.TokenExpiredException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.UpdateRequiredException;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.WrongLoginException;
import com.zappstudio.zappwebservices.ConfigurationRestClient;
import com.zappstudio.zappwebservices.exception.BaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiRestClient implements ConfigurationRestClient {
	public String baseUrl = "https://backend.example/";
	public Context context;

	public ApiRestClient(Context context) {
		// Keeps the application context rather than the one passed in, so a long-lived client does
		// not hold a shorter-lived context; SessionManager lookups use it later.
		this.context = context.getApplicationContext();
	}

	@Override
	public BaseException checkErrorGeneric(JsonElement jsonElement) {
		// A null result means success. For example, 408 gives a TokenExpiredException with no
		// message, and an unlisted code such as 500 gives a PopupException carrying the server
		// message.
		switch (ResponseParser.getStatusCode(jsonElement)) {
			case 200:
				return null;
			case 505:
				return new UpdateRequiredException(ResponseParser.getMessage(jsonElement));
			case 408:
				return new TokenExpiredException();
			case 409:
				return new WrongLoginException(ResponseParser.getMessage(jsonElement));
			default:
				return new PopupException(ResponseParser.getMessage(jsonElement));
		}
	}

	@Override
	public JsonElement extractBodyJsonElement(JsonElement completeResponse) {
		return ResponseParser.getBody(completeResponse);
	}

	@Override
	public String getBasepath() {
		return baseUrl;
	}

	@Override
	public Map<String, String> getHeadersInterception() {
		Map<String, String> headers = new HashMap<String, String>();
		SessionManager sessionManager = SessionManager.getInstance();
        headers.put("UserId", "YOUR_USER_ID");
		headers.put("CultureInfo", Locale.getDefault().getLanguage());
		headers.put("AppMobileVersion", "20190908");
		headers.put("AppMobileTypeId", "2");
		headers.put("AppMobileDeviceId", sessionManager.getDeviceId(context));
		// blockingGet runs the preference read on the calling thread. When no token is stored, the
		// Single's NoFCMTokenException surfaces here and sends control to the fallback.
		String pushId;
		try {
			pushId = sessionManager.getFcmToken(context).blockingGet();
		} catch (Exception e) {
			// No stored FCM token: fall back to the current Firebase token
			pushId = FirebaseInstanceId.getInstance().getToken();
			// Uses a fixed marker when Firebase has no token either, so the push header is sent on
			// every request.
			if (pushId == null)
				pushId = "[NO_PUSH_ID_ANDROID]";
		}
		headers.put("AppMobilePushId", pushId);
		UserInfo user = sessionManager.getUser(context);
		// The user headers are sent only once a user is cached or stored, which means a guest
		// request carries neither of them.
		if (user!=null) {
			headers.put("receiverId", String.valueOf(user.getId()));
			headers.put("appMobileGuid", user.getAppMobileGuid());
		}
		return headers;
	}

	@Override
	public HttpLoggingInterceptor.Level getLevelLog() {
		return HttpLoggingInterceptor.Level.BASIC;
	}

	@Override
	public Map<String, String> getCertificatePinner() {
		return null;
	}

	@Override
	public int getTimeOutTime() {
		// Read together with getTimeoutTimeUnit, this gives a 70-second timeout.
		return 70;
	}

	@Override
	public TimeUnit getTimeoutTimeUnit() {
		return TimeUnit.SECONDS;
	}

	@Override
	public JsonElement bodyTreatment(JsonElement jsonElement) {
		return jsonElement;
	}

	@Override
	public Map<String, String> bodyTreatment(Map<String, String> map) {
		return map;
	}

	@Override
	public BaseException checkHttpError(int code, String error) {
		// Raises no HTTP-level errors, so failures are reported only through the envelope check in
		// checkErrorGeneric.
		return null;
	}
}

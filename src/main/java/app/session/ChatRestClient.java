/*
 * Adapts ApiRestClient to the chat backend. The base path comes from the stored chat config, and
 * each request carries the chat token header on top of the parent headers. The response is used
 * whole, with no envelope check, and only an HTTP 401 is turned into a ChatTokenExpiredException.
 */
package app.session;

import android.content.Context;

import com.google.gson.JsonElement;
import com.teldarcapital.eventelling.abogadosdemadrid.data.exception.ChatTokenExpiredException;
import com.zappstudio.zappwebservices.exception.BaseException;

import java.util.Map;

public class ChatRestClient extends ApiRestClient {

	public ChatRestClient(Context context) {
		super(context);
	}

	@Override
	public String getBasepath() {
		// The path is looked up on every call, so it follows the latest saveChatConfig.
		return SessionManager.getInstance().getChatConfig(context).getBasePath();
	}

	@Override
	public BaseException checkErrorGeneric(JsonElement jsonElement) {
		return null;
	}

	@Override
	public Map<String, String> getHeadersInterception() {
		Map<String, String> headers = super.getHeadersInterception();
		// The value is an empty string when no chat session has been saved.
		headers.put("token", SessionManager.getInstance().getChatToken(context));
		return headers;
	}

	@Override
	public BaseException checkHttpError(int code, String error) {
		// Every code other than 401, including 5xx, returns null.
		switch (code) {
			case 200:
				return null;
			case 401:
				return new ChatTokenExpiredException();
			default:
				return null;
		}
	}

	@Override
	public JsonElement extractBodyJsonElement(JsonElement completeResponse) {
		return completeResponse;
	}
}

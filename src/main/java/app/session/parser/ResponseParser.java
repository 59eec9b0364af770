/*
 * Static readers that each take the whole envelope and pull out one member; the argument must be a
 * JSON object, or getAsJsonObject throws.
 */
package app.session.parser;

import com.google.gson.JsonElement;

/**
 * Reads the backend's response envelope: {"statusCode": 200, "message": "…", "body": …}.
 */
public class ResponseParser {

	public static int getStatusCode(JsonElement jsonElement) {
		return jsonElement.getAsJsonObject().get("statusCode").getAsInt();
	}

	/**
	 * Null when the envelope carries no message.
	 */
	public static String getMessage(JsonElement jsonElement) {
		JsonElement message = jsonElement.getAsJsonObject().get("message");
		// JSON null is checked on its own because getAsString on it throws.
		return message == null || message.isJsonNull() ? null : message.getAsString();
	}

	public static JsonElement getBody(JsonElement jsonElement) {
		return jsonElement.getAsJsonObject().get("body");
	}
}

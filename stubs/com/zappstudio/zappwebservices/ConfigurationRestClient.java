// Stand-in for the zappwebservices library's configuration interface, which no registry here
// serves: the library builds its HTTP calls from an implementation of it.
package com.zappstudio.zappwebservices;

import com.google.gson.JsonElement;
import com.zappstudio.zappwebservices.exception.BaseException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public interface ConfigurationRestClient {

	BaseException checkErrorGeneric(JsonElement jsonElement);

	JsonElement extractBodyJsonElement(JsonElement completeResponse);

	String getBasepath();

	Map<String, String> getHeadersInterception();

	HttpLoggingInterceptor.Level getLevelLog();

	Map<String, String> getCertificatePinner();

	int getTimeOutTime();

	TimeUnit getTimeoutTimeUnit();

	JsonElement bodyTreatment(JsonElement jsonElement);

	Map<String, String> bodyTreatment(Map<String, String> map);

	BaseException checkHttpError(int code, String error);
}

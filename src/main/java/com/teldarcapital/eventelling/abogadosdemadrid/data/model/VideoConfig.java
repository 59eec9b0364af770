/*
 * Per the tests, VideoTransfer.isVideoFile accepts only .mp4 links under this url.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.model;

/**
 * Where the app's videos are served from; stored by SessionManager with Gson.
 */
public class VideoConfig {

	public String url;

	public String getUrl() {
		return url;
	}
}

/*
 * basePath becomes ChatRestClient's base path once saved, as RestClientTest checks.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat;

/**
 * The chat backend's configuration; stored by SessionManager with Gson.
 */
public class ChatConfig {

	public String basePath;

	public String getBasePath() {
		return basePath;
	}
}

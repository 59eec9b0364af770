package com.teldarcapital.eventelling.abogadosdemadrid.data.model.chat;

/**
 * The user of the chat session; stored by SessionManager with Gson.
 */
public class UserChat {
}

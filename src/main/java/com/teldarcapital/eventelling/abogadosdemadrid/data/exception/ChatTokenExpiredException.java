/*
 * Error the chat client returns for HTTP 401, per RestClientTest.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.exception;

import com.zappstudio.zappwebservices.exception.BaseException;

public class ChatTokenExpiredException extends BaseException {
}

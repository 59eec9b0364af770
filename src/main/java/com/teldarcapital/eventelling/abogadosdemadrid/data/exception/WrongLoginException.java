/*
 * API client's error for envelope status 409, holding the backend's message.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.exception;

import com.zappstudio.zappwebservices.exception.BaseException;

public class WrongLoginException extends BaseException {

	public WrongLoginException(String message) {
		super(message);
	}
}

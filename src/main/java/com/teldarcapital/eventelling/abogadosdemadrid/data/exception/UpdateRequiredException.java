/*
 * API client's error for envelope status 505, holding the backend's message.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.exception;

import com.zappstudio.zappwebservices.exception.BaseException;

public class UpdateRequiredException extends BaseException {

	public UpdateRequiredException(String message) {
		super(message);
	}
}

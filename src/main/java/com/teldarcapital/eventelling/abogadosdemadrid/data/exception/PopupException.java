/*
 * Error the API client returns for envelope status 500, carrying its message.
 */
package com.teldarcapital.eventelling.abogadosdemadrid.data.exception;

import com.zappstudio.zappwebservices.exception.BaseException;

public class PopupException extends BaseException {

	public PopupException(String message) {
		super(message);
	}
}

// Stand-in for the zappwebservices library's error type, which no registry here serves.
package com.zappstudio.zappwebservices.exception;

public class BaseException extends Exception {

	public BaseException() {
	}

	public BaseException(String message) {
		super(message);
	}
}

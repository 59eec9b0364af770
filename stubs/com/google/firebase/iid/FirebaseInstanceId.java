// Stand-in for Firebase Instance ID, which no registry here serves. There is no Firebase project
// here, so there is never a token.
package com.google.firebase.iid;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/**
	 * Always null here, unlike Firebase once a token exists.
	 */
	public String getToken() {
		return null;
	}
}

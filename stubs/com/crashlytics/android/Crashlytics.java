// Stand-in for Crashlytics crash reporting, which no registry here serves; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {

	/**
	 * Empty here; real Crashlytics attaches the identifier to crash reports.
	 */
	public static void setUserIdentifier(String identifier) {
	}

	public static void setUserEmail(String email) {
	}

	public static void setUserName(String name) {
	}
}

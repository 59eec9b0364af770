// Stand-in for Fabric, which no registry here serves. Nothing in this project initialises it.
package io.fabric.sdk.android;

public class Fabric {

	/**
	 * Fixed false here; real Fabric returns true after Fabric.with.
	 */
	public static boolean isInitialized() {
		return false;
	}
}

/*
 * Runnable with a confirmed flag; setConfirmed returns this, so a caller can write
 * setConfirmed(x).run().
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

public abstract class ChoiceRunnable implements Runnable {
	boolean confirmed = false;

	public ChoiceRunnable setConfirmed(boolean confirm) {
		this.confirmed = confirm;
		return this;
	}
}

/*
 * Same confirmed-flag pattern as ChoiceRunnable, as a separate type for row callbacks such as
 * DeleteItemCallback.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

public abstract class ResultRunnable implements Runnable {
	boolean confirmed = false;

	public ResultRunnable setConfirmed(boolean confirm) {
		this.confirmed = confirm;
		return this;
	}
}

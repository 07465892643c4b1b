/*
 * Callback a Button calls on touch-down, passing itself in.
 */
package com.syvivel.bounceball.ui;

public interface IButton {
	public void onClick(Button pButton);

}

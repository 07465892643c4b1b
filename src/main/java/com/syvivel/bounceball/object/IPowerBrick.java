/*
 * Receives a power on or off signal through powerBrickAction.
 */
package com.syvivel.bounceball.object;

public interface IPowerBrick {
	public void powerBrickAction(boolean pPower);
}

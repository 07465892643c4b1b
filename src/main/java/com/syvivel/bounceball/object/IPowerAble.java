/*
 * Lets a caller switch an object's powered state on or off.
 */
package com.syvivel.bounceball.object;

public interface IPowerAble {
	public void setPower(boolean pPower);
}

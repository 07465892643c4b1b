/*
 * Single-method callback taking an x, y position and a maximum speed.
 */
package com.syvivel.bounceball.gamemanager;

public interface IPlayerMoved {
	public void move(float pX, float pY, float pMaxSpeed);	
}

/*
 * Answers whether a grid position holds a wall, and which object is there.
 */
package com.syvivel.bounceball.object;

public interface ITeleportBrick {
	public boolean isWall(int pX, int pY);
	public GameObject getObject(int pX, int pY);
}

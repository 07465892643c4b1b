/*
 * Callback a LevelButton calls on touch-down with its world and level numbers.
 */
package com.syvivel.bounceball.ui;

public interface ILevelButton {
	public void onClick(int worldNo, int levelNo);

}

/*
 * Contract for scenes whose show and hide report through a listener, with cancelKeyDown() telling
 * whether the cancel key was used.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.IDefaultListener;

public interface ISceneEX {

	public void showScene(IDefaultListener pListener);
	public void hideScene(IDefaultListener pListener);
	public boolean cancelKeyDown(); 
}

/*
 * Base scene whose show and hide report start and finish at once and whose back-key handler
 * returns false; subclasses override these.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.IDefaultListener;

import org.andengine.entity.scene.Scene;

public class SceneEX extends Scene implements ISceneEX{

	@Override
	public void showScene(IDefaultListener pListener) 
	{
		pListener.started();
		pListener.finished();
	}

	@Override
	public void hideScene(IDefaultListener pListener) 
	{
		pListener.started();
		pListener.finished();
	}
	

	@Override
	public boolean cancelKeyDown() {
		return false;
	}
}

// Stand-in for the AndEngine engine (nothing is drawn): gets the touches no touch area of the scene consumed.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}

// Stand-in for the AndEngine engine (nothing is drawn): an entity with a size that can be a scene's touch area.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public interface IAreaShape extends IEntity {
	public float getWidth();

	public float getHeight();

	public float getWidthScaled();

	public float getHeightScaled();

	/** Gets a touch on this area, the touch point relative to its top-left; true consumes the touch. */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}

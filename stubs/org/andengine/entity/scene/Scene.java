// Stand-in for the AndEngine engine (nothing is drawn): the root of an entity tree with a background, an optional
// child scene on top, touch areas and a scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Background mBackground;
	private Scene mChildScene;
	private final ArrayList<IAreaShape> mTouchAreas = new ArrayList<IAreaShape>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private IAreaShape mBoundTouchArea;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void registerTouchArea(final IAreaShape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final IAreaShape pTouchArea) {
		if(this.mBoundTouchArea == pTouchArea) {
			this.mBoundTouchArea = null;
		}
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When enabled, the area that consumed an ACTION_DOWN is offered the following moves and the up first. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A touch in scene coordinates goes to the bound area, then the child scene, then the touch areas under it
	 * in the order they were registered (one returning false passes it on), then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if(this.mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
			final IAreaShape boundTouchArea = this.mBoundTouchArea;
			if(!pSceneTouchEvent.isActionMove()) {
				this.mBoundTouchArea = null;
			}
			if(touchArea(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		}
		if(this.mChildScene != null && this.mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		for(final IAreaShape touchArea : new ArrayList<IAreaShape>(this.mTouchAreas)) {
			if(touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && touchArea(touchArea, pSceneTouchEvent)) {
				if(this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean touchArea(final IAreaShape pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] topLeft = pTouchArea.convertLocalToSceneCoordinates(0, 0);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - topLeft[0], pSceneTouchEvent.getY() - topLeft[1]);
	}
}

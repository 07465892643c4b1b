// Stand-in for the AndEngine engine (nothing is drawn): a plain view that hands its touches to the engine, scaled
// from the view's size to the camera's.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final SimpleBaseGameActivity pActivity) {
		this.mEngine = pEngine;
	}

	/** A view without a size yet passes the coordinates unscaled. */
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine == null) {
			return false;
		}
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if(this.getWidth() > 0 && this.getHeight() > 0) {
			final Camera camera = this.mEngine.getCamera();
			x = x * camera.getWidth() / this.getWidth();
			y = y * camera.getHeight() / this.getHeight();
		}
		this.mEngine.onTouchEvent(pMotionEvent.getActionMasked(), x, y);
		return true;
	}
}

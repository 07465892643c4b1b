/*
 * A touch rectangle that shows a text label in the game font and passes each touch-down to one
 * IButton listener. The label and vertex buffers come from the GameData singleton, so GameData
 * must be initialised first.
 */
package com.syvivel.bounceball.ui;

import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class Button extends Rectangle {
	private IButton mListener;
	private Text mText;

	public Button(String text, float x, float y, float width, float height) {
		super(x, y, width, height, GameData.getInstance().getEngine()
				.getVertexBufferObjectManager());
		mText = new Text(0, 0, GameData.getInstance().getFont().getGame(),
				text, GameData.getInstance().getEngine()
						.getVertexBufferObjectManager());
		// Only the rectangle becomes invisible. The attached label keeps its own alpha, so the hit
		// area stays touchable while just the text shows.
		setAlpha(0.0f);
		attachChild(mText);
	}

	public void setListener(IButton pListener) {
		mListener = pListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Only touch-down fires the callback. Returning true marks every touch on the area as
		// handled.
		if (pSceneTouchEvent.isActionDown()) {
			if (mListener != null)
				mListener.onClick(this);
		}
		return true;
	}

	/**
	 * This changes only the label's alpha (full or half). Touches still reach the listener when
	 * the button is disabled.
	 */
	public void enable(boolean flag) {
		if (flag) {
			mText.setAlpha(1.0f);
		} else {
			mText.setAlpha(0.5f);
		}
	}

}

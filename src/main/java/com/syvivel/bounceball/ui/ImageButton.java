/*
 * A Button with an image sprite attached beside its label. It keeps its own listener field and
 * touch handler, and it can detach and free itself.
 */
package com.syvivel.bounceball.ui;

import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ImageButton extends Button {

	private IButton mListener;

	public ImageButton(String text, ITextureRegion pTextureRegion, float x,
			float y, float width, float height) {
		// The touch rectangle is placed 90 units left of the requested x. For example, x = 300
		// gives a rectangle starting at 210.
		super(text, x - 90, y, width, height);

		Sprite sprite = new Sprite(0, -5, pTextureRegion, GameData
				.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(sprite);
	}

	/**
	 * This stores the listener in this class's own field, so Button's listener stays null and only
	 * the override below fires the callback.
	 */
	@Override
	public void setListener(IButton pListener) {
		mListener = pListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (mListener != null)
				mListener.onClick(this);
		}
		return true;
	}

	@Override
	public void enable(boolean flag) {
		// the label text belongs to Button
		super.enable(flag);
	}

	public void remove() {
		detachSelf();
		// Dispose is skipped when the entity is already disposed, so calling remove twice does not
		// dispose it again.
		if (!isDisposed())
			dispose();
	}
}

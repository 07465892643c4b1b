// Stand-in for the AndEngine engine (nothing is drawn): a scene background showing a sprite.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends Background {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		super(0, 0, 0);
		this.mSprite = pSprite;
	}
}

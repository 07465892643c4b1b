// Stand-in for the AndEngine engine's texture region (nothing is drawn): the size of an image in
// its atlas.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mWidth;
	private final float mHeight;

	public TextureRegion(final ITexture pTexture, final float pWidth, final float pHeight) {
		mTexture = pTexture;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public ITexture getTexture() {
		return mTexture;
	}
}

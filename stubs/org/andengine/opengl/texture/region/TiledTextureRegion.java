// Stand-in for the AndEngine engine's tiled texture region (nothing is drawn): an image cut evenly
// into columns x rows tiles, counted row by row.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		mTextureRegions = new ITextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < mTextureRegions.length; i++) {
			mTextureRegions[i] = new TextureRegion(pTexture, pWidth / pTileColumns, pHeight / pTileRows);
		}
	}

	@Override
	public float getWidth() {
		return mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return mTextureRegions[0].getHeight();
	}

	@Override
	public ITexture getTexture() {
		return mTextureRegions[0].getTexture();
	}

	@Override
	public int getTileCount() {
		return mTextureRegions.length;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return mTextureRegions[pTileIndex];
	}
}

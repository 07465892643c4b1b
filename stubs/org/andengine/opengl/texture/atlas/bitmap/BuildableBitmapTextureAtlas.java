// Stand-in for the AndEngine engine's buildable bitmap texture atlas (nothing is drawn): build()
// has the builder place every added image inside the atlas; load() uploads nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Rect;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<Rect> mSources = new ArrayList<Rect>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	void addSource(final int pWidth, final int pHeight) {
		mSources.add(new Rect(0, 0, pWidth, pHeight));
	}

	/**
	 * Returns void, while AndEngine's build returns the atlas so that load() can chain.
	 */
	public void build(final ITextureAtlasBuilder<Rect> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		pTextureAtlasBuilder.build(mWidth, mHeight, mSources);
	}

	public void load() {
	}
}

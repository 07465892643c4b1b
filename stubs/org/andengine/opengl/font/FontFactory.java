// Stand-in for the AndEngine engine's font loader (nothing is drawn): opens the font asset, so a
// missing one fails with a runtime exception, and keeps the size.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.StreamUtils;

public class FontFactory {
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager,
			final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		try {
			StreamUtils.close(pAssetManager.open(pAssetPath));
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found " + pAssetPath, e);
		}
		return new Font(pSize);
	}
}

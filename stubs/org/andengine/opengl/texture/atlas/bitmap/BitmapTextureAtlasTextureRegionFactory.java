// Stand-in for the AndEngine engine's texture region factory (nothing is drawn): regions take the
// size written in the PNG asset's header; a missing or unreadable asset is logged and gives an
// empty region.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath,
			final int pTextureX, final int pTextureY) {
		// The path is opened as given, while AndEngine prefixes the factory's asset base path.
		final int[] size = readImageSize(pContext, pAssetPath);
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + size[0] > pBitmapTextureAtlas.mWidth
				|| pTextureY + size[1] > pBitmapTextureAtlas.mHeight) {
			throw new IllegalArgumentException("'" + pAssetPath + "' (" + size[0] + "x" + size[1] + " at " + pTextureX + "," + pTextureY
					+ ") exceeds its " + pBitmapTextureAtlas.mWidth + "x" + pBitmapTextureAtlas.mHeight + " atlas.");
		}
		return new TextureRegion(pBitmapTextureAtlas, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final int[] size = readImageSize(pContext, pAssetPath);
		pBuildableBitmapTextureAtlas.addSource(size[0], size[1]);
		return new TiledTextureRegion(pBuildableBitmapTextureAtlas, size[0], size[1], pTileColumns, pTileRows);
	}

	/**
	 * Width and height from the IHDR chunk that starts every PNG file.
	 */
	private static int[] readImageSize(final Context pContext, final String pAssetPath) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(pContext.getAssets().open(pAssetPath));
			final byte[] head = new byte[16];
			in.readFully(head);
			// Only PNG sizes are read, while AndEngine decodes any BitmapFactory format.
			if (head[1] != 'P' || head[2] != 'N' || head[3] != 'G' || head[12] != 'I' || head[13] != 'H' || head[14] != 'D' || head[15] != 'R') {
				throw new IOException("'" + pAssetPath + "' is not a PNG image.");
			}
			return new int[] { in.readInt(), in.readInt() };
		} catch (final IOException e) {
			Debug.e(e);
			return new int[2];
		} finally {
			StreamUtils.close(in);
		}
	}
}

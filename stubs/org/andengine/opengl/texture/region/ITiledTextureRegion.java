// Stand-in for the AndEngine engine's tiled texture region type (nothing is drawn): its width and
// height are those of one tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	ITextureRegion getTextureRegion(int pTileIndex);
}

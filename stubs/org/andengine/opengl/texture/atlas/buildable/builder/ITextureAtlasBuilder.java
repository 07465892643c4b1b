// Stand-in for the AndEngine engine's texture atlas builder type (nothing is drawn): places the
// sources' rectangles inside an atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

public interface ITextureAtlasBuilder<S> {
	void build(int pTextureAtlasWidth, int pTextureAtlasHeight, List<S> pSources) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}

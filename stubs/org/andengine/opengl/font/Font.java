// Stand-in for the AndEngine engine's font (nothing is drawn): no glyphs are rendered, so a line
// is as high as the font size in pixels.
package org.andengine.opengl.font;

public class Font implements IFont {
	private final float mLineHeight;

	Font(final float pSize) {
		mLineHeight = pSize;
	}

	@Override
	public float getLineHeight() {
		return mLineHeight;
	}

	public void load() {
	}
}

// Stand-in for the AndEngine engine (nothing is drawn): a line of text sized from its font's line height.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final String mText;

	/** About half a line height per character wide, one line high. */
	public Text(final float pX, final float pY, final IFont pFont, final String pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pText.length() * pFont.getLineHeight() / 2, pFont.getLineHeight());
		this.mText = pText;
	}
}

// Stand-in for the AndEngine engine's font type (nothing is drawn).
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
}

// Stand-in for the AndEngine engine's texture sampling options (nothing is drawn).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}

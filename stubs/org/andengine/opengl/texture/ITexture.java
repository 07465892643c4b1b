// Stand-in for the AndEngine engine's texture type (nothing is drawn).
package org.andengine.opengl.texture;

public interface ITexture {
}

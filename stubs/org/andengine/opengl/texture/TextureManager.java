// Stand-in for the AndEngine engine's texture manager (nothing is drawn): the engine holds one
// and atlases take it.
package org.andengine.opengl.texture;

public class TextureManager {
}

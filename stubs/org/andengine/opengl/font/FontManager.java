// Stand-in for the AndEngine engine's font manager (nothing is drawn): the engine holds one and
// fonts take it.
package org.andengine.opengl.font;

public class FontManager {
}

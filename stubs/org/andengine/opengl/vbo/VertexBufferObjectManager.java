// Stand-in for the AndEngine engine's vertex buffer manager (nothing is drawn): the engine holds
// one and hands it to every shape.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

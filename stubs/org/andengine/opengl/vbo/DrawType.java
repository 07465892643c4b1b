// Stand-in for the AndEngine engine's buffer usage hint (nothing is drawn).
package org.andengine.opengl.vbo;

public enum DrawType {
	STATIC, DYNAMIC, STREAM
}

// Stand-in for the AndEngine engine (nothing is drawn): the screen orientation the game asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}

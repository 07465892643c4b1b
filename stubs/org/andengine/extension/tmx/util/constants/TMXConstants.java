// Stand-in for the AndEngine engine's TMX extension (nothing is drawn): the game implements it
// and uses no constant of it.
package org.andengine.extension.tmx.util.constants;

public interface TMXConstants {
}

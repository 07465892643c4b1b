// Stand-in for the AndEngine engine (nothing is drawn): a background tiling a texture; the game only names the type.
package org.andengine.entity.scene.background;

/**
 * Extends nothing here, while in AndEngine it is a SpriteBackground.
 */
public class RepeatingSpriteBackground {
}

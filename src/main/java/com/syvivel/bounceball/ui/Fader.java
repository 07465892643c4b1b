/*
 * A black rectangle at the origin, sized by the caller, whose alpha is animated by entity
 * modifiers to cover or uncover what lies beneath it. The listener passed to either method is told
 * when its animation ends.
 */
package com.syvivel.bounceball.ui;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Fader extends Rectangle {
	public Fader(int width, int height,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, width, height, pVertexBufferObjectManager);
		// The fader starts opaque black, so it hides the scene until fadeOut runs.
		setColor(0.0f, 0.0f, 0.0f, 1f);
	}

	public void fadeOut(float pDuration,
			IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		registerEntityModifier(new FadeOutModifier(pDuration,
				pEntityModifierListener));
	}

	public void fadeIn(float pDuration,
			IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		registerEntityModifier(new AlphaModifier(pDuration, 1, 1,
				pEntityModifierListener));
	}
}

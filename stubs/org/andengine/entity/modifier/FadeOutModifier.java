// Stand-in for the AndEngine engine (nothing is drawn): fades an entity from opaque to transparent.
package org.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, 1, 0, pEntityModifierListener);
	}
}

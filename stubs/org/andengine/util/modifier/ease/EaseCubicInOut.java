// Stand-in for the AndEngine engine (nothing is drawn): cubic ease, slow at both ends.
package org.andengine.util.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {
	private static final EaseCubicInOut INSTANCE = new EaseCubicInOut();

	public static EaseCubicInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if(t < 0.5f) {
			return 4 * t * t * t;
		}
		final float u = 2 - 2 * t;
		return 1 - u * u * u / 2;
	}
}

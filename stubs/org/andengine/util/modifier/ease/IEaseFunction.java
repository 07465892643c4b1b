// Stand-in for the AndEngine engine (nothing is drawn): maps elapsed time to a 0..1 progress.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}

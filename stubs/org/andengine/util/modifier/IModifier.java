// Stand-in for the AndEngine engine (nothing is drawn): something that changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds it used (less once it finishes). */
	public float onUpdate(float pSecondsElapsed, T pItem);

	/** Starts over from the beginning, unfinished. */
	public void reset();

	public boolean isFinished();
}

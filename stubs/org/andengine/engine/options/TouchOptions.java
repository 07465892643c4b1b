// Stand-in for the AndEngine engine (nothing is drawn): touch settings of the engine options.
package org.andengine.engine.options;

public class TouchOptions {
	/**
	 * Stored but never read here.
	 */
	private boolean mNeedsMultiTouch;

	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		this.mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}
}

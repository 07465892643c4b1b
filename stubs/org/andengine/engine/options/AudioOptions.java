// Stand-in for the AndEngine engine (nothing is drawn): audio settings of the engine options.
package org.andengine.engine.options;

public class AudioOptions {
	/**
	 * Stored but never read here.
	 */
	private boolean mNeedsSound;

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}
}

// Stand-in for the AndEngine engine's sound (nothing is drawn or played): there is no audio device
// here, so playing and the playback rate have no effect.
package org.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void setRate(final float pRate) {
	}

	public void play() {
	}
}

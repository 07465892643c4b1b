// Stand-in for the AndEngine engine's sound manager (nothing is drawn or played): the engine holds
// one and SoundFactory takes it.
package org.andengine.audio.sound;

public class SoundManager {
}

// Stand-in for the AndEngine engine's sound loader (nothing is drawn or played): opens the asset so
// a missing one fails, and gives a silent Sound.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.andengine.util.StreamUtils;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath)
			throws IOException {
		StreamUtils.close(pContext.getAssets().open(pAssetPath));
		return new Sound();
	}
}

// Stand-in for the AndEngine engine's stream helpers (nothing is drawn): quiet close.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

import org.andengine.util.debug.Debug;

public class StreamUtils {
	/**
	 * Accepts null; a failure to close is only logged.
	 */
	public static void close(final Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				Debug.e(e);
			}
		}
	}
}

// Stand-in for the AndEngine engine's Base64 stream (nothing is drawn): decodes with Android's
// android.util.Base64InputStream; the flags are android.util.Base64's.
package org.andengine.util.base64;

import java.io.InputStream;

public class Base64InputStream extends android.util.Base64InputStream {
	public Base64InputStream(final InputStream pInputStream, final int pFlags) {
		super(pInputStream, pFlags);
	}
}

// Stand-in for the AndEngine engine's SAX helpers (nothing is drawn): attribute values with
// defaults.
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	public static String getAttribute(final Attributes pAttributes, final String pAttributeName, final String pDefaultValue) {
		final String value = pAttributes.getValue(pAttributeName);
		return (value != null) ? value : pDefaultValue;
	}

	public static int getIntAttribute(final Attributes pAttributes, final String pAttributeName, final int pDefaultValue) {
		final String value = pAttributes.getValue(pAttributeName);
		return (value != null) ? Integer.parseInt(value) : pDefaultValue;
	}
}

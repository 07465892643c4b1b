// Stand-in for the AndEngine engine's TMX extension (nothing is drawn): a level file that does
// not parse.
package org.andengine.extension.tmx.util.exception;

import org.xml.sax.SAXException;

public class TMXParseException extends SAXException {
	private static final long serialVersionUID = 1L;

	public TMXParseException(final String pMessage) {
		super(pMessage);
	}
}

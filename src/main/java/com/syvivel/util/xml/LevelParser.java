/*
 * Parses a tile map XML document with SAX and turns each recognised element into a call on an
 * ILevelParserListener. Boolean flags set at each start tag and cleared at the matching end tag
 * record which elements enclose the current one, so property tags can be routed to the object,
 * object group, layer, tileset or map callback. Character data is gathered in one buffer that
 * every end tag clears, and the data element's buffered text is passed on at its end.
 * loadLevelFromAsset opens the asset under the base path and hands it to loadLevelFromStream,
 * which runs the parse between two overridable hooks.
 */
package com.syvivel.util.xml;

import android.content.res.AssetManager;
import android.util.Base64InputStream;

import com.syvivel.bounceball.gamemanager.GameMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.extension.tmx.util.constants.TMXConstants;
import org.andengine.extension.tmx.util.exception.TMXParseException;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LevelParser extends DefaultHandler implements
		TMXConstants {

	private GameMap mpGameMap = null;
	private String mDataEncoding;
	private String mDataCompression;
	/**
	 * Nesting flags; only the object, object group, layer, tileset, map and properties flags steer
	 * which callback runs.
	 */
	private boolean mInData;
	private boolean mInLayer;
	private boolean mInMap;
	private boolean mInImage;
	private boolean mInProperties;
	private boolean mInProperty;
	private boolean mInTileset;
	private boolean mInTile;
	private boolean mInObject;   
    private boolean mInObjectGroup; 
    /**
     * Prefixed to every asset path; either empty or ending in '/'.
     */
    private String mAssetBasePath;
	private ILevelParserListener mListener = null;
	/**
	 * Text collected since the last end tag; endElement clears it.
	 */
	private final StringBuilder mStringBuilder = new StringBuilder();
	
	public LevelParser(final ILevelParserListener pListener, final  String pAssetBasePath) {
		// Starts with the base path "level/", so asset "1.tmx" opens "level/1.tmx".
		this.setAssetBasePath("level/");
		mListener = pListener;
	}
	
	public void setAssetBasePath(final String pAssetBasePath) {
		// "level" throws IllegalStateException; "level/" and "" are accepted.
		if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) {
			throw new IllegalStateException(
					"pAssetBasePath must end with '/' or be lenght zero.");
		} else {
			this.mAssetBasePath = pAssetBasePath;
		}
	}
	
	@Override
	public void startElement(String pUri, String pLocalName,	String pQualifiedName, Attributes pAttributes) throws SAXException {
		// Tags are matched on local name; any tag not listed throws TMXParseException and ends the
		// parse.
		if (pLocalName.equals("map")) {
			this.mInMap = true;
			mListener.tmxMapStart(pAttributes);
		} else if (pLocalName.equals("tileset")) {
			this.mInTileset = true;
			mListener.tmxTilesetStart(pAttributes);
		} else if (pLocalName.equals("image")) {
			this.mInImage = true;
			mListener.tmxTilesetImageStart(pAttributes);
		} else if (pLocalName.equals("tile")) {
			this.mInTile = true;
		} else if (pLocalName.equals("properties")) {
			// A properties start is forwarded only inside an object; elsewhere it just sets the
			// flag.
			this.mInProperties = true;
			if(this.mInObject){
				mListener.tmxObjectPropertiesStart(pAttributes);
			}
		} else if (this.mInProperties && pLocalName.equals("property")) {
			// Checks run from innermost to outermost: a property of an object inside an object
			// group goes to the object callback, since mInObject is tested first. A property tag
			// outside a properties element is not matched here and falls through to the
			// unexpected-tag error.
			this.mInProperty = true;
			if(this.mInObject){
				mListener.tmxObjectPropertyStart(pAttributes);
			}else if(this.mInObjectGroup){
				mListener.tmxObjectgroupPropertyStart(pAttributes);
			}else if(this.mInLayer){
				mListener.tmxLayerPropertyStart(pAttributes);
			}else if(this.mInTileset){
				mListener.tmxTilesetPropertyStart(pAttributes);
			}else if(this.mInMap){
				mListener.tmxPropertyStart(pAttributes);
			}
		} else if (pLocalName.equals("layer")) {
			this.mInLayer = true;
			mListener.tmxLayerPropertiesStart(pAttributes);
		} else if (pLocalName.equals("data")) {
			this.mInData = true;
			mListener.tmxDataStart(pAttributes);
		} else if (pLocalName.equals("objectgroup")) {
			this.mInObjectGroup = true;
			mListener.tmxObjectgroupStart(pAttributes);
		} else if (pLocalName.equals("object")) {
			this.mInObject = true;
			mListener.tmxObjectStart(pAttributes);
        } else if (pLocalName.equals("polyline")) {
            mListener.tmxObjectPolylineStart(pAttributes);
        } else if (pLocalName.equals("polygon")) {
            mListener.tmxObjectPolygonStart(pAttributes);
		} else {
			throw new TMXParseException("Unexpected start tag: '" + pLocalName + "'.");
		}
	}

	@Override
	public void characters(final char[] pCharacters, final int pStart, final int pLength) throws SAXException {
		// A parser may deliver one text node in several chunks, so text is appended, not replaced.
		this.mStringBuilder.append(pCharacters, pStart, pLength);
	}

	@Override
	public void endElement(String pUri, String pLocalName, String pQualifiedName) throws SAXException {
		if (pLocalName.equals("map")) {
			this.mInMap = false;
			mListener.tmxMapEnd();
		} else if (pLocalName.equals("tileset")) {
			this.mInTileset = false;
			mListener.tmxTilesetEnd();
		} else if (pLocalName.equals("image")) {
			this.mInImage = false;
			mListener.tmxTilesetImageEnd();
		} else if (pLocalName.equals("tile")) {
			this.mInTile = false;
		} else if (pLocalName.equals("properties")) {
			// Unlike the start tag, every properties end reaches the listener, whatever element
			// encloses it.
			this.mInProperties = false;
			mListener.tmxPropertiesEnd();
		} else if (pLocalName.equals("property")) {
			this.mInProperty = false;
			if(this.mInObject){
				mListener.tmxObjectPropertyEnd();
			}else if(this.mInObjectGroup){
				mListener.tmxObjectgroupPropertyEnd();
			}else if(this.mInLayer){
				mListener.tmxLayerPropertyEnd();
			}else if(this.mInTileset){
				mListener.tmxTilesetPropertyEnd();
			}else if(this.mInMap){
				mListener.tmxPropertyEnd();
			}
		} else if (pLocalName.equals("layer")) {
			this.mInLayer = false;
			mListener.tmxLayerEnd();
		} else if (pLocalName.equals("data")) {
			mInData = false;
			// Passes only the text seen since the previous end tag, trimmed of surrounding
			// whitespace; for a data element with no child elements that is its encoded content.
			mListener.tmxDataEnd(mStringBuilder.toString().trim());
		} else if (pLocalName.equals("objectgroup")) {
			mInObjectGroup = false;
			mListener.tmxObjectgroupEnd();
		} else if (pLocalName.equals("object")) {
			mInObject = false;
			mListener.tmxObjectEnd();
        } else if (pLocalName.equals("polyline")) {
        	mListener.tmxObjectPolylineEnd();
        } else if (pLocalName.equals("polygon")) {
        	mListener.tmxObjectPolygonEnd();
		} else {
			throw new TMXParseException("Unexpected end tag: '" + pLocalName + "'.");
		}
		// Clearing after every end tag keeps one element's text out of the next data element's
		// string.
		this.mStringBuilder.setLength(0);
	}
	
	/**
	 * Hooks that run just before the parse and just after one that completes; subclasses override
	 * them.
	 */
	protected void onBeforeLoadLevel(){}
	protected void onAfterLoadLevel(){}

	void loadTile(String pDataString, String pDataEncoding, String pDataCompression) throws IOException, IllegalArgumentException {
		// Builds the same decoding chain as LevelLoader.tmxDataEnd: UTF-8 bytes, base64 when
		// asked, gzip when asked; another compression throws IllegalArgumentException.
		InputStream in = new ByteArrayInputStream(pDataString.getBytes("UTF-8"));

		if(pDataEncoding != null && pDataEncoding.equals("base64")) {
			in = new Base64InputStream(in, 0);
		}

		if(pDataCompression != null) {
			if(pDataCompression.equals("gzip")) {
				in = new GZIPInputStream(in);
			} else {
				throw new IllegalArgumentException("Supplied compression '" + pDataCompression + "' is not supported yet.");
			}
		}
		
		new DataInputStream(in);
	}
	private int readGlobalTileID(final DataInputStream pDataIn)	throws IOException {
		// Four bytes read as a little-endian int; a byte past end of stream throws.
		final int lowestByte = pDataIn.read();
		final int secondLowestByte = pDataIn.read();
		final int secondHighestByte = pDataIn.read();
		final int highestByte = pDataIn.read();

		if (lowestByte < 0 || secondLowestByte < 0 || secondHighestByte < 0
				|| highestByte < 0) {
			throw new IllegalArgumentException("Couldn't read global Tile ID.");
		}

		return lowestByte | secondLowestByte << 8 | secondHighestByte << 16
				| highestByte << 24;
	}

	public void registerEntityLoader(final String pEntityName,	final IEntityLoader pEntityLoader) {
	}
	
	public void loadLevelFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		// The asset path is joined to the base path, so "1.tmx" opens "level/1.tmx" with the
		// default base; an open failure throws IOException to the caller.
		this.loadLevelFromStream(pAssetManager.open(this.mAssetBasePath + pAssetPath));
	}
	
	public void loadLevelFromStream(final InputStream pInputStream)	throws IOException {
    		try {
    			SAXParserFactory spf = SAXParserFactory.newInstance();
    			// Namespace awareness makes the parser fill pLocalName; without it the local name
    			// may be empty and every tag would hit the unexpected-tag error.
    			spf.setNamespaceAware(true);
    			SAXParser sp = spf.newSAXParser();
    			XMLReader xr = sp.getXMLReader();
    			try {
    				// External entities are switched off; a parser that rejects either feature
    				// still parses with its defaults.
    				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			} catch (final SAXException fe) {
    				// the parser does not support switching these features
    			}
    			this.onBeforeLoadLevel();

    			xr.setContentHandler(this);
    			// This handler receives callbacks only; a SAX error reaches the caller as an
    			// IOException, and the stream is always closed.
    			xr.parse(new InputSource(new BufferedInputStream(pInputStream)));

    			this.onAfterLoadLevel();
    		} catch (final SAXException se) {
    			throw new IOException(se);
    		} catch (final ParserConfigurationException pe) {
    			// A parser configuration failure is only logged, so the call returns without
    			// parsing and without an exception, and onAfterLoadLevel does not run.
    			Debug.e(pe);
    		} finally {
    			StreamUtils.close(pInputStream);
    		}
    	}
        public void loadPhysics(int type, String points){
    }
}

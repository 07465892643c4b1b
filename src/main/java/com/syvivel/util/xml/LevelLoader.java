/*
 * Fills a GameMap from a tile map XML asset by acting as the listener of a LevelParser it creates;
 * load() starts the parse and the parser calls back here element by element. The map start sets
 * sizes and calls initMap, and the data end decodes the tile id stream and places each non-zero
 * id, so the map element must come before its data. Object callbacks share mutable fields: the
 * object start records position, size and type, polyline or polygon and property callbacks add
 * points and name/value pairs, and the object end hands all of it to the map and resets the
 * per-object points and lists.
 */
package com.syvivel.util.xml;

import android.content.res.AssetManager;

import com.badlogic.gdx.math.Vector2;
import com.syvivel.bounceball.gamemanager.GameMap;
import com.syvivel.bounceball.object.GameObject;
import com.syvivel.bounceball.object.GameObjectEnum;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.base64.Base64InputStream;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;

public class LevelLoader implements ILevelParserListener {

	private LevelParser mLevelParser = null;
	private GameMap mGameMap = null;
	/**
	 * Taken from the data element's attributes at data start and read at data end to choose the
	 * decoding chain; null when the attribute is absent.
	 */
	private String mEncoding = null;
	private String mCompression = null;
	private String mObjectGroupName = null;
	private String mObjectName = null;
	private int mObjectX = 0;
	private int mObjectY = 0;
	private int mObjectWidth = 0;
	private int mObjectHeight = 0;
	/**
	 * Per-object state, overwritten at each object start; points stay null unless a polyline or
	 * polygon element sets them.
	 */
	private GameObjectEnum mEntityType;
	private Vector2[] mObjectPoints;
	/**
	 * Parallel lists: the name at index i pairs with the value at index i. They are null outside
	 * an object's properties element, which is how tmxObjectEnd knows whether to apply any.
	 */
	private LinkedList<String> mPropertyNames;
	private LinkedList<String> mPropertyValues;

	public LevelLoader(GameMap pGameMap) {
		mGameMap = pGameMap;
		mLevelParser = new LevelParser(this,"/level");
	}

	public void load(AssetManager pAssetManager, String pPath) {
		try {
			// An IOException, including a missing asset or a wrapped parse error, is only logged,
			// so the caller gets no sign that loading failed.
			mLevelParser.loadLevelFromAsset(pAssetManager, pPath);
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	@Override
	public void tmxMapStart(Attributes pAttributes) {
		// Missing attributes fall back to 0; initMap runs only after all four sizes are set.
		mGameMap.setWidth(SAXUtils.getIntAttribute(pAttributes, "width", 0));
		mGameMap.setHeight(SAXUtils.getIntAttribute(pAttributes, "height", 0));
		mGameMap.setTileWidth(SAXUtils.getIntAttribute(pAttributes, "tilewidth",
				0));
		mGameMap.setTileHeight(SAXUtils.getIntAttribute(pAttributes,
				"tileheight", 0));
		mGameMap.initMap();
	}

	@Override
	public void tmxMapEnd() {

	}

	@Override
	public void tmxPropertiesStart(Attributes pAttributes) {

	}

	@Override
	public void tmxPropertiesEnd() {

	}

	@Override
	public void tmxPropertyStart(Attributes pAttributes) {
		// Only a property named "ad" sets ads: off for "false", on otherwise; other map properties
		// leave the setting as it is.
		String strAd = getProperty(pAttributes, "ad");
		if (strAd != null) {
			if (strAd.equals("false")) {
				mGameMap.setAd(false);
			}else{
				mGameMap.setAd(true);
			}
		}
	}

	@Override
	public void tmxPropertyEnd() {

	}

	@Override
	public void tmxTilesetStart(Attributes pAttributes) {

	}

	@Override
	public void tmxTilesetEnd() {

	}

	@Override
	public void tmxTilesetImageStart(Attributes pAttributes) {

	}

	@Override
	public void tmxTilesetImageEnd() {

	}

	@Override
	public void tmxTilesetPropertiesStart(Attributes pAttributes) {

	}

	@Override
	public void tmxTilesetPropertiesEnd() {

	}

	@Override
	public void tmxTilesetPropertyStart(Attributes pAttributes) {

	}

	@Override
	public void tmxTilesetPropertyEnd() {

	}

	@Override
	public void tmxLayerStart(Attributes pAttributes) {

	}

	@Override
	public void tmxLayerEnd() {

	}

	@Override
	public void tmxLayerPropertiesStart(Attributes pAttributes) {

	}

	@Override
	public void tmxLayerPropertiesEnd() {

	}

	@Override
	public void tmxLayerPropertyStart(Attributes pAttributes) {

	}

	@Override
	public void tmxLayerPropertyEnd() {
	}

	@Override
	public void tmxDataStart(Attributes pAttributes) {
		mEncoding = pAttributes.getValue("encoding");
		mCompression = pAttributes.getValue("compression");
	}

	@Override
	public void tmxDataEnd(String pDataString) {
		DataInputStream dataIn = null;

		try {
			// Decoding chain: raw UTF-8 bytes, then base64 decoding when encoding is base64, then
			// gzip when compression is gzip. Any other compression throws
			// IllegalArgumentException, which the catch below logs, so no tiles are placed.
			InputStream in = new ByteArrayInputStream(
					pDataString.getBytes("UTF-8"));

			if (mEncoding != null && mEncoding.equals("base64")) {
				in = new Base64InputStream(in, 0);
			}

			if (mCompression != null) {
				if (mCompression.equals("gzip")) {
					in = new GZIPInputStream(in);
				} else {
					throw new IllegalArgumentException("Supplied compression '"
							+ mCompression + "' is not supported yet.");
				}
			}
			dataIn = new DataInputStream(in);

			int mapWidth = mGameMap.getWidth();
			int mapHeight = mGameMap.getHeight();

			long gid = 0L;
			// Ids are read row by row, four bytes each: a 3 by 2 map reads 6 ids, 24 bytes.
			for (int y = 0; y < mapHeight; y++) {
				for (int x = 0; x < mapWidth; x++) {
					// Masking keeps the id unsigned: bytes 01 00 00 80 give the int 0x80000001,
					// which is negative, but here become 2147483649. An id of 0 marks an empty
					// cell and is skipped.
					gid = this.readGlobalTileID(dataIn) & 0xffffffffL;
					if (0L < gid) {
						mGameMap.putTile(gid,x,y);
					}
				}
			}
		} catch (Exception e) {
			Debug.e(e);
		} finally {
			StreamUtils.close(dataIn);
		}
	}

	@Override
	public void tmxObjectgroupStart(Attributes pAttributes) {
		mObjectGroupName = pAttributes.getValue("name");
	}

	@Override
	public void tmxObjectgroupEnd() {
		mObjectGroupName = null;
	}

	@Override
	public void tmxObjectgroupPropertiesStart(Attributes pAttributes) {

	}

	@Override
	public void tmxObjectgroupPropertiesEnd() {

	}

	@Override
	public void tmxObjectgroupPropertyStart(Attributes pAttributes) {

	}

	@Override
	public void tmxObjectgroupPropertyEnd() {

	}

	@Override
	public void tmxObjectStart(Attributes pAttributes) {
		mObjectName = pAttributes.getValue("name");
		mObjectX = SAXUtils.getIntAttribute(pAttributes, "x", 0);
		mObjectY = SAXUtils.getIntAttribute(pAttributes, "y", 0);
		mObjectWidth = SAXUtils.getIntAttribute(pAttributes, "width", 0);
		mObjectHeight = SAXUtils.getIntAttribute(pAttributes, "height", 0);
		// An object name equal to a GameObjectEnum constant name, case included, selects that
		// type; a missing or unknown name falls back to Normal.
		mEntityType = GameObjectEnum.Normal;
		if (mObjectName != null) {
			try{
				mEntityType = GameObjectEnum.valueOf(mObjectName);
			}catch(Exception e){
				mEntityType = GameObjectEnum.Normal;
			}
		}
	}

	@Override
	public void tmxObjectEnd() {
		// Points are null for an object without a polyline or polygon. Properties are applied in
		// document order after the object exists, then endProperty runs.
		GameObject gameObject = mGameMap.putObject(mEntityType, mObjectX, mObjectY, mObjectWidth, mObjectHeight,mObjectPoints);
		if(mPropertyNames != null){
			for(int i=0; i < mPropertyNames.size(); i++){
				gameObject.setProperty(mPropertyNames.get(i),mPropertyValues.get(i));
			}	
			
			mPropertyNames.clear();
			mPropertyValues.clear();
			// Nulling the lists and points keeps the next object from inheriting this one's
			// properties or shape.
			mPropertyNames = null;
			mPropertyValues = null;
		}
		
		if(mObjectPoints != null){
			for(int i=0; i < mObjectPoints.length; i++){
				mObjectPoints[i] = null;
			}
			mObjectPoints = null;
		}
		gameObject.endProperty();
	}

	@Override
	public void tmxObjectPolylineStart(Attributes pAttributes) {
		String strPoints = SAXUtils.getAttribute(pAttributes,"points","0,0");
		if(strPoints!=null){
			// A points string such as "0,0 32,0 32,16" has three space-separated pairs, so a
			// three-slot array is filled with (0,0), (32,0) and (32,16).
			mObjectPoints = new Vector2[getPointsCount(strPoints)];
			pointsTokenizer(strPoints, mObjectPoints);
		}
	}

	@Override
	public void tmxObjectPolylineEnd() {
		
	}

	@Override
	public void tmxObjectPolygonStart(Attributes pAttributes) {
		String strPoints = SAXUtils.getAttribute(pAttributes,"points","0,0");
		if(strPoints != null){
			mObjectPoints = new Vector2[getPointsCount(strPoints)];
			pointsTokenizer(strPoints, mObjectPoints);
		}
	}

	@Override
	public void tmxObjectPolygonEnd() {
		
	}

	@Override
	public void tmxObjectPropertiesStart(Attributes pAttributes) {
		// Fresh lists for each object's properties element; the property callbacks append to them.
		mPropertyNames = new LinkedList<>();
		mPropertyValues = new LinkedList<>();	
	}

	@Override
	public void tmxObjectPropertiesEnd() {
		
	}

	@Override
	public void tmxObjectPropertyStart(Attributes pAttributes) {
		// the name and value attributes, whatever other attributes (such as type) stand between
		mPropertyNames.add(pAttributes.getValue("name"));
		// A value attribute that is absent is stored as null, which keeps both lists the same
		// length.
		mPropertyValues.add(pAttributes.getValue("value"));
	}

	@Override
	public void tmxObjectPropertyEnd() {
		
	}
	
	/**
	 * Reads four bytes as a little-endian int: 05 00 00 00 gives 5. A byte at end of stream (read
	 * returns -1) throws instead of yielding a partial id.
	 */
	private int readGlobalTileID(DataInputStream pDataIn) throws IOException {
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
	
	public static String getProperty(final Attributes pAttributes, final String pName)
	{
		// Returns the value only when the name attribute equals pName: name="ad" value="false"
		// gives "false" for pName "ad", and null for any other pName.
		final String nameVal = pAttributes.getValue("name");
		return (nameVal != null && nameVal.equals(pName))?pAttributes.getValue("value"):null;
	}
	
	public static int getPointsCount(String pPoints){
		 // A run of spaces counts as one separator, so "0,0  1,1" counts 2; the result sizes the
		 // array that pointsTokenizer fills.
		 StringTokenizer strTok = new StringTokenizer(pPoints, " ");
         return strTok.countTokens();
	}
	
	public static void pointsTokenizer(String pPoints, Vector2[] pObjectPoints){
		 StringTokenizer strTok = new StringTokenizer(pPoints, " ");
         int size =  strTok.countTokens();
         for (int i = 0; i < size; i++) {
             String strPoint = strTok.nextToken();
             // Each token splits on commas into x then y; a token without a comma throws
             // NoSuchElementException, and parts after the second are ignored.
             StringTokenizer strTok2 = new StringTokenizer(strPoint, ",");

             Vector2 vector = new Vector2(Float.parseFloat(strTok2.nextToken()), Float.parseFloat(strTok2.nextToken()));
             pObjectPoints[i] = vector;
         }
	}
	
}

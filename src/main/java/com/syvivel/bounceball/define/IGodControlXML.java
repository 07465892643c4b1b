/*
 * XML tag and attribute names for a tile map document: map, tilesets with first gid, images,
 * layers, data, tiles with gid, and name/value properties.
 */
package com.syvivel.bounceball.define;

public interface IGodControlXML {
	String TAG_MAP = "map";
	String TAG_TILESET = "tileset";
	String TAG_TILESET_ATTR_FIRSTGID = "firstgid";
	String TAG_IMAGE = "image";
	String TAG_LAYER = "layer";
	String TAG_DATA = "data";
	String TAG_TILE = "tile";
	String TAG_TILE_ATTR_GID = "gid";
	String TAG_PROPERTIES = "properties";
	String TAG_PROPERTY = "property";
	String TAG_PROPERTY_ATTR_NAME = "name";
	String TAG_PROPERTY_ATTR_VALUE = "value";
}

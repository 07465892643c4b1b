/*
 * Callbacks that LevelParser fires as it walks a tile map XML document, one pair per element kind:
 * a start call with the element's SAX attributes and an end call. Property callbacks are split by
 * the element that encloses the property. An implementation can therefore tell map, tileset,
 * layer, object group and object properties apart without tracking the nesting itself.
 */
package com.syvivel.util.xml;

import org.xml.sax.Attributes;

public interface ILevelParserListener {
	/**
	 * Receives the root map element's attributes, before any nested element is reported.
	 */
	public void tmxMapStart(final Attributes pAttributes);

	public void tmxMapEnd();

	public void tmxPropertiesStart(final Attributes pAttributes);

	public void tmxPropertiesEnd();

	public void tmxPropertyStart(final Attributes pAttributes);

	public void tmxPropertyEnd();

	public void tmxTilesetStart(final Attributes pAttributes);

	public void tmxTilesetEnd();

	public void tmxTilesetImageStart(final Attributes pAttributes);

	public void tmxTilesetImageEnd();

	public void tmxTilesetPropertiesStart(final Attributes pAttributes);

	public void tmxTilesetPropertiesEnd();

	public void tmxTilesetPropertyStart(final Attributes pAttributes);
	

	public void tmxTilesetPropertyEnd();

	public void tmxLayerStart(final Attributes pAttributes);

	public void tmxLayerEnd();

	public void tmxLayerPropertiesStart(final Attributes pAttributes);

	public void tmxLayerPropertiesEnd();

	public void tmxLayerPropertyStart(final Attributes pAttributes);

	public void tmxLayerPropertyEnd();

	public void tmxDataStart(final Attributes pAttributes);

	/**
	 * Receives the data element's text content, already trimmed, rather than any of its
	 * attributes.
	 */
	public void tmxDataEnd(final String pDataString);

	public void tmxObjectgroupStart(final Attributes pAttributes);

	public void tmxObjectgroupEnd();

	public void tmxObjectgroupPropertiesStart(final Attributes pAttributes);

	public void tmxObjectgroupPropertiesEnd();

	public void tmxObjectgroupPropertyStart(final Attributes pAttributes);

	public void tmxObjectgroupPropertyEnd();

	public void tmxObjectStart(final Attributes pAttributes);

	public void tmxObjectEnd();

	public void tmxObjectPolylineStart(final Attributes pAttributes);

	public void tmxObjectPolylineEnd();

	public void tmxObjectPolygonStart(final Attributes pAttributes);

	public void tmxObjectPolygonEnd();

	public void tmxObjectPropertiesStart(final Attributes pAttributes);

	public void tmxObjectPropertiesEnd();

	public void tmxObjectPropertyStart(final Attributes pAttributes);

	public void tmxObjectPropertyEnd();
}

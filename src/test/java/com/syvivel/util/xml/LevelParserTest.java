package com.syvivel.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.gamemanager.GameMap;
import com.syvivel.bounceball.object.GameObject;
import com.syvivel.bounceball.object.GameObjectEnum;
import com.syvivel.bounceball.object.NormalBrick;
import com.syvivel.bounceball.object.PowerBrick;
import com.syvivel.bounceball.object.WeakBrick;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A level file through LevelParser and LevelLoader into a GameMap: map properties, tile data, objects, their properties and points. */
@RunWith(RobolectricTestRunner.class)
public class LevelParserTest {
	/**
	 * As asserted below, the tile data puts a NormalBrick at 0, 0, a WeakBrick at 3, 0 and a
	 * NormalBrick at 3, 1, with 1, 0 empty.
	 */
	private static final String LEVEL = "<?xml version=\"1.0\"?><map width=\"4\" height=\"2\" tilewidth=\"32\" tileheight=\"32\">"
			+ "<properties><property name=\"ad\" value=\"false\"/><property name=\"author\" value=\"a\"/></properties>"
			+ "<layer name=\"t\" width=\"4\" height=\"2\"><data encoding=\"base64\">AQAAAAAAAAAAAAAAHwAAAAAAAAAAAAAAAAAAAAEAAAA=</data></layer>"
			+ "<objectgroup name=\"o\"><object name=\"Power\" x=\"64\" y=\"32\"><properties><property name=\"power\" value=\"false\"/></properties></object>"
			+ "<object name=\"NoSuchThing\" x=\"0\" y=\"0\"><polyline points=\"0,0 32,0 32,-16.5\"/></object>"
			+ "<object name=\"Normal\" x=\"32\" y=\"0\"><polygon points=\"0,0 8,8 0,8\"/></object>"
			+ "<object name=\"Power\" x=\"32\" y=\"32\"><properties><property name=\"power\" type=\"bool\" value=\"true\"/></properties></object></objectgroup></map>";

	private final List<GameObjectEnum> mTypes = new ArrayList<GameObjectEnum>();
	private final List<List<Vector2>> mPoints = new ArrayList<List<Vector2>>();
	private final List<GameObject> mObjects = new ArrayList<GameObject>();

	@Test
	public void levelStringBuildsTilesObjectsPropertiesAndPoints() throws Exception {
		Robolectric.buildActivity(BounceBallActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Records the type, points and result of every putObject call, tiles and objects alike.
		GameMap map = new GameMap() {
			@Override
			public GameObject putObject(GameObjectEnum pEnum, int pX, int pY, int pWidth, int pHeight, Vector2[] pPoints) {
				mTypes.add(pEnum);
				// Objects without polygon or polyline pass null, kept as null.
				mPoints.add(pPoints == null ? null : new ArrayList<Vector2>(Arrays.asList(pPoints)));
				GameObject object = super.putObject(pEnum, pX, pY, pWidth, pHeight, pPoints);
				mObjects.add(object);
				return object;
			}
		};
		// Set true first, so reading false proves the map's "ad" property was applied.
		map.setAd(true);
		new LevelParser(new LevelLoader(map), "").loadLevelFromStream(new ByteArrayInputStream(LEVEL.getBytes("UTF-8")));

		assertFalse(map.getAd());
		assertEquals(4, map.getWidth());
		assertTrue(map.getGameObject(0, 0) instanceof NormalBrick);
		assertNull(map.getGameObject(1, 0));
		assertTrue(map.getGameObject(3, 0) instanceof WeakBrick);
		assertTrue(map.getGameObject(3, 1) instanceof NormalBrick);

		// Tiles come first in map order, then the four objects in file order; the unknown name
		// NoSuchThing still gives a Normal.
		assertEquals(Arrays.asList(GameObjectEnum.Normal, GameObjectEnum.Weak, GameObjectEnum.Normal,
				GameObjectEnum.Power, GameObjectEnum.Normal, GameObjectEnum.Normal, GameObjectEnum.Power), mTypes);
		PowerBrick power = (PowerBrick) mObjects.get(3);
		assertFalse(power.isPowerOn());
		assertFalse(power.getOriginPower()); // properties are set before endProperty records them
		assertTrue(((PowerBrick) mObjects.get(6)).isPowerOn()); // a typed property keeps its name and value
		assertNull(mPoints.get(3));
		// Polyline points keep their fraction, -16.5, and their order.
		assertEquals(Arrays.asList(new Vector2(0, 0), new Vector2(32, 0), new Vector2(32, -16.5f)), mPoints.get(4));
		assertEquals(Arrays.asList(new Vector2(0, 0), new Vector2(8, 8), new Vector2(0, 8)), mPoints.get(5));
	}
}

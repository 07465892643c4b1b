package com.syvivel.bounceball.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.gamemanager.GameMap;
import com.syvivel.data.GameData;

import java.time.Duration;
import java.util.LinkedList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnectorManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the level objects, placed through GameMap as a level file places them; normals are Box2D's, y < 0 = from above. */
@RunWith(RobolectricTestRunner.class)
public class ObjectRulesTest {
	private GameMap mMap;
	private Player mBall;
	private int mCleared;

	@Before
	public void startGameAndMap() {
		Robolectric.buildActivity(BounceBallActivity.class).setup();
		// Every test starts the activity so the GameData singleton holds the engine, textures and
		// physics world the objects use.
		idle(3000);
		mMap = new GameMap();
		mMap.setWidth(25);
		mMap.setHeight(15);
		// initMap comes after the size is set, since the map is built for 25 by 15 tiles.
		mMap.initMap();
		GameData.getInstance().getEngine().getScene().attachChild(mMap);
		mBall = (Player) place(76, 3, 10);
		// Two stars make the second eaten star the last one, so stage clear fires in
		// starsWeakJumpAndSpikeBricks.
		mBall.setTotalStar(2);
		mBall.setStageClearListener(new IDefaultListener() {
			public void started() {}
			// Counts stage-clear callbacks, so a clear that fires twice would show.
			public void finished() { mCleared++; }
		});
	}

	private GameObject place(int gid, int x, int y) {
		mMap.putTile(gid, x, y);
		return mMap.getGameObject(x, y);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Negative is upward here: a landing bounce gives -8.5.
	 */
	private float vy() {
		return mBall.getBody().getLinearVelocity().y;
	}

	@Test
	public void powerBrickLandingTogglesAllPowerObjects() {
		PowerBrick on = (PowerBrick) place(41, 2, 5);
		PowerBrick off = (PowerBrick) place(40, 6, 5);
		Spark spark = (Spark) place(36, 8, 5);
		assertTrue(on.getOriginPower());
		assertFalse(off.getOriginPower());

		on.collision(mBall, 1, 0); // side hit: pushed back, no switch
		// The push-back is 2.5 times the normal's x: 1 gives 2.5, -1 gives -2.5, 0.7 gives 1.75.
		assertEquals(2.5f, mBall.getAccelerator(), 1e-4);
		on.collision(mBall, 0, 1); // from below: no switch
		// The toggle is applied on an engine update, so the state is read only after idling.
		idle(100);
		assertTrue(on.isPowerOn() && spark.mON);

		on.collision(mBall, 0, -1);
		// -8.5 is the plain bounce; the jump brick gives 1.5 times that, -12.75.
		assertEquals(-8.5f, vy(), 1e-4);
		idle(100);
		assertFalse(on.isPowerOn() || off.isPowerOn() || spark.mON);
		off.collision(mBall, 0, -1);
		idle(100);
		assertTrue(on.isPowerOn() && off.isPowerOn() && spark.mON);
		off.reset(); // back to its level state, for every power object
		assertFalse(on.isPowerOn() || spark.mON);
	}

	@Test
	public void teleportMovesAlongItsDirectionAndDrivesSwitchStar() {
		TeleportBrick brick = (TeleportBrick) place(43, 3, 5); // direction right
		SwitchStar sw = (SwitchStar) place(38, 4, 5);
		ImStar imStar = (ImStar) place(78, 8, 2);
		LinkedList<ImStar> children = new LinkedList<ImStar>();
		children.add(imStar);
		sw.setChildren(children);

		brick.collision(mBall, 1, 0); // side hit: stays
		brick.collision(mBall, 0, -0.3f); // too shallow to count as landing
		idle(500);
		// mCurrentX is the brick's tile column; it starts at 3, where it was placed.
		assertEquals(3, brick.mCurrentX);

		brick.collision(mBall, 0, -1);
		assertEquals(-8.5f, vy(), 1e-4);
		idle(500);
		assertEquals(4, brick.mCurrentX);
		// Tiles are 32 px, so column 4 puts the sprite at 128 px.
		assertEquals(4 * 32, brick.mSprite.getX(), 0);
		assertTrue(sw.isPowerOn()); // the brick now rests on the switch

		brick.collision(mBall, 0, -1);
		idle(500);
		assertEquals(5, brick.mCurrentX);
		assertFalse(sw.isPowerOn());
		// the switch counts what rests on it: it goes off only when the last one leaves
		sw.collisionStart(null);
		sw.collisionStart(null);
		sw.collisionEnd(null);
		assertTrue(sw.isPowerOn());
		imStar.collision(mBall, 0, 0); // lit: it can be eaten
		assertEquals(1, mBall.getEatStarCount());
		sw.collisionEnd(null);
		assertFalse(sw.isPowerOn());

		place(1, 6, 5); // a wall blocks the next move
		brick.collision(mBall, 0, -1);
		idle(500);
		assertEquals(5, brick.mCurrentX);
		sw.collisionStart(null);
		sw.collisionStart(null);
		sw.collisionEnd(null);
		assertTrue(sw.isPowerOn()); // the blocked move sent the switch beside it no end
		brick.reset();
		assertEquals(3, brick.mCurrentX);
	}

	@Test
	public void laserPowersASwitchStarWithNothingBehindIt() {
		// Registering the physics world lets it step during idle; the other tests call collision
		// directly and need no stepping.
		GameData.getInstance().getEngine().registerUpdateHandler(GameData.getInstance().getPhysicsWorld());
		place(49, 2, 5); // beam to the right, to the level edge
		SwitchStar sw = (SwitchStar) place(38, 6, 5);
		sw.setChildren(new LinkedList<ImStar>());
		idle(100);
		assertTrue(sw.isPowerOn());
	}

	@Test
	public void verticalKinematicOfSize3ResetsToItsCentre() {
		// Coordinates are in pixels; width and height 0 leave the size to the "size" property.
		GameObject platform = mMap.putObject(GameObjectEnum.Kinematic, 64, 128, 0, 0, null);
		platform.setProperty("size", "3");
		platform.setProperty("direction", "vertical");
		platform.endProperty();
		platform.reset();
		Body body = (Body) platform.getChildByIndex(0).getUserData();
		// Pixels to Box2D units at 32 px each: 48 px is half of three 32-px tiles, so (64 + 48) /
		// 32 = 3.5.
		assertEquals((64 + 48) / 32f, body.getPosition().x, 1e-4);
	}

	@Test
	public void starsWeakJumpAndSpikeBricks() {
		Star first = (Star) place(77, 5, 3);
		Star second = (Star) place(77, 6, 3);
		first.collision(mBall, 0, 0);
		// A second hit on the same star is not counted again.
		first.collision(mBall, 0, 0);
		assertEquals(1, mBall.getEatStarCount());
		idle(1000);
		// The body is removed only after idling, not inside collision.
		assertNull(first.mBody);
		assertEquals(0, mCleared);
		second.collision(mBall, 0, 0);
		idle(1000);
		assertEquals(1, mCleared); // all stars eaten: stage clear once
		first.reset();
		assertNotNull(first.mBody);

		// A higher total keeps the remaining steps from clearing the stage again.
		mBall.setTotalStar(5);
		WeakBrick weak = (WeakBrick) place(31, 2, 8);
		weak.collision(mBall, -1, 0);
		assertEquals(-2.5f, mBall.getAccelerator(), 1e-4);
		weak.collision(mBall, 0, -1);
		assertEquals(-8.5f, vy(), 1e-4);
		assertFalse(weak.isWall());
		// With the speed zeroed, a second jump would show as a nonzero vy.
		mBall.setVelocity(0, 0);
		weak.collision(mBall, 0, -1); // broken: no second jump
		assertEquals(0, vy(), 0);
		idle(1000);
		assertNull(weak.mBody);
		weak.reset();
		assertTrue(weak.isWall());
		assertNotNull(weak.mBody);

		JumpBrick jump = (JumpBrick) place(32, 9, 8);
		jump.collision(mBall, 0.7f, 0);
		assertEquals(1.75f, mBall.getAccelerator(), 1e-4);
		jump.collision(mBall, 0, 1);
		// A hit from below gives no jump.
		assertEquals(0, vy(), 0);
		jump.collision(mBall, 0, -1);
		assertEquals(-12.75f, vy(), 1e-4);

		SpikeBrick spike = (SpikeBrick) place(16, 11, 8);
		spike.collision(mBall, 1, 0);
		spike.collision(mBall, 0, 1);
		// Side and below hits do not kill; only a landing from above does.
		assertEquals(0, mBall.getDeathCount());
		spike.collision(mBall, 0, -1);
		assertEquals(1, mBall.getDeathCount());
		idle(1000);
		// The death counts at once, but the ball is dead only after idling.
		assertTrue(mBall.isDie());
	}

	@Test
	public void asteroidFallsThroughStarsAndKillsBallAndBlinkBrickBlinks() {
		GameData.getInstance().getEngine().registerUpdateHandler(GameData.getInstance().getPhysicsWorld());
		GameData.getInstance().getPhysicsWorld().setContactListener(mMap);
		// Floor tiles on row 11, under the ball at column 3, row 10, hold it in place for the
		// rock.
		for (int x = 1; x < 6; x++) {
			place(1, x, 11);
		}
		place(77, 3, 6); // a star (sensor) on the rock's way
		// 96, 64 px is the top of column 3, so the rock falls past the star at row 6 onto the
		// ball.
		Asteroid rock = (Asteroid) mMap.putObject(GameObjectEnum.Asteroid, 96, 64, 32, 32, null);
		BlinkBrick blink = (BlinkBrick) mMap.putObject(GameObjectEnum.Blink, 320, 320, 32, 32, null);
		assertTrue(blink.isWall());

		idle(1200);
		assertEquals(1, mBall.getDeathCount());
		// The rock passes the star sensor without eating it.
		assertEquals(0, mBall.getEatStarCount());
		assertNull(rock.mSprite); // broken
		idle(800);
		assertNotNull(rock.mSprite); // the next rock drops from the same place
		assertTrue(rock.mSprite.getY() < 200);
		idle(300);
		assertFalse(blink.isWall());
		// While the brick is off its body is inactive, so nothing collides with it.
		assertFalse(blink.mBody.isActive());
		idle(2000);
		assertTrue(blink.isWall() && blink.mBody.isActive());
	}

	@Test
	public void starOfSize64IsEatenThroughItsOuterHalf() {
		GameData.getInstance().getEngine().registerUpdateHandler(GameData.getInstance().getPhysicsWorld());
		GameData.getInstance().getPhysicsWorld().setContactListener(mMap);
		// as the level loader places it: centre 26 px right of the falling ball, beyond a 32x32 body
		GameObject star = mMap.putObject(GameObjectEnum.Star, 120, 400, 32, 32, null);
		star.setProperty("size", "64");
		star.endProperty();
		idle(1000);
		assertEquals(1, mBall.getEatStarCount());
	}

	@Test
	public void dashAndDoubleJumpUnregisterTheirConnectorsOnRemove() {
		// Each connector is looked up by its sprite, read before remove.
		PhysicsConnectorManager connectors = GameData.getInstance().getPhysicsWorld().getPhysicsConnectorManager();
		Dash dash = (Dash) place(91, 5, 5);
		DoubleJump jump = (DoubleJump) place(92, 6, 5);
		Sprite dashSprite = dash.mSprite, jumpSprite = jump.mSprite;
		dash.remove(); // as a level unload does
		jump.remove();
		assertNull(connectors.findPhysicsConnectorByShape(dashSprite));
		assertNull(connectors.findPhysicsConnectorByShape(jumpSprite));
	}

	@Test
	public void dropAndFlyBrickChangeBodiesOutsideTheWorldStep() {
		GameData.getInstance().getEngine().registerUpdateHandler(GameData.getInstance().getPhysicsWorld());
		GameData.getInstance().getPhysicsWorld().setContactListener(mMap);
		Drop drop = (Drop) place(37, 3, 12);
		idle(600); // the ball lands on the drop: it bounces, and the drop falls
		assertTrue(vy() < 0);
		assertEquals(BodyDef.BodyType.DynamicBody, drop.mBody.getType());
		idle(300);
		// Row 12 is centred at 12.5 units, so y > 13 means the drop fell.
		assertTrue(drop.mBody.getPosition().y > 13);

		FlyBrick fly = (FlyBrick) place(47, 10, 5);
		mBall.setVelocity(0, 0);
		// 10 * 32 + 16 = 336 px, the centre of column 10.
		mBall.setPosition(10 * 32 + 16, 3 * 32 + 16);
		idle(1100); // parked in the brick while the arrow turns
		assertEquals(BodyDef.BodyType.StaticBody, mBall.getBody().getType());
		// 10.5, 5.5 is the centre of the brick's tile 10, 5 in Box2D units, where the ball is held
		// static.
		assertEquals(10.5f, mBall.getBody().getPosition().x, 1e-3);
		assertEquals(5.5f, mBall.getBody().getPosition().y, 1e-3);
		// The angle is read before the release; the launch follows the arrow as shown.
		double shown = Math.toRadians(fly.getChildByIndex(0).getRotation());
		mBall.RightDown(true, false);
		idle(20);
		assertEquals(BodyDef.BodyType.DynamicBody, mBall.getBody().getType());
		// After 20 ms the ball is one unit along the arrow, and its speed is 10 in that direction.
		assertEquals(10.5f + Math.cos(shown), mBall.getBody().getPosition().x, 0.3);
		assertEquals(5.5f + Math.sin(shown), mBall.getBody().getPosition().y, 0.3);
		assertEquals(10 * Math.cos(shown), mBall.getBody().getLinearVelocity().x, 0.1);
		assertEquals(10 * Math.sin(shown), mBall.getBody().getLinearVelocity().y, 0.1);
	}
}

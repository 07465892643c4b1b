// Stand-in for the AndEngine engine's Box2D extension (nothing is drawn): builds gdx-box2d bodies
// of a shape's scaled size at its centre, 32 pixels to the metre.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IAreaShape;

public class PhysicsFactory {
	static final float PIXEL_TO_METER_RATIO = 32;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		return createFixtureDef(pDensity, pElasticity, pFriction, false, (short) 0x0001, (short) -1, (short) 0);
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor,
			final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyDef.BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pAreaShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO, pAreaShape.getHeightScaled() / 2 / PIXEL_TO_METER_RATIO);
		return createBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, box);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyDef.BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pAreaShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO);
		return createBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, circle);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyDef.BodyType pBodyType,
			final FixtureDef pFixtureDef, final Shape pShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// Uses local position and unscaled size, while AndEngine starts the body at the shape's
		// scene centre.
		bodyDef.position.set((pAreaShape.getX() + pAreaShape.getWidth() / 2) / PIXEL_TO_METER_RATIO,
				(pAreaShape.getY() + pAreaShape.getHeight() / 2) / PIXEL_TO_METER_RATIO);
		bodyDef.angle = (float) Math.toRadians(pAreaShape.getRotation());
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pShape.dispose();
		return body;
	}
}

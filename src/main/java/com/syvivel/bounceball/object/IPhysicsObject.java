/*
 * Declares helpers that build a Box2D body shaped as a box, circle or polygon from a scene shape,
 * a body type and fixture settings, plus remove for teardown.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.shape.IAreaShape;

public interface IPhysicsObject {
	public Body createBox(final IAreaShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef);
	public Body createCircle(final IAreaShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef);
	public Body createPoly(final IAreaShape pShape, final Vector2[] pVertices, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef);
	public void remove();
}

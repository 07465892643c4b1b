/*
 * Builds an invisible static 32x32 wall tile with friction 1 and no elasticity, whose only
 * behaviour is its response to the Player. collisionStart finds the Player on either fixture and
 * passes it, with the contact normal, to collision. collision turns gravity back on, plays the
 * collision sound, and then sets a sideways accelerator, a jump velocity or nothing, depending on
 * the normal. remove destroys the connector, body and rectangle.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class NormalBrick extends GameObject {
	protected Rectangle mRect;
	protected Body mBody;
	
	public NormalBrick(int pX, int pY) {
		super();
		
		this.setWall(true);
		
		FixtureDef FACE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 1);
		mRect = new Rectangle(pX, pY, 32, 32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		// Alpha 0 hides the rectangle; it gives the box body its size and place.
		mRect.setAlpha(0);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mRect, BodyDef.BodyType.StaticBody, FACE_FIXTURE_DEF);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect, mBody, true, true));
		mBody.setUserData(this);
		mRect.setUserData(mBody);
	}

	/**
	 * Unregisters the connector before destroying the body, then disposes the rectangle. Fields
	 * are nulled, so call this only once.
	 */
	public void remove () {
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mRect);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		mBody = null;
		mRect.detachSelf();
		mRect.dispose();
		mRect = null;
		this.detachSelf();
		this.dispose();
		super.remove();
	}
	
	@Override
	public void collisionStart (Contact contact) {
		float axisNormalX;
		float axisNormalY;
		axisNormalX = contact.getWorldManifold().getNormal().x;
		axisNormalY = contact.getWorldManifold().getNormal().y;
		
		final Object obj1 = contact.getFixtureB().getBody().getUserData();
		final Object obj2 = contact.getFixtureA().getBody().getUserData();
		
		if(obj1 instanceof Player) {
			collision((Player) obj1, axisNormalX, axisNormalY);
		} else if(obj2 instanceof Player) {
			collision((Player) obj2, axisNormalX, axisNormalY);
		}
	}

	/**
	 * Normal (-1,0) counts as a side hit because x is below -0.2, so reflect ability 8 gives an
	 * accelerator of 8*-1/2 = -4. Normal (0,-0.7) sets the velocity to (accelerator, -jump
	 * ability). Normals (0,0.5) and (0.5,0) change only gravity, flying and the sound.
	 */
	public void collision (Player pBall, float axisNormalX, float axisNormalY) {
		pBall.setGravity(true);
		pBall.setFlying(false);
		
		GameData.getInstance().getSound().collision();
		
		if(axisNormalY==0 && (0.8<axisNormalX || axisNormalX<-0.2)) {
			pBall.setAccelerator(pBall.getReflectAbility()*axisNormalX/2f);
		} else if(!(0<axisNormalY) && axisNormalY<=-0.5) {
			pBall.setVelocity(pBall.getAccelerator(), -pBall.getJumpAbility());
		}
	}
}

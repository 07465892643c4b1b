/*
 * A one-shot pickup that grants the player a double jump on first touch, built as a static sensor
 * box the size of its sprite. mAte stops repeat contacts from granting it twice; reset clears the
 * flag and shows the sprite again, while the body stays in place.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class DoubleJump extends GameObject{
	public static final int TILE_ID = 92;

	protected Body mBody;
	protected Sprite mSprite;
	
	private boolean mAte;
	
	public DoubleJump(int pX, int pY,int pWidth,int pHeight) {
		super();
		setWall(true);
		// Sensor in category 0x0002, so contacts are reported on touch but the player is never
		// pushed.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.2f, true, (short)0x0002, (short)-1, (short)0);
		mSprite = new Sprite(pX, pY, GameData.getInstance().getTexture().mDoubleJump,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		this.attachChild(mSprite);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mSprite, BodyDef.BodyType.StaticBody, objectFixtureDef);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		// Tagged with this object so contacts on the body can be matched back to the pickup.
		mBody.setUserData(this);
		mSprite.setUserData(mBody);	
		mAte = false;
	}

	@Override
	public void remove() {
		PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();
		physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite));
		physicsWorld.destroyBody(mBody);
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		mBody = null;
		this.detachSelf();
		this.dispose();
		super.remove();
	}

	@Override
	public void reset() {
		// Makes the pickup usable again.
		mSprite.setAlpha(1);
		mAte = false;
	}
	
	@Override
	public void collisionStart(Contact contact) {
		float x = contact.getWorldManifold().getNormal().x;
		float y = contact.getWorldManifold().getNormal().y;

		Object b = contact.getFixtureB().getBody().getUserData();
		Object a = contact.getFixtureA().getBody().getUserData();
		// Either fixture of the contact may be the player's, so both are checked, B first.
		if (b instanceof Player) {
			collision((Player)b,x,y);
		} else if (a instanceof Player) {
			collision((Player)a,x,y);
		}
	}
	
	public void collision(Player pBall, float x, float y){
		// The first player contact wins; the pickup is hidden with alpha 0 but keeps its body.
		if(!mAte){
			mAte = true;
			pBall.enableDoubleJump(true);
			mSprite.setAlpha(0);
		}
	}
}

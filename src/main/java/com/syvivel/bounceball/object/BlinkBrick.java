package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * A 32x32 brick that blinks every BLINK_TIME seconds between solid (filled) and empty (border
 * only, the ball passes through). Solid it acts like NormalBrick; width and height are not used.
 */
public class BlinkBrick extends GameObject {
	private static final float BLINK_TIME = 2f;

	protected Sprite mSprite;
	protected Sprite mSpriteFill;
	protected Body mBody;

	private TimerHandler mTimer;
	private boolean mOn;

	public BlinkBrick(int pX, int pY, int pWidth, int pHeight) {
		super();

		FixtureDef FACE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 1);
		mSprite = new Sprite(pX, pY, 32, 32, GameData.getInstance().getTexture().mBlinkBoder, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSpriteFill = new Sprite(0, 0, 32, 32, GameData.getInstance().getTexture().mBlinkFill, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSprite.attachChild(mSpriteFill);
		attachChild(mSprite);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, FACE_FIXTURE_DEF);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		mBody.setUserData(this);
		mSprite.setUserData(mBody);

		setOn(true);
		startTimer();
	}

	private void startTimer() {
		mTimer = new TimerHandler(BLINK_TIME, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setOn(!mOn);
			}
		});
		registerUpdateHandler(mTimer);
	}

	/**
	 * Off, the body is inactive, so it neither collides nor blocks a laser beam.
	 */
	private void setOn(boolean pOn) {
		mOn = pOn;
		mSpriteFill.setAlpha(pOn ? 1 : 0);
		mBody.setActive(pOn);
		setWall(pOn);
	}

	@Override
	public void reset() {
		// Every life starts solid and on the same beat.
		unregisterUpdateHandler(mTimer);
		setOn(true);
		startTimer();
	}

	@Override
	public void remove() {
		unregisterUpdateHandler(mTimer);
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		mBody = null;
		mSprite.detachChildren();
		mSpriteFill.dispose();
		mSpriteFill = null;
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		this.detachSelf();
		this.dispose();
		super.remove();
	}

	@Override
	public void collisionStart(Contact contact) {
		float axisNormalX = contact.getWorldManifold().getNormal().x;
		float axisNormalY = contact.getWorldManifold().getNormal().y;

		final Object obj1 = contact.getFixtureB().getBody().getUserData();
		final Object obj2 = contact.getFixtureA().getBody().getUserData();

		if(obj1 instanceof Player) {
			collision((Player) obj1, axisNormalX, axisNormalY);
		} else if(obj2 instanceof Player) {
			collision((Player) obj2, axisNormalX, axisNormalY);
		}
	}

	public void collision(Player pBall, float axisNormalX, float axisNormalY) {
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

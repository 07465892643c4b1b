/*
 * A static sensor tile that works as a pressure switch for a list of ImStar objects. While
 * something rests on it, the mStar sprite shows in place of the mImStar one and every star in the
 * list is made eatable; when the last contact ends, this reverses. A counter of open contacts lets
 * several overlapping bodies hold it on together. create builds the body and sprites, destroy
 * tears them down, and reset runs both to return to the off state.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import java.util.LinkedList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SwitchStar extends GameObject {

	public static final int TILE_ID = 38;
	
	protected Sprite mSpriteStar1;
	protected Sprite mSpriteStar2;
	protected Sprite mSprite;
	protected Body mBody;
	
	private int mX;
	private int mY;
	
	/**
	 * Open contacts: starts add one and ends take one away. For example, a ball enters (1), a
	 * brick lands on it too (2), the ball leaves (1) and the switch stays on; the brick leaves (0)
	 * and it turns off.
	 */
	private int mSema;
	
	private boolean mIsOn;
	
	/**
	 * Null until setChildren runs; while null, contacts still move the counter but change no
	 * sprite or state.
	 */
	private LinkedList<ImStar> mChildrenStar;
	
	public SwitchStar(int pX, int pY, int pWidth, int pHeight){
		mX = pX;
		mY = pY;
		
		create();
	}
	
	private void create(){
		mIsOn = false;
		// Sensor fixture, so contacts are reported but Box2D gives no collision response. Category
		// bit 1 with mask -1 lets it touch every category.
		FixtureDef pBoxFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0, 0, true, (short) 1, (short) -1, (short)0);
		mSprite  = new Sprite(mX, mY, GameData.getInstance().getTexture().mBlinkBoder, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(mSprite);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, pBoxFixtureDef);
		// Both flags false: the static body never moves, so the sprite need not follow it.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, false, false));
		mBody.setUserData(this);
		mSprite.setUserData(mBody);
	
		// Both stars share the same 20x20 spot at offset 6,6; the second starts transparent, so
		// only the first shows in the off state, and the collision handlers swap their alphas.
		mSpriteStar1 = new Sprite(6.0f, 6.0f, 20.0f, 20.0f, GameData.getInstance().getTexture().mImStar, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSprite.attachChild(mSpriteStar1);
		mSpriteStar2 = new Sprite(6.0f, 6.0f, 20.0f, 20.0f, GameData.getInstance().getTexture().mStar, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSpriteStar2.setAlpha(0.0f);
		mSprite.attachChild(mSpriteStar2);
		
		// A rebuilt switch starts with no contacts, so ones from before a reset cannot hold it on.
		mSema = 0;
	}
	
	@Override
	public void reset() {
		destroy();
		create();
	}

	@Override
	public void remove() {
		destroy();
		this.detachSelf();
		this.dispose();
		super.remove();
	}
	
	private void destroy(){
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		if(mSprite != null){
			final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
			pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		}
		if(mBody != null){
			pPhysicsWorld.destroyBody(mBody);
			mBody = null;
		}
		if(mSprite != null){
			mSprite.detachChildren();
			
			if(!mSpriteStar1.isDisposed()){
				mSpriteStar1.dispose();
			}
			mSpriteStar1 = null;
			
			if(!mSpriteStar2.isDisposed()){
				mSpriteStar2.dispose();
			}
			mSpriteStar2 = null;
			
			mSprite.detachSelf();
			if(!mSprite.isDisposed()){
				mSprite.dispose();
			}
		}
		mSprite = null;
	}
	
	@Override
	public void collisionStart(Contact pContact){
		mSema ++;
		if(mChildrenStar != null){
			mSpriteStar1.setAlpha(0.0f);
			mSpriteStar2.setAlpha(1.0f);
			
			for (ImStar pObject : mChildrenStar) {
				pObject.setEatable(true);
			}
			
			mIsOn = true;
		}	
	}
	
	@Override
	public void collisionEnd(Contact pContact){
		mSema --;
		// Uses <= rather than == so an end arriving after a reset has zeroed the counter still
		// turns the switch off.
		if(mSema <= 0){
			if(mChildrenStar != null){
				mSpriteStar1.setAlpha(1.0f);
				mSpriteStar2.setAlpha(0.0f);
				
				for (ImStar pObject : mChildrenStar) {
					pObject.setEatable(false);
				}
				
				mIsOn = false;
			}
		}	
	}
	
	public void setChildren(LinkedList<ImStar> pChildren){
		mChildrenStar = pChildren;
	}
	
	public boolean isPowerOn(){
		return mIsOn;
	}
}

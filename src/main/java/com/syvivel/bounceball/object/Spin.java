/*
 * Spin is a static obstacle with a visible sprite that turns in quarter steps and pauses between
 * them. The physics body is a box that does not rotate. collisionStart passes the player and
 * contact normal to collision. collision bounces the player off the sides and only plays a sound
 * for hits from below. Hits from any other direction just restore gravity and clear flying, with
 * no bounce or death. remove tears down the connector, body and sprite before calling the
 * superclass.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Spin extends GameObject
{

    protected float mRotation;

    protected Sprite mSprite;
    protected Body mBody;

    public Spin(int pX, int pY, int pWidth, int pHeight)
    {
        // 물리세팅..
        final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1F, 0, 0.2F);

        // Unlike the hidden brick rectangles, this sprite is the visible object and is attached to
        // this entity below.
        this.mSprite = new Sprite(pX, pY, pWidth, pHeight, GameData.getInstance().getTexture().mSpin, GameData.getInstance().getEngine()
                .getVertexBufferObjectManager());
        this.mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mSprite, BodyDef.BodyType.StaticBody, objectFixtureDef);
        // The connector syncs position only, not rotation, so the body's fixed angle does not
        // overwrite the spin animation. The collision box therefore stays axis-aligned while the
        // picture turns.
        GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(this.mSprite, this.mBody, true, false));

        this.mBody.setUserData(this);
        this.mSprite.setUserData(this.mBody);

        attachChild(this.mSprite);
        // Each step turns the sprite 90 degrees over 1 s, then runs a MoveXModifier from x to the
        // same x for 1 s, which is a pause. Four turns plus four pauses make an 8 s cycle that
        // loops forever.
        this.mSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(1f, 0, 90f), new MoveXModifier(1f, this.mSprite.getX(),
                this.mSprite.getX()), new RotationModifier(1f, 90f, 180f), new MoveXModifier(1f, this.mSprite.getX(), this.mSprite.getX()), new RotationModifier(1f, 180f,
                270f), new MoveXModifier(1f, this.mSprite.getX(), this.mSprite.getX()), new RotationModifier(1f, 270f, 360f), new MoveXModifier(1f, this.mSprite.getX(),
                this.mSprite.getX()))));

    }

    @Override
    public void remove()
    {
        final PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();

        final PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mSprite);

        physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        physicsWorld.destroyBody(this.mBody);

        this.mBody = null;

        this.mSprite.detachSelf();
        this.mSprite.dispose();
        this.mSprite = null;

        detachSelf();
        dispose();

        super.remove();
    }

    @Override
    public void collisionStart(Contact pContact)
    {

        final float x = pContact.getWorldManifold().getNormal().x;
        final float y = pContact.getWorldManifold().getNormal().y;

        final Object b = pContact.getFixtureB().getBody().getUserData();
        final Object a = pContact.getFixtureA().getBody().getUserData();

        if (b instanceof Player)
            this.collision((Player) b, x, y);
        else if (a instanceof Player)
            this.collision((Player) a, x, y);
    }

    public void collision(Player pPlayer, float pNormalX, float pNormalY)
    {

        pPlayer.setGravity(true);
        pPlayer.setFlying(false);
        // Uses the same side thresholds as SpikeBrick: y exactly 0 and x above 0.8 or below -0.2.
        if (pNormalY == 0 && (0.8 < pNormalX || pNormalX < -0.2))
        {
            // 충돌
            GameData.getInstance().getSound().collision();
            // For example, normal (-1, 0) sets the accelerator to -reflectAbility / 2.
            pPlayer.setAccelerator(pPlayer.getReflectAbility() * pNormalX / 2);
        }
        else if (0 < pNormalY)
        {
            // 충돌
            GameData.getInstance().getSound().collision();
        }
    }

}

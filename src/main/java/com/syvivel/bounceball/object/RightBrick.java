/*
 * RightBrick is a static 32x32 wall brick that pushes the player to the right when landed on from
 * above. The constructor builds a hidden rectangle, wraps it in a static Box2D body, and links the
 * two through user data so collisionStart can find this brick from a contact. collisionStart finds
 * the Player in the contact and passes the contact normal to collision. collision then chooses
 * between a side bounce, a plain hit from below, or a rightward push with an animated effect.
 * remove tears down the connector, body and entities before calling the superclass.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class RightBrick extends GameObject
{

    /**
     * Invisible rectangle that only gives the physics body its shape and position; it is never
     * attached to this entity.
     */
    protected Rectangle mRect;
    protected Body mBody;

    /**
     * Effect sprite, hidden until effect() plays it; it is cleared to null in remove, so effect
     * must not run after remove.
     */
    private AnimatedSprite mEffect;

    public RightBrick(int pX, int pY)
    {
        this.setWall(true);

        // AndEngine's createFixtureDef takes density 1, elasticity 0 and friction 0.2, so the
        // brick itself adds no bounce.
        final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(1F, 0, 0.2F);

        this.mRect = new Rectangle(pX, pY, 32, 32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
        this.mRect.setAlpha(0);
        this.mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mRect, BodyDef.BodyType.StaticBody, wallFixtureDef);

        // Static bodies do not move, so the connector keeps the rectangle matched to a body that
        // stays in place.
        GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(this.mRect, this.mBody, true, true));

        // The body points back to this brick so contact handlers reading body user data can tell
        // which object was hit.
        this.mBody.setUserData(this);
        this.mRect.setUserData(this.mBody);

        // The effect is placed one rectangle width (32 px) to the left of the brick.
        this.mEffect = new AnimatedSprite(pX - this.mRect.getWidth(), pY, GameData.getInstance().getTexture().mAniRight, GameData.getInstance().getEngine()
                .getVertexBufferObjectManager());
        this.mEffect.setAlpha(0);
        attachChild(this.mEffect);
    }

    @Override
    public void remove()
    {
        final PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();

        final PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mRect);

        // The connector is unregistered before the body is destroyed so nothing updates the
        // rectangle from a dead body.
        physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        physicsWorld.destroyBody(this.mBody);

        this.mBody = null;

        this.mEffect.detachSelf();
        this.mEffect.dispose();
        this.mEffect = null;

        this.mRect.detachSelf();
        this.mRect.dispose();
        this.mRect = null;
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

        // If neither body belongs to a Player, the contact is ignored.
        if (b instanceof Player)
            this.collision((Player) b, x, y);
        else if (a instanceof Player)
            this.collision((Player) a, x, y);
    }

    public void collision(Player pPlayer, float pNormalX, float pNormalY)
    {

        pPlayer.setGravity(true);
        pPlayer.setFlying(false);

        final Vector2 v = Vector2Pool.obtain(1, 0);
        // A side hit needs a normal with y exactly 0 and x above 0.6 or below -0.4. For example,
        // normal (1, 0) sets the accelerator to reflectAbility * 1 / 2.
        if (pNormalY == 0 && (0.6 < pNormalX || pNormalX < -0.4))
        {
            // 충돌
            GameData.getInstance().getSound().collision();
            pPlayer.setAccelerator(pPlayer.getReflectAbility() * pNormalX / 2);

        }
        else if (0 < pNormalY)
        {
            // 충돌
            GameData.getInstance().getSound().collision();
        }
        else
        {
            // 위에서 닿으면 오른쪽으로 밀어냄
            GameData.getInstance().getSound().right();
            // Box2D positions are in meters at 32 px each, so the player is placed one meter (32
            // px) to the right of the body's position.
            pPlayer.setPosition((mBody.getPosition().x + v.x) * 32, (mBody.getPosition().y + v.y) * 32);
            pPlayer.setAccelerator(10);
            pPlayer.setGravity(false);
            this.effect();

        }
        // The pooled vector is taken before the branches, so it is recycled on every path.
        Vector2Pool.recycle(v);
    }

    public void effect()
    {
        // Plays the frames once at 50 ms each; the listener shows the sprite only while the
        // animation runs.
        this.mEffect.animate(50, false, new AnimatedSprite.IAnimationListener()
        {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount)
            {
                RightBrick.this.mEffect.setAlpha(1);
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex)
            {
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount)
            {
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
            {
                RightBrick.this.mEffect.setAlpha(0);
            }
        });
    }
}

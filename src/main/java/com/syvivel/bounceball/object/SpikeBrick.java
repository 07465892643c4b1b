/*
 * SpikeBrick is a static wall brick whose spiked face kills the player. Its hidden 32x22 hitbox
 * fills the lower part of a 32 px cell. collisionStart finds the Player in the contact and hands
 * the contact normal to collision. collision bounces the player off the sides, only plays a sound
 * for hits from below, and calls die for anything else, such as landing on top.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SpikeBrick extends GameObject
{
    protected Rectangle mRect;
    protected Body mBody;

    public SpikeBrick(int pX, int pY)
    {
        this.setWall(true);
        final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(1F, 0, 0.2F);

        // Shifting the rectangle down 10 px and making it 22 px tall leaves the top of the cell
        // empty, so the spikes are hit a little lower than a full brick.
        this.mRect = new Rectangle(pX, pY + 10, 32, 22, GameData.getInstance().getEngine().getVertexBufferObjectManager());
        this.mRect.setAlpha(0);
        // Density 1, elasticity 0 and friction 0.2, the same fixture as the other wall bricks.
        this.mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mRect, BodyDef.BodyType.StaticBody, wallFixtureDef);

        GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(this.mRect, this.mBody, true, true));

        this.mBody.setUserData(this);
        // The rectangle stores its body so the body can be found from the shape.
        this.mRect.setUserData(this.mBody);

    }

    @Override
    public void remove()
    {
        final PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();

        final PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mRect);

        physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        // The connector is removed before the body is destroyed, so the rectangle is not updated
        // from a freed body.
        physicsWorld.destroyBody(this.mBody);

        this.mBody = null;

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

        if (b instanceof Player)
            this.collision((Player) b, x, y);
        else if (a instanceof Player)
            this.collision((Player) a, x, y);
    }

    public void collision(Player pPlayer, float pNormalX, float pNormalY)
    {

        pPlayer.setGravity(true);
        pPlayer.setFlying(false);
        // The side-bounce range is 0.8 < x or x < -0.2, which is uneven between the two sides. For
        // example, a normal x of 0.5 with y 0 fails both tests, so it falls through to the kill
        // branch.
        if (pNormalY == 0 && (0.8 < pNormalX || pNormalX < -0.2))
        {
            // 충돌
            GameData.getInstance().getSound().collision();
            // Normal (1, 0) gives an accelerator of reflectAbility * 0.5; normal (-1, 0) gives the
            // negative of that.
            pPlayer.setAccelerator(pPlayer.getReflectAbility() * pNormalX / 2);
        }
        else if (0 < pNormalY)
        {
            // 충돌
            GameData.getInstance().getSound().collision();
        }
        else
        {
            // 가시에 닿으면 사망
            pPlayer.die(new IDefaultListener() {

                @Override
                public void started()
                {
                }

                @Override
                public void finished()
                {

                }
            });
        }
    }

}

/*
 * Spark is a small static sensor that kills the player on contact while it is powered. Its hitbox
 * is a hidden 16x16 rectangle centered in a 32 px cell. The power flag from IPowerAble decides
 * whether collisionStart reacts at all. collisionStart finds the Player in the contact and passes
 * it to collision, which restores gravity, clears flying and calls die.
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

public class Spark extends GameObject implements IPowerAble
{

    protected Rectangle mRect;
    protected Body mBody;
    /**
     * Power state; it starts true in the constructor and is switched by setPower.
     */
    protected boolean mON;

    public Spark(int pX, int pY, int pWidth, int pHeight)
    {
        // 물리세팅..
        final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1F, 0, 0.2F, true, (short) 0x0002, (short) -1, (short) 0x00000000);

        // The 8 px offset and 16 px size center the hitbox inside a 32 px cell.
        this.mRect = new Rectangle(pX + 8, pY + 8, 16, 16, GameData.getInstance().getEngine().getVertexBufferObjectManager());
        this.mRect.setAlpha(0);
        this.mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mRect, BodyDef.BodyType.StaticBody, objectFixtureDef);

        GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(this.mRect, this.mBody, true, true));

        this.mBody.setUserData(this);
        this.mRect.setUserData(this.mBody);
        this.mON = true;

    }

    @Override
    public void remove()
    {
        final PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();

        final PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mRect);

        physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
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
        // While powered off, every contact is ignored, so the player can pass through.
        if (this.mON)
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
    }

    public void collision(Player pPlayer, float pNormalX, float pNormalY)
    {
        pPlayer.setGravity(true);
        pPlayer.setFlying(false);
        // The die listener's callbacks are empty, so nothing extra happens when the death starts
        // or ends.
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

    @Override
    public void setPower(boolean pON)
    {
        // Changing the flag only affects contacts that begin later.
        this.mON = pON;
    }

}

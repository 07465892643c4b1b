/*
 * Provides no-op defaults for every IObject method so a game object overrides only what it needs,
 * and stores the wall flag; here getID always returns 0 and setID stores nothing.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Contact;

import org.andengine.entity.Entity;

public class GameObject extends Entity implements IObject  {

	protected boolean mWall;
	protected int mID;
	
	public void remove() {}
	public void reset() {}
	public void setID(int pID) {}
	public int getID() {return 0;}
	public void setWall(boolean pWall) {mWall = pWall;}
	public boolean isWall() {return mWall;}
	public void setProperty(String pName, String pValue) {}
	public void endProperty() {}
	
	public int action(Object userDataA, Object userDataB) { return 0; }
	public void collisionStart(Contact pContact) {}
	public void collisionEnd(Contact pContact) {}
	public void collisionSolve(Contact pContact){}
}

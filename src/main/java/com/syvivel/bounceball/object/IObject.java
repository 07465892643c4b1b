/*
 * Defines what the game expects of each level object: collision callbacks, an action hook with an
 * int result, id access, property loading, reset and removal.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Contact;

public interface IObject
{
	public int getID();
	public int action(Object userDataA, Object userDataB);
	public void collisionStart(Contact pContact);
	public void collisionEnd(Contact pContact);
	public void collisionSolve(Contact pContact);
	public void remove();
	public void setID(int pID);
	public void reset();
	public void setProperty(String pName, String pValue);
	public void endProperty();
}

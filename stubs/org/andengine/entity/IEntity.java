// Stand-in for the AndEngine engine (nothing is drawn): a node of the scene tree, placed by its top-left corner
// relative to its parent.
package org.andengine.entity;

public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public float getRotation();

	public void setRotation(float pRotation);

	public void setAlpha(float pAlpha);

	public Object getUserData();

	public void setUserData(Object pUserData);

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(IEntity pParent);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public boolean detachSelf();

	public boolean isDisposed();

	public void dispose();

	/** Whether the scene point (pX, pY) lies on this entity. */
	public boolean contains(float pX, float pY);

	/** Turns a point given relative to this entity into scene coordinates. */
	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public void onUpdate(float pSecondsElapsed);
}

/*
 * A bodiless, non-wall object; remove detaches and disposes it only if still attached or
 * undisposed.
 */
package com.syvivel.bounceball.object;

public class ElipsePoint extends GameObject {

	public ElipsePoint(int pX, int pY) {
		super();
		setWall(false);
	}

	@Override
	public void remove() {
		if(this.hasParent()){
			this.detachSelf();
		}
		if(!this.isDisposed()){
			this.dispose();
		}
		super.remove();
	}
}

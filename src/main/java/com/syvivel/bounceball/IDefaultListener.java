package com.syvivel.bounceball;

public interface IDefaultListener {
	/**
	 * started is fired at the beginning of a transition and finished when it ends.
	 */
	public abstract void started();	
	public abstract void finished();	
}

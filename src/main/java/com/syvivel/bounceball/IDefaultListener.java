package com.syvivel.bounceball;

public interface IDefaultListener {
	/**
	 * started is fired at the beginning of a transition and finishied when it ends; the misspelled
	 * name must stay as it is in all callers.
	 */
	public abstract void started();	
	public abstract void finishied();	
}

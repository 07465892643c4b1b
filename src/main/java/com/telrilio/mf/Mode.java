/*
 * Holds a single static LIVE field that starts out null.
 */
package com.telrilio.mf;

public class Mode {
	
	public static Mode LIVE = null;
	
}

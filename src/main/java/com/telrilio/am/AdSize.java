/*
 * Size type whose getters report 100 by 100 for any instance; BANNER starts out null.
 */
package com.telrilio.am;

public class AdSize {

	public static AdSize BANNER = null;
	
	public AdSize() {
		
	}
	
	public int getWidth() {
		return 100;
	}
	
	public int getHeight() {
		return 100;
	}
}

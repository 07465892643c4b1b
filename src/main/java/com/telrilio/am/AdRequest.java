/*
 * Request object passed to loadAd; both setters take a value and keep nothing.
 */
package com.telrilio.am;

import java.util.Set;

public class AdRequest {

	public void setTesting(boolean isTest) {
		
	}
	
	public void setKeywords(Set<String> keywords) {
		
	}
		
}

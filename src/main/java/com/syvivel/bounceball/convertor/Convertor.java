/*
 * Holds one package-private static check, clearInfo, which always returns true.
 */
package com.syvivel.bounceball.convertor;

public class Convertor {
	static boolean clearInfo() {
		return true;
	}
}

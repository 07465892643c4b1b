/*
 * Contract for objects driven by a joint power count and a motor count.
 */
package com.syvivel.bounceball.able;

public interface IJointable {
	void joint(int powerCount);
	void motor(int count);
}

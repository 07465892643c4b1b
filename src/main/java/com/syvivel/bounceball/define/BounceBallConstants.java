/*
 * Shared constants: an 800x480 camera, store flags, handler message codes, and ad-provider bit
 * flags with on and off values.
 */
package com.syvivel.bounceball.define;

public interface BounceBallConstants {
	int CAMERA_WIDTH = 800;
	int CAMERA_HEIGHT = 480;
	
	boolean GOOGLE = true;
	boolean TSTORE = false;
	
	//handler
	int SCENE_CHANGE = 1;
	int GAME_DESTROY = 2;
	int ADMOB_CREATE = 3;
	
	//admob
	int AD_ADMOB = 1<<5;
	int AD_ADAM = 1<<4;
	int AD_ADPOST = 1<<6;
	
	int AD = 3;
	int AD_ON = 1;
	int AD_OFF = 2;
}

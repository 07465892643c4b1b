/*
 * Integer codes for scene-change requests; GameScene sends SCENE_NEXT_LEVEL with the packed world
 * and level as its argument.
 */
package com.syvivel.bounceball.scene;

public interface ISceneChanger {

	public static final int SCENE_MAIN 			= 0;
	public static final int SCENE_EPISODE 		= 1;
	public static final int SCENE_LEVEL   		= 2;
	public static final int SCENE_GAME    		= 3;
	public static final int SCENE_NEXT_LEVEL    = 4;
	public static final int SCENE_AD_VISIBLE    = 5;
	public static final int SCENE_AD_INVISIBLE  = 6;
}

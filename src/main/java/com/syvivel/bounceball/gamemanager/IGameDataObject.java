/*
 * Getter and setter pairs for one game's state: the score, two separate star counts for clearing
 * and current progress, the ball's position and size as integers, and the map and tile dimensions.
 */
package com.syvivel.bounceball.gamemanager;

public interface IGameDataObject {
	public void setScore(int pScore);
	public void setClearStarCount(int pStarCount);
	public void setCurrentStarCount(int pStarCount);
	public void setBallX(int pX);
	public void setBallY(int pY);
	public void setBallWidth(int pWidth);
	public void setBallHeight(int pHeight);
	public void setMapWidth(int pMapWidth);
	public void setMapHeight(int pMapHeight);
	public void setTileWidth(int pWidth);
	public void setTileHeight(int pHeight);
	
	public int getScore();
	public int getClearStarCount();
	public int getCurrentStarCount();
	public int getBallX();
	public int getBallY();
	public int getBallWidth();
	public int getBallHeight();
	public int getMapWidth();
	public int getMapHeight();
	public int getTileWidth();
	public int getTileHeight();
	
	
}

/*
 * Holds one stage's saved progress in memory and names the stage table's columns. Lock, clear
 * count and death count live in t_protect objects, and their getters return the plain value from
 * GetDisplayValue. World, level, clear time and the two clear flags are plain fields. SQL fills
 * and reads these objects one column at a time.
 */
package com.syvivel.sql;

import com.syvivel.enc.t_protect;

import org.andengine.util.math.MathUtils;

/**
 * 
 * 스테이지 저장 클래스입니다.
 */
public class SQLStage 
{
	public static final String TABLENAME = "stage";
	
	public static final String WORLD = "_1";
	public static final String LEVEL = "_2";
	public static final String LOCK = "_3";
	public static final String CLEAREASY = "_4";
	public static final String CLEARHARD = "_5";
	public static final String CLEARTIME = "_6";
	public static final String CLEARCOUNT = "_7";
	public static final String DEATHCOUNT = "_8";

	int mWorld = 0;
	int mLevel = 0;
	int mClearTime;
	t_protect mLock = new t_protect(0);
	t_protect mClearCount = new t_protect(0);
	t_protect mDeathCount = new t_protect(0);
	boolean mClearEasy = false;
	boolean mClearHard = false;
	
	/**
	 * A new stage starts locked.
	 */
	public SQLStage()
	{
		setLock(true);
	}
	public void setWorld(int pWorld)
	{
		this.mWorld = pWorld;
	}
	public int getWorld()
	{
		return this.mWorld;
	}
	public void setLevel(int pLevel)
	{
		this.mLevel = pLevel;
	}
	public int getLevel()
	{
		return this.mLevel;
	}
	public void setLock(boolean pLock)
	{
		// The lock is stored as a random number: locked stores 1 to 65535, unlocked stores -65535
		// to 0, so isLock only checks whether it is above zero; for example, 0 reads as unlocked.
		if(pLock == true)
			mLock.SetValue(MathUtils.random(1,65535));
		else
			mLock.SetValue(MathUtils.random(-65535,0));
	}
	public boolean isLock()
	{
		boolean bResult = false;
		if(mLock.GetDisplayValue() > 0)
			bResult = true;
		
		return bResult;
	}
	public void setClearEasy(boolean pClear)
	{
		this.mClearEasy = pClear;
	}
	public boolean isClearEasy()
	{
		return this.mClearEasy;
	}
	public void setClearHard(boolean pClear)
	{
		this.mClearHard = pClear;
	}
	public boolean isClearHard()
	{
		return this.mClearHard;
	}
	public void setClearTime(int pTime)
	{
		this.mClearTime = pTime;
	}
	public int getClearTime()
	{
		return this.mClearTime;
	}
	public void setClearCount(int pCount)
	{
		mClearCount.SetValue(pCount);
	}
	public int getClearCount()
	{
		// The stored long is narrowed to int.
		return (int) this.mClearCount.GetDisplayValue();
	}
	public void setDeathCount(int pCount)
	{
		mDeathCount.SetValue(pCount);
	}
	public int getDeathCount()
	{
		return (int) mDeathCount.GetDisplayValue();
	}
}

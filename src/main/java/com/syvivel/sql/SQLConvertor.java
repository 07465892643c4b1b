/*
 * Moves stage progress from the "LevelLock" shared preferences into the stage table. It reads a 9
 * by 21 grid of flags, then writes rows through updateLevel inside one transaction.
 */
package com.syvivel.sql;

import android.content.SharedPreferences;

import com.syvivel.data.GameData;

public class SQLConvertor
{
	public static void convert()
	{
		final int world = 9;
		final int stage = 21;
		
		boolean[][] arrClear = new boolean[world][stage];
		
		SharedPreferences pref = GameData.getInstance().getContext().getSharedPreferences("LevelLock", 0);
		
		for (int i = 0; i < world; i++)
		{
			for(int k = 0; k < stage; k++)
			{
				// Each world stops at its first false key, leaving later stages false; world 1
				// stage 1 is always set. Example: world 2 stages 1 and 2 true, stage 3 false,
				// gives two flags.
				arrClear[i][k] = pref.getBoolean("lock_ep_" + (i+1) + "_" + (k+1), false);
				if(i == 0 && k == 0)
					arrClear[i][k] = true;
				else
				{
					if (arrClear[i][k] == false)
						break;
				}
			}
		}
		
		GameData.getInstance().getSQL().getWritableDatabase().beginTransaction();
		try
		{
			SQLStage stg = new SQLStage();
			
			for (int i = 0; i < world; i++)
			{
				for (int k = 0; k < stage; k++)
				{
					if(arrClear[i][k] == false)
					{
						stg.setClearHard(false);
						GameData.getInstance().getSQL().updateLevel(stg);
						break;
					}
					else
					{
						// Each set flag becomes an unlocked row with hard clear set and easy clear
						// unset.
						stg.mWorld = i+1;
						stg.mLevel = k+1;
						stg.setClearHard(true);
						stg.setClearEasy(false);
						stg.setLock(false);
						GameData.getInstance().getSQL().updateLevel(stg);
					}
				}
			}
			
			GameData.getInstance().getSQL().getWritableDatabase().setTransactionSuccessful();
		}
		finally
		{
			GameData.getInstance().getSQL().getWritableDatabase().endTransaction();
		}
	}
}

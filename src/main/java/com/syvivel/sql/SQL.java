/*
 * Stores per-stage progress in an SQLite database named "db", in one table stage whose columns _1
 * to _8 hold world, level, lock flag, easy clear, hard clear, clear time, clear count and death
 * count. The constructor creates the table itself instead of in onCreate, so the table exists
 * before any other method runs. Writes go through updateLevel, which falls back to insertStage
 * when no row matches the world and level pair. Reads query that same pair and pick columns by
 * position, and each read opens and closes its own cursor.
 */
package com.syvivel.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 스테이지 데이타 저장 클래스입니다.
 */
public class SQL extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "db";
	
	/**
	 * Stays true only when the CREATE TABLE in createStageTable succeeds; the statement has no IF
	 * NOT EXISTS, so once the table exists it throws and this becomes false.
	 */
	public boolean mIsFirstCreated = true;
	/**
	 * 생성자 입니다.
	 * @param context
	 */
	public SQL(Context context)
	{
		// Version 1 with empty onCreate and onUpgrade, so the schema comes only from createDB
		// here; the helper is closed right after, and later getReadableDatabase or
		// getWritableDatabase calls open it again.
		super(context, DATABASE_NAME, null, 1);
		createDB();
		close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	/**
	 * 테이블 생성을 요청합니다.
	 */
	public void createDB()
	{
		createStageTable();
	}
	/**
	 * Stage 테이블 생성합니다.
	 */
	private void createStageTable()
	{
		try
		{
			getReadableDatabase().execSQL("CREATE TABLE stage(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"_1 INTEGER, _2 INTEGER, _3 INTEGER, _4 INTEGER, " +
					"_5 INTEGER, _6 INTEGER, _7 INTEGER, _8 INTEGER);");
		}
		catch (Exception e)
		{
			mIsFirstCreated = false;
			e.printStackTrace();
		}
	}
	
	@Override
	public void close() 
	{
		super.close();
	}
	
	/**
	 * Stage 정보를 삽입합니다.
	 * @param pStage
	 */
	private void insertStage(SQLStage pStage)
	{
		// Checked first because the table has no unique constraint on _1 and _2, so a second
		// insert would add a duplicate row for the same stage.
		if(existStage(pStage.getWorld(), pStage.getLevel()) == false)
		{
			ContentValues values = new ContentValues();
			values.put("_1", pStage.getWorld());
			values.put("_2", pStage.getLevel());
			values.put("_3", pStage.isLock());
			
			if(pStage.isClearEasy())
				values.put("_4", 1);
			else
				values.put("_4", 0);
			if(pStage.isClearHard())
				values.put("_5", 1);
			else
				values.put("_5", 0);
			
			values.put("_6", pStage.getClearTime());
			values.put("_7", pStage.getClearCount());
			values.put("_8", pStage.getDeathCount());
			getWritableDatabase().insert("stage", "_1", values);
		}
	}
	
	/**
	 * Stage 정보를 업데이트 합니다.
	 * @param pStage
	 */
	public void updateLevel(SQLStage pStage)
	{
		ContentValues values = new ContentValues();
        values.put("_3",pStage.isLock());
		if(pStage.isClearEasy())
			values.put("_4", 1);
		else
			values.put("_4", 0);
		if(pStage.isClearHard())
			values.put("_5", 1);
		else
			values.put("_5", 0);
		
        values.put("_6",pStage.getClearTime());
        values.put("_7",pStage.getClearCount());
        values.put("_8",pStage.getDeathCount());
        String[] whereArg = new String[2];
        whereArg[0] = pStage.getWorld()+"";
        whereArg[1] = pStage.getLevel()+"";
        
        // update returns the number of rows changed; 0 means no row exists yet for this world and
        // level, so the stage is inserted instead. Example: the first save of world 2 level 3
        // updates 0 rows and creates the row.
        int affected = getWritableDatabase().update("stage", values, "_1=? and _2=?", whereArg);
        if(affected==0)
        	insertStage(pStage);
	}
	/**
	 * 스테이지 정보를 가져옵니다.
	 * @param pWorld
	 * @param pLevel
	 * @return 저장된 정보가 없으면 null
	 */
	public SQLStage getLevel(int pWorld, int pLevel)
	{
		SQLStage results = null;
		// Columns are read by index: 0 is _id, so indexes 1 to 8 follow _1 to _8 in table order.
		Cursor cs = getReadableDatabase().rawQuery("SELECT * from stage where _1=" + pWorld + " and _2=" + pLevel, null);
		if(cs.moveToNext())
		{
			results = new SQLStage();
			results.setWorld(cs.getInt(1));
			results.setLevel(cs.getInt(2));
			// Only a stored 1 counts as true for lock, easy and hard.
			if(cs.getInt(3)==1)
				results.setLock(true);
			else
				results.setLock(false);
			if(cs.getInt(4)==1)
				results.setClearEasy(true);
			else
				results.setClearEasy(false);
			if(cs.getInt(5)==1)
				results.setClearHard(true);
			else
				results.setClearHard(false);
			results.setClearTime(cs.getInt(6));
			results.setClearCount(cs.getInt(7));
			results.setDeathCount(cs.getInt(8));
			
			cs.moveToFirst();
		}
		cs.close();
		cs = null;
		return results;
	}
	/**
	 * 스테이지 잠금 상태를 알아옵니다. 
	 * @param pWorld
	 * @param pLevel
	 * @return 잠겨 있으면 true, 풀어져있으면 false
	 */
	public boolean isLock(int pWorld, int pLevel)
	{
		// A stage with no saved row is reported as locked.
		boolean bResult = true;
		
		Cursor cs = getReadableDatabase().rawQuery("SELECT * from stage where _1=" + pWorld + " and _2=" + pLevel, null);
		if(cs.moveToNext())
		{
			bResult = cs.getInt(3) == 1;
			cs.moveToFirst();
		}
		cs.close();
		cs = null;
		return bResult;
	}
	/**
	 * 해당 스테이지를 클리어 한 난이도를 반환합니다.
	 * @param pWorld
	 * @param pLevel
	 * @return CLEAR_NONE = 0, CLEAR_EASY = 1, CLEAR_HARD = 2, CLEAR_ALL = 3
	 */
	public int getClearType(int pWorld, int pLevel)
	{
		boolean easy = false;
		boolean hard = false;
		
		int nResult = 0;
		Cursor cs = getReadableDatabase().rawQuery("SELECT * from stage where _1=" + pWorld + " and _2=" + pLevel, null);
		if(cs.moveToNext())
		{
			easy = cs.getInt(4) == 0 ? false : true;
			hard = cs.getInt(5) == 0 ? false : true;
			// Combines both flags into one code: easy only gives 1, hard only gives 2, both give
			// 3, and no row or neither flag leaves 0.
			if(hard && easy)
				nResult = 3;
			else if(hard)
				nResult = 2;
			else if(easy)
				nResult = 1;
			
			cs.moveToFirst();
		}
		cs.close();
		cs = null;
		return nResult;
	}
	/**
	 * 해당 스테이지의 데이타가 저장되어 있는지 여부를 확인합니다.
	 * @param pWorld
	 * @param pLevel
	 * @return 저장되어 있으면 true, 없으면 false
	 */
	public boolean existStage(int pWorld, int pLevel)
	{
		Cursor cs = getReadableDatabase().rawQuery("SELECT * from stage where _1=" + pWorld + " and _2=" + pLevel, null);
		// Only the row count matters; the cursor is closed on both paths before returning.
		if(cs.getCount() > 0)
		{
			cs.close();
			cs = null;
			return true;
		}
		else
		{
			cs.close();
			cs = null;
			return false;
		}
	}
}

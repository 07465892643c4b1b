package com.syvivel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BackUpDatabase
{
	public static void Backup(Context pContext)
	{
		try 
		{
			// SD메모리 카드 폴더 얻기 
			String sSdPath = Environment.getExternalStorageDirectory().getPath();

			//백업 파일이 저장될 경로
			String sBkPath = "Android/data/com.syvivel.bounceball.backup/";

			// 백업 디렉토리를 생성한다 
			File fBk = new File(sSdPath, sBkPath); 
			// The result of mkdir is ignored; the canWrite check below decides whether a backup is
			// written.
			fBk.mkdir();
			
			// 쓰기가 가능한지 확인한다
			if(fBk.canWrite())
			{
				// 기기의 데이터 폴더
				String sDBdir = "data/com.syvivel.bouneball/databases/";
				
				// 기기의 데이터 베이스 이름 
				String sDBname = "db";// <= 이 이름만 바꿔주면 다른 데이터 베이스를 백업할 수 있다

				// 기기의 데이터를 백업할 백업 파일의 이름 
				String sBackupName = "db";
	
				// 기기의 데이터 폴더를 얻는다 
				File fDataDir = Environment.getDataDirectory();
				
				// 기기의 데이터 베이스 폴더와 데이터 베이스 파일의 경로를 만든다 
				File fDBdir = new File(fDataDir, sDBdir);
				File fDB = new File(fDBdir, sDBname);
				
				// 백업 파일의 경로를 만든다 
				File fBackup = new File(fBk, sBackupName);
				
				// 기기 데이터 베이스가 존재한다면 
				if(fDB.exists())
				{
					// 기기 데이터 베이스을 읽기 위한 스트림 생성
					FileInputStream fis = new FileInputStream(fDB);
					
					// 백업 파일에 쓰기 위한 스트림 생성
					FileOutputStream fos = new FileOutputStream(fBackup);
			    
					// 채널을 구한다 
					FileChannel src = fis.getChannel();
					FileChannel dst = fos.getChannel();
					
					// 서명을 먼저 쓰고 디바이스의 데이터 베이스 파일의 내용을 SD메모리 카드의 백업 파일에 쓴다
					ByteBuffer bufSign = ByteBuffer.allocateDirect(1024);
					bufSign.clear();
					bufSign.put("acmeworks".getBytes());
					// The limit stays at 1024, so the write sends 1024 bytes: the 9 signature
					// bytes followed by zeros. The database therefore starts at offset 1024.
					bufSign.position(0);
					
					dst.write(bufSign);
					bufSign.clear();
					long max = src.size();
					// This copies the whole file starting at offset 0.
					src.transferTo(0, max, dst);

					// file Close
					src.close();
					dst.close();
					fis.close();
					fos.close();
				}
			}
		}
		catch (Exception e) 
		{
			// Every error is swallowed here, so the caller gets no signal when no backup was
			// written.
			e.printStackTrace(); 
		}
	}
}

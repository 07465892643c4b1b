/*
 * Fetches an XML document from a fixed ranking URL and walks it with an XmlPullParser, logging
 * each start tag and text node. Each information element is counted into mRankingCount. Any
 * exception is printed and logged, which ends the walk, and the stream is then closed.
 */
package com.syvivel.bounceball.ranking;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.andengine.util.StreamUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Parser
{
	/**
	 * Never reset, so a second ParserLoad() keeps adding to the first run's count.
	 */
	private int mRankingCount;

	public Parser()
	{
		mRankingCount = 0;
	}

	public void ParserLoad() 
	{
		InputStream in = null;
		try 
		{
			URL url = new URL("http://www.ranking-server.example/BubblePang/index.php");
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			in = url.openStream();
			parser.setInput(in, "utf-8");           

			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) 
			{
				switch (parserEvent)
				{                   
				case XmlPullParser.START_DOCUMENT: 
					Log.d("parserTest" , "Parser Start..!");  
					break;
				case XmlPullParser.START_TAG:  
					//start tag 처리
					String tagName = parser.getName();
					Log.e("start Tag", tagName);
					if (tagName.equals("information"))
					{
						// Post-increment makes the log show the count before this tag, so the
						// first information tag logs 0.
						Log.e("Ranking count", " " + mRankingCount++);
					}
				break;
				case XmlPullParser.TEXT:
					//text 처리
					Log.e("text", parser.getText());
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				parserEvent = parser.next();
			}           
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d("parserTest" , "error");
		}
		finally
		{
			// The stream, and with it the connection, is closed however parsing ended.
			StreamUtils.close(in);
		}
	}
}

/*
 * Keeps the engine, Android context and vertex buffer object manager handed to its constructor in
 * private fields; the scene field starts as null.
 */
package com.syvivel.bounceball.scene;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOver 
{
	private Engine mEngine							= null;
	private Context mContext						= null;
	private VertexBufferObjectManager mVertexBuffer= null;
	private Scene mScene							= null;
	public GameOver(Engine engine,Context context,VertexBufferObjectManager vertexBuffer)
	{
		mEngine 	= engine;
		mContext	= context;
		mVertexBuffer = vertexBuffer;
	}
}

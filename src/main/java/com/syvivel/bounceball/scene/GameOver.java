package com.syvivel.bounceball.scene;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Only stores the engine, context and vertex buffer manager it is given.
 */
public class GameOver 
{
	private Engine pEngine							= null;
	private Context pContext						= null;
	private VertexBufferObjectManager pVertextBuffer= null;
	private Scene pScene							= null;
	public GameOver(Engine engine,Context context,VertexBufferObjectManager vertextbuffer)
	{
		pEngine 	= engine;
		pContext	= context;
		pVertextBuffer = vertextbuffer;
	}
}

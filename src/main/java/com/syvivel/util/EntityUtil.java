package com.syvivel.util;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

/**
 * Entity를 위한 유틸리티 클래스 입니다.
 */
public class EntityUtil 
{
	/**
	 * Entity의 알파를 0 으로 만들어주는 Listener 입니다.
	 */
	protected static IEntityModifier.IEntityModifierListener mEntityListenerAlphaZero = new IEntityModifier.IEntityModifierListener() 
	{
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
		{
			pItem.setAlpha(0);
		}
	};
	
	/**
	 * Entity의 알파를 0 으로 만들어주는 Listener 입니다.
	 */
	public static IEntityModifier.IEntityModifierListener getFinishedAlphaZero()
	{
		return mEntityListenerAlphaZero;
	}
	
	/**
	 * Fourteen modifiers are built, but only indexes 0 to 6 are ever handed out.
	 */
	protected static IEntityModifier[] mRotationModifiers = new RotationModifier[14];
	/**
	 * 회전 Modifer를 가져옵니다.
	 * @return 초기화 된 회전 Modifier
	 */
	public static IEntityModifier getRotationModifier()
	{
		// The modifiers are built lazily on the first call.
		if(mRotationModifiers[0] == null)
		{
			for (int i = 0; i < mRotationModifiers.length; i++) 
			{
				// The duration is 0.2 + i/20 seconds, so index 0 runs 0.2 s and index 6 runs 0.5
				// s. The angle is picked once, between 180 and 1080 degrees.
				mRotationModifiers[i] = new RotationModifier(0.2f + (i/10f/2f), 0, MathUtils.random(180, 1080));
			}
		}
		
		int idx = MathUtils.random(0, 6);
		// These are shared templates that never run themselves, so each entity gets its own
		// copy; entities given the same index never share one modifier.
		return mRotationModifiers[idx].deepCopy();
	}
	
}

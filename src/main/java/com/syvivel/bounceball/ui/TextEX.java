/*
 * Text that can loop a blink on and off. The same modifier instance is registered to start the
 * blink and removed to stop it, and stopping restores full opacity.
 */
package com.syvivel.bounceball.ui;

import com.syvivel.data.GameData;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class TextEX extends Text {
	/**
	 * One loop cycle lasts 0.5 s: alpha falls from 1 to 0 over 0.25 s, then rises back over 0.25
	 * s, repeating without end.
	 */
	IEntityModifier mBlinkModifier = new LoopEntityModifier(
			new SequenceEntityModifier(new AlphaModifier(0.25f, 1.0f, 0.0f),
					new AlphaModifier(0.25f, 0.0f, 1.0f)));

	public TextEX(float pX, float pY, IFont pFont, String pText) {
		super(pX, pY, pFont, pText, GameData.getInstance().getEngine()
				.getVertexBufferObjectManager());
	}

	public void setBlink(boolean flag) {
		if (flag) {
			registerEntityModifier(mBlinkModifier);
		} else {
			// Removal is posted to the engine update thread so the modifier list is not changed
			// while modifiers run. Alpha is then reset to 1 so text caught mid-fade becomes fully
			// visible.
			GameData.getInstance().getEngine()
					.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							unregisterEntityModifier(mBlinkModifier);
							setAlpha(1f);
						}
					});
		}
	}
}

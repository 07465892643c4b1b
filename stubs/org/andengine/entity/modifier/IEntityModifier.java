// Stand-in for the AndEngine engine (nothing is drawn): a modifier of an entity, run by the entity's updates.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	/** A fresh copy, not started; only the modifiers the game copies make one. */
	public default IEntityModifier deepCopy() {
		throw new UnsupportedOperationException();
	}

	public interface IEntityModifierListener {
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem);

		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
	}
}

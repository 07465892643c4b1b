// Stand-in for the AndEngine engine's object pool (nothing is drawn): recycled items are handed
// out again before new ones are allocated.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		if (mAvailableItems.isEmpty()) {
			return onAllocatePoolItem();
		}
		return mAvailableItems.remove(mAvailableItems.size() - 1);
	}

	public synchronized void recyclePoolItem(final T pItem) {
		mAvailableItems.add(pItem);
	}

	public synchronized void dumpPoolItems() {
		mAvailableItems.clear();
	}
}

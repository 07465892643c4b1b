// Stand-in for the AndEngine engine's Box2D extension (nothing is drawn): the connectors a
// PhysicsWorld updates after each step.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

public class PhysicsConnectorManager {
	private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

	void add(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectors.add(pPhysicsConnector);
	}

	void remove(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectors.remove(pPhysicsConnector);
	}

	void onUpdate(final float pSecondsElapsed) {
		// Walks backwards by index, so a connector that unregisters itself or others during its
		// update does not break the walk.
		for (int i = mPhysicsConnectors.size() - 1; i >= 0; i--) {
			if (i < mPhysicsConnectors.size()) {
				mPhysicsConnectors.get(i).onUpdate(pSecondsElapsed);
			}
		}
	}

	public PhysicsConnector findPhysicsConnectorByShape(final IAreaShape pShape) {
		for (final PhysicsConnector physicsConnector : mPhysicsConnectors) {
			if (physicsConnector.mShape == pShape) {
				return physicsConnector;
			}
		}
		return null;
	}
}

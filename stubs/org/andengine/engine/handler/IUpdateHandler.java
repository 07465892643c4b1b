// Stand-in for the AndEngine engine (nothing is drawn): something the engine or an entity updates every tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}

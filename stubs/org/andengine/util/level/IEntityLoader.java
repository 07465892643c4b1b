// Stand-in for the AndEngine engine's level loading (nothing is drawn): the game names this type
// and calls none of its members.
package org.andengine.util.level;

public interface IEntityLoader {
}

// Stand-in for the AndEngine engine (nothing is drawn): the game uses only its Path, a list of points.
package org.andengine.entity.modifier;

public class PathModifier {
	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mIndex;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mIndex] = pX;
			this.mCoordinatesY[this.mIndex] = pY;
			this.mIndex++;
			return this;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}
	}
}

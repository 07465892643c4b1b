// Stand-in for the AndEngine engine's packing atlas builder (nothing is drawn): packs the source
// rectangles, largest first, into a binary tree of free areas (Black Pawn's lightmap packing) and
// moves each one to its place; throws when one does not fit.
package org.andengine.opengl.texture.atlas.buildable.builder;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlackPawnTextureAtlasBuilder<S extends Rect> implements ITextureAtlasBuilder<S> {
	private final int mBorderSpacing;
	private final int mSourceSpacing;
	private final int mSourcePadding;

	/**
	 * Border: free pixels along the atlas edges. Spacing: free pixels between neighbouring sources.
	 * Padding: free pixels around each source, inside its spacing.
	 */
	public BlackPawnTextureAtlasBuilder(final int pBorderSpacing, final int pSourceSpacing, final int pSourcePadding) {
		mBorderSpacing = pBorderSpacing;
		mSourceSpacing = pSourceSpacing;
		mSourcePadding = pSourcePadding;
	}

	@Override
	public void build(final int pTextureAtlasWidth, final int pTextureAtlasHeight, final List<S> pSources) throws TextureAtlasBuilderException {
		final List<S> sources = new ArrayList<S>(pSources);
		Collections.sort(sources, new Comparator<S>() {
			@Override
			public int compare(final S pA, final S pB) {
				return Math.max(pB.width(), pB.height()) - Math.max(pA.width(), pA.height());
			}
		});
		// The root gets one spacing more than the inner area because every placed source reserves
		// one spacing after it, the last one included.
		final Node root = new Node(0, 0, pTextureAtlasWidth - 2 * mBorderSpacing + mSourceSpacing,
				pTextureAtlasHeight - 2 * mBorderSpacing + mSourceSpacing);
		for (final S source : sources) {
			final int width = source.width() + 2 * mSourcePadding + mSourceSpacing;
			final int height = source.height() + 2 * mSourcePadding + mSourceSpacing;
			final Node node = root.insert(width, height);
			if (node == null) {
				throw new TextureAtlasBuilderException("A " + source.width() + "x" + source.height() + " source does not fit into the "
						+ pTextureAtlasWidth + "x" + pTextureAtlasHeight + " atlas.");
			}
			source.offsetTo(mBorderSpacing + node.mX + mSourcePadding, mBorderSpacing + node.mY + mSourcePadding);
		}
	}

	private static class Node {
		private final int mX, mY, mWidth, mHeight;
		private Node mRight, mBelow;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			mX = pX;
			mY = pY;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		/**
		 * Takes the top-left corner of the first free area that fits and splits what remains into
		 * the area to its right and the area below it.
		 */
		Node insert(final int pWidth, final int pHeight) {
			if (mRight != null) {
				final Node node = mRight.insert(pWidth, pHeight);
				return (node != null) ? node : mBelow.insert(pWidth, pHeight);
			}
			if (pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			mRight = new Node(mX + pWidth, mY, mWidth - pWidth, pHeight);
			mBelow = new Node(mX, mY + pHeight, mWidth, mHeight - pHeight);
			return this;
		}
	}
}

/*
 * Loads the image assets of each screen into AndEngine texture atlases and exposes the resulting
 * regions as public fields for scenes to draw. Each load method covers one group (intro, main
 * menu, level select, world select, gameplay) and is guarded by its own flag, so only the first
 * call does any work and later calls return at once. A scene must call the matching load method
 * before reading that group's region fields, because those fields stay null until then. Nothing
 * here unloads an atlas or clears a flag, so loaded textures stay resident for the object's
 * lifetime.
 */
package com.syvivel.data;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

public class TextureData {

	/**
	 * Supplies the asset manager that createFromAsset reads image files through; all asset paths
	 * below are relative to the app's assets folder.
	 */
	private Context mContext;
	/**
	 * Only its texture manager is used, passed to every atlas so load() can register the atlas for
	 * upload to the GPU.
	 */
	private Engine  mEngine;

	/**
	 * One flag per load method; each is set to true before that group's atlases are created, so if
	 * a step throws partway, a later call still returns at once and does not retry the group.
	 */
	private boolean loadedIntro;
	private boolean loadedMain;
	private boolean loadedWorld;
	private boolean loadedLevel;
	private boolean loadedGame;

	/**
	 * Set to true by the constructor and not read anywhere in this class.
	 */
	public boolean mIsAmoled;
	/**
	 * Suffix appended to many gameplay asset names in loadGame; paths written with a literal
	 * ".png" ignore it, so changing it only renames the files built with this suffix.
	 */
	public String  mExt;

	// intro
	private BitmapTextureAtlas mBitmapLogo;
	public ITextureRegion      mLogo;

	private BitmapTextureAtlas mBitmapGRB;

	public ITextureRegion mGRB;

	// main
	private BitmapTextureAtlas mBitmapMainBackGround;
	private BitmapTextureAtlas mBitmapButton;
	private BitmapTextureAtlas mBitmapButtonRetry;
	private BitmapTextureAtlas mBitmapButtonMainMenu;

	public ITextureRegion mMainBackGround;
	public ITextureRegion mButton;
	public ITextureRegion mButtonRetry;
	public ITextureRegion mButtonMainMenu;

	// level
	private BitmapTextureAtlas mBitmapLevelBackGround;
	private BitmapTextureAtlas mBitmapLevel;
	private BitmapTextureAtlas mBitmapLevelLock;

	public ITextureRegion mLevelBackGround;
	public ITextureRegion mLevel;
	public ITextureRegion mLevelLock;

	// world
	private BitmapTextureAtlas   mBitmapWorldBackGround;
	/**
	 * Parallel to mWorld: index i holds the atlas whose image mWorld[i] is cut from.
	 */
	private BitmapTextureAtlas[] mBitmapWorld;

	public ITextureRegion   mWorldBackGround;
	public ITextureRegion[] mWorld;

	// game
	private BitmapTextureAtlas mBitmapGameBackGround;

	private BitmapTextureAtlas mBitmapPlayer;
	private BitmapTextureAtlas mBitmapStar;
	private BitmapTextureAtlas mBitmapDash;

	private BitmapTextureAtlas mBitmapDoubleJump;
	private BuildableBitmapTextureAtlas mBitmapTileset;

	private BitmapTextureAtlas mBitmapWeak1;
	private BitmapTextureAtlas mBitmapKinematic;

	private BitmapTextureAtlas mBitmapBlinkBoder;
	private BitmapTextureAtlas mBitmapBlinkFill;

	private BitmapTextureAtlas mBitmapDrop;
	private BitmapTextureAtlas mBitmapAsteroid;
	private BitmapTextureAtlas mBitmapDagger;
	private BitmapTextureAtlas mBitmapImStar;
	private BitmapTextureAtlas mBitmapWeakJump;
	private BitmapTextureAtlas mBitmapSpin;
	private BitmapTextureAtlas mBitmapPowerON;
	private BitmapTextureAtlas mBitmapPowerOFF;
	private BitmapTextureAtlas mBitmapFlyDirection;
	private BitmapTextureAtlas mBitmapLaser;

	private BuildableBitmapTextureAtlas mBitmapAni;

	public ITextureRegion mGameBackGround;

	public ITextureRegion mPlayer;
	public ITextureRegion mStar;
	public ITextureRegion mDash;
	public ITextureRegion mDoubleJump;
	/**
	 * Grid of tiles cut from one map image; stays null until loadGame runs.
	 */
	public TiledTextureRegion  mTileset;

	public ITextureRegion mWeak1;
	public ITextureRegion mKinematic;

	public ITextureRegion mBlinkBoder;
	public ITextureRegion mBlinkFill;

	public ITextureRegion mDrop;
	public ITextureRegion mAsteroid;
	public ITextureRegion mDagger;
	public ITextureRegion mImStar;
	public ITextureRegion mWeakJump;
	public ITextureRegion mSpin;
	public ITextureRegion mPowerON;
	public ITextureRegion mPowerOFF;
	public ITextureRegion mFlyDirection;
	public ITextureRegion mLaser;

	/**
	 * Frame strips for the player animations, all packed into the one atlas mBitmapAni.
	 */
	public TiledTextureRegion  mAniJump;
	public TiledTextureRegion  mAniRight;
	public TiledTextureRegion  mAniLeft;

	/**
	 * Only stores the context and engine and resets the flags; no texture is created until a load
	 * method is called, so construction is cheap and works without an active GL context.
	 */
	public TextureData(Context pContext, Engine pEngine){
		this.mContext   = pContext;
		this.mEngine    = pEngine;
		this.loadedIntro = false;
		this.loadedMain  = false;
		this.loadedWorld = false;
		this.loadedLevel = false;
		this.loadedGame  = false;

		this.mIsAmoled	= false;
		this.mIsAmoled = true;
		this.mExt = ".png";
	}

	public void loadIntro(){
		if(this.loadedIntro == false){
			this.loadedIntro = true;

			// The atlas is sized to the logo's own dimensions, and NEAREST filtering keeps its
			// pixels sharp rather than blended when scaled.
			this.mBitmapLogo = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 572, 47, TextureOptions.NEAREST);
			// The region is placed at the top-left corner (0, 0); the image must fit inside the
			// 572 by 47 atlas or the factory rejects it.
			this.mLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapLogo, this.mContext, "img/logo.png", 0, 0);
			// load() runs after the region is created so the bitmap is already placed in the atlas
			// when the texture manager uploads it.
			this.mBitmapLogo.load();

			this.mBitmapGRB = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 128, 128, TextureOptions.NEAREST);
			this.mGRB = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapGRB, this.mContext, "img/grbALL.png", 0, 0);
			this.mBitmapGRB.load();
		}
	}

	public void loadMain(){
		if(this.loadedMain == false){
			this.loadedMain = true;

			// Sized 800 by 480 to hold one full-screen background image at (0, 0).
			this.mBitmapMainBackGround = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 800, 480, TextureOptions.NEAREST);
			this.mMainBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapMainBackGround, this.mContext, "img/main/background.png", 0, 0);
			this.mBitmapMainBackGround.load();

			// Buttons use BILINEAR filtering, so they stay smooth when scaled instead of showing
			// hard pixel edges.
			this.mBitmapButton = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 270, 80, TextureOptions.BILINEAR);
			this.mButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapButton, this.mContext, "img/main/button.png", 0, 0);
			this.mBitmapButton.load();

			this.mBitmapButtonRetry = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
			this.mButtonRetry = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapButtonRetry, this.mContext, "img/button/retry.png", 0, 0);
			this.mBitmapButtonRetry.load();

			this.mBitmapButtonMainMenu = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
			this.mButtonMainMenu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapButtonMainMenu, this.mContext, "img/button/mainmenu.png", 0, 0);
			this.mBitmapButtonMainMenu.load();
		}

	}

	public void loadLevel(){
		if(this.loadedLevel == false){
			this.loadedLevel = true;

			// A 1024 by 1024 atlas leaves room for a background larger than the 800 by 480 menu
			// image.
			this.mBitmapLevelBackGround  = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			this.mLevelBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapLevelBackGround, this.mContext, "img/level/background.png", 0, 0);
			this.mBitmapLevelBackGround.load();

			this.mBitmapLevel = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
			this.mLevel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapLevel, this.mContext, "img/level/level.png", 0, 0);
			this.mBitmapLevel.load();

			this.mBitmapLevelLock  = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
			this.mLevelLock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapLevelLock, this.mContext, "img/level/lock.png", 0, 0);
			this.mBitmapLevelLock.load();
		}
	}

	public void loadWorld(){
		if(this.loadedWorld == false){
			this.loadedWorld = true;

			this.mBitmapWorldBackGround  = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			this.mWorldBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapWorldBackGround, this.mContext, "img/world/background.png", 0, 0);
			this.mBitmapWorldBackGround.load();

			// Thirteen worlds; the loop bound comes from mWorld.length, so changing this size and
			// the one on the next line together changes how many world images are read.
			this.mBitmapWorld = new BitmapTextureAtlas[13];
			this.mWorld = new ITextureRegion[13];

			// Each world gets its own 200 by 200 atlas, and index i loads the file numbered i+1: i
			// = 0 reads "img/world/world1.png" and i = 12 reads "img/world/world13.png".
			for(int i=0; i<this.mWorld.length; ++i){
				this.mBitmapWorld[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 200, 200, TextureOptions.NEAREST);
				this.mWorld[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapWorld[i], this.mContext, "img/world/world" + (i+1) + ".png", 0, 0);
				this.mBitmapWorld[i].load();
			}

		}
	}

	public void loadGame(){
		if(this.loadedGame == false) {
			this.loadedGame = true;

			// A 17 by 17 tile that gameplay scenes can repeat across the screen; it is drawn from
			// its own tiny atlas.
			this.mBitmapGameBackGround = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 17, 17, TextureOptions.BILINEAR);
			this.mGameBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapGameBackGround, this.mContext, "img/game/background_tile.png", 0, 0);
			this.mBitmapGameBackGround.load();

			this.mBitmapPlayer = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mPlayer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapPlayer, this.mContext, "img/game/player"+this.mExt, 0, 0);
			this.mBitmapPlayer.load();

			this.mBitmapStar = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapStar, this.mContext, "img/game/star"+this.mExt, 0, 0);
			this.mBitmapStar.load();

			this.mBitmapDash = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mDash = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapDash, this.mContext, "img/game/dash"+this.mExt, 0, 0);
			this.mBitmapDash.load();

			this.mBitmapDoubleJump = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mDoubleJump = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapDoubleJump, this.mContext, "img/game/doubleJump"+this.mExt, 0, 0);
			this.mBitmapDoubleJump.load();

			// A buildable atlas packs its regions only when build() runs, unlike the plain atlases
			// above that place images at fixed coordinates given at creation.
			this.mBitmapTileset = new BuildableBitmapTextureAtlas(this.mEngine.getTextureManager(), 512, 512, TextureOptions.NEAREST);
			// The map image is split into a grid of 15 columns by 10 rows, so each tile is the
			// image width divided by 15 and the height divided by 10, and tile indices run from 0
			// to 149.
			this.mTileset = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTileset, this.mContext, "img/map_tiles" + this.mExt, 15, 10);
			try {
				// build() has to come before load(), since the atlas has no pixel layout to upload
				// until the builder has placed the sources; the three zeros set border spacing,
				// spacing between sources and source padding.
				this.mBitmapTileset.build(new BlackPawnTextureAtlasBuilder<>(0,0,0));
				this.mBitmapTileset.load();
			} catch (final Exception e) {
				Debug.e(e);
			}

			this.mBitmapWeak1 = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mWeak1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapWeak1, this.mContext, "img/game/weak1"+this.mExt, 0, 0);
			this.mBitmapWeak1.load();

			this.mBitmapKinematic = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mKinematic = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapKinematic, this.mContext, "img/game/kinematic"+this.mExt, 0, 0);
			this.mBitmapKinematic.load();

			this.mBitmapBlinkBoder = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mBlinkBoder = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapBlinkBoder, this.mContext, "img/game/blink_boder"+this.mExt, 0, 0);
			this.mBitmapBlinkBoder.load();

			this.mBitmapBlinkFill = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mBlinkFill = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapBlinkFill, this.mContext, "img/game/blink_fill.png", 0, 0);
			this.mBitmapBlinkFill.load();

			this.mBitmapDrop = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mDrop = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapDrop, this.mContext, "img/game/drop"+this.mExt, 0, 0);
			this.mBitmapDrop.load();

			this.mBitmapAsteroid = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mAsteroid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapAsteroid, this.mContext, "img/game/asteroid"+this.mExt, 0, 0);
			this.mBitmapAsteroid.load();

			this.mBitmapDagger = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mDagger = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapDagger, this.mContext, "img/game/dagger"+this.mExt, 0, 0);
			this.mBitmapDagger.load();

			this.mBitmapImStar = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mImStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapImStar, this.mContext, "img/game/imStar"+this.mExt, 0, 0);
			this.mBitmapImStar.load();

			this.mBitmapWeakJump = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mWeakJump = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapWeakJump, this.mContext, "img/game/weakJump"+this.mExt, 0, 0);
			this.mBitmapWeakJump.load();

			this.mBitmapSpin = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mSpin = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapSpin, this.mContext, "img/game/spin.png", 0, 0);
			this.mBitmapSpin.load();

			this.mBitmapPowerON = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mPowerON = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapPowerON, this.mContext, "img/game/powerON.png", 0, 0);
			this.mBitmapPowerON.load();

			this.mBitmapPowerOFF = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
			this.mPowerOFF = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapPowerOFF, this.mContext, "img/game/powerOFF.png", 0, 0);
			this.mBitmapPowerOFF.load();

			// A 10 by 10 atlas for a small marker image.
			this.mBitmapFlyDirection = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 10, 10, TextureOptions.BILINEAR);
			this.mFlyDirection = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapFlyDirection, this.mContext, "img/game/fly_direction.png", 0, 0);
			this.mBitmapFlyDirection.load();

			// Laser uses a 32 by 8 atlas, a thin horizontal strip rather than the 32 by 32 square
			// of the other gameplay sprites.
			this.mBitmapLaser = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 32, 8, TextureOptions.BILINEAR);
			this.mLaser = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapLaser, this.mContext, "img/game/laser.png", 0, 0);
			this.mBitmapLaser.load();

			// All three animation strips share this 512 by 128 atlas, so their combined packed
			// size must fit within it or build() fails.
			this.mBitmapAni = new BuildableBitmapTextureAtlas(this.mEngine.getTextureManager(), 512, 128, TextureOptions.NEAREST);
			// Each strip is cut into 4 columns and 1 row, giving frames 0 to 3 with each frame a
			// quarter of the image width.
			this.mAniJump = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapAni, mContext, "img/ani/jump.png", 4, 1);
			this.mAniRight = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapAni, mContext, "img/ani/right.png", 4, 1);
			this.mAniLeft = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapAni, mContext, "img/ani/left.png", 4, 1);

			try {
				// The last argument gives each source 1 pixel of padding, unlike the tileset
				// build, so neighbouring frames stay apart when packed.
				this.mBitmapAni.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
				this.mBitmapAni.load();
			} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
				Debug.e(e);
			}


		}
	}
}

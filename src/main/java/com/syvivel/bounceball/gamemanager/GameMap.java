/*
 * Builds and runs one level as an entity tree: tile art is drawn through one sprite batch per tile
 * gid, and game objects are kept in a width-by-height grid indexed by tile cell. setWidth,
 * setHeight and initMap must run before putTile, which draws a tile and turns its gid into an
 * object through putObject; putObject files each object into the star, switch, power and player
 * registries. loadLevel hands a map asset to the level loader, which is built with this map, and
 * then wires up physics contacts, tile batches, power state and the ad message. Contacts are
 * forwarded to both game objects involved, and a power change updates every powered object and
 * brick.
 */
package com.syvivel.bounceball.gamemanager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.bounceball.object.Dash;
import com.syvivel.bounceball.object.DoubleJump;
import com.syvivel.bounceball.object.Drop;
import com.syvivel.bounceball.object.GameObject;
import com.syvivel.bounceball.object.GameObjectEnum;
import com.syvivel.bounceball.object.IPowerAble;
import com.syvivel.bounceball.object.IPowerBrick;
import com.syvivel.bounceball.object.ITeleportBrick;
import com.syvivel.bounceball.object.ImStar;
import com.syvivel.bounceball.object.Kinematic;
import com.syvivel.bounceball.object.Player;
import com.syvivel.bounceball.object.PowerBrick;
import com.syvivel.bounceball.object.Star;
import com.syvivel.bounceball.object.SwitchStar;
import com.syvivel.bounceball.object.TeleportBrick;
import com.syvivel.bounceball.object.WeakJump;
import com.syvivel.data.GameData;
import com.syvivel.util.xml.LevelLoader;

import java.util.HashMap;
import java.util.LinkedList;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.debug.Debug;

public class GameMap extends Entity implements BounceBallConstants, ContactListener, IPowerBrick, ITeleportBrick {
	/**
	 * Grid size in tiles; it sizes mArrWall in initMap and bounds the clearing loops in remove, so
	 * it must not change between the two.
	 */
	private int mWidth, mHeight;
	/**
	 * Pixel size of a tile, used only for where tile art is drawn; objects are always placed at
	 * cell times 32.
	 */
	private int mTileWidth, mTileHeight;
	private Entity mTileObjectEntities = new Entity();	 	// 타일 + 오브젝트 Entity 
	private Entity mPlayerEntity = new Entity();			// 플레이어 Entity
	/**
	 * Every object made by putObject, player included; remove and reset both walk this list.
	 */
	private LinkedList<GameObject> mObjectList = new LinkedList<GameObject>();	// 오브젝트
	/**
	 * These are handed to mSwitchStar once a level loads successfully.
	 */
	private LinkedList<ImStar> mImStarList = new LinkedList<ImStar>();			// 특정 조건에만 활성화 되는 멤버
	/**
	 * One batch per drawn gid, holding up to 150 draws; the batch for gid 36 is shown or hidden by
	 * powerBrickAction.
	 */
	private HashMap<Integer, SpriteBatch> mSpriteBatchMap = new HashMap<Integer, SpriteBatch>();
	//  Power 관련 필드
	private LinkedList<IPowerAble> mPowerAbleList = new LinkedList<IPowerAble>();
	/**
	 * Power bricks; after a level loads, the first one's state is pushed to all of them.
	 */
	private LinkedList<PowerBrick> mPowerBrickList = new LinkedList<PowerBrick>();
	/**
	 * Holds only the last switch star placed.
	 */
	private SwitchStar mSwitchStar;
	private LevelLoader mLevelLoader = new LevelLoader(this);
	/**
	 * Counts Star and ImStar placements; handed to the player after loading and reset to zero only
	 * by remove.
	 */
	private int mTotalStar = 0;
	private Player mPlayer = null;
	/**
	 * Indexed [x][y] by tile cell; null until initMap and again after remove.
	 */
	private GameObject[][] mArrWall;
	/**
	 * loadLevel sets this true before loading and reads it afterwards to pick the ad message.
	 */
	private boolean mAd = false;
	
	public GameMap(){
		// 타일을 추가할 그룹을 추가한다. 
		attachChild(mTileObjectEntities);
		// Attached after the tile group, so the player is drawn above tiles and objects.
		attachChild(mPlayerEntity);
	}
	
	/**
	 * Tears the level down and calls the listener only once everything is cleared; map and tile
	 * sizes are kept.
	 */
	public void remove(IDefaultListener pListener){
		this.mPlayer = null;
		
		mTotalStar = 0;
		mImStarList.clear();
		// Power 관련 멤버
		mSwitchStar = null;
		mPowerAbleList.clear();
		mPowerBrickList.clear();
		// 오브젝트 제거
		for(GameObject pObject : mObjectList){
			// Each object gets its own remove call before the list is cleared.
			pObject.remove();
		}
		mObjectList.clear();
		
		for(Integer key : mSpriteBatchMap.keySet()) {
			SpriteBatch spriteBatch = mSpriteBatchMap.get(key);
			// Each batch is detached from the tile group before its buffers are disposed.
			spriteBatch.detachSelf();
			spriteBatch.dispose();
		}
		mSpriteBatchMap.clear();
		
		// Guards a call made before initMap or a second remove.
		if(mArrWall != null) {
			for(int i=0; i<mWidth; i++){
				for(int j=0; j<mHeight; j++){
					mArrWall[i][j] = null;
				}
			}
			mArrWall = null;
		}
		
		// Asks the JVM for a collection before notifying the listener; the request is only a hint.
		System.gc();
		pListener.finished();
	}
	
	/**
	 * Rewinds the current level without rebuilding it, centring the camera at (400, 240), half of
	 * 800 by 480.
	 */
	public void reset(IDefaultListener pListener){
		// 카메라 처음 위치로 세팅
		GameData.getInstance().getCamera().setCenter(CAMERA_WIDTH/2, CAMERA_HEIGHT/2);
		// Objects restore their own state; registries, star totals and the grid are kept.
		for(GameObject pObject : mObjectList){
			pObject.reset();
		}
		pListener.finished();
	}

	/**
	 * Allocates an empty mWidth by mHeight grid; setWidth and setHeight must be called first, and
	 * putTile only after this.
	 */
	public void initMap() {
		mArrWall = null;
		mArrWall = new GameObject[mWidth][mHeight];
	}
	
	/**
	 * pGid is a tile gid; pX and pY are tile cells and must be inside the grid set up by initMap.
	 */
	public boolean putTile(long pGid, int pX, int pY){
		// Gids 1-30, 32-34, 36, 46, 47 and every gid above 105 get tile art; others, such as 31,
		// 40-45, 48-51 and 76, only produce objects.
		if( (1<=pGid && pGid<=30) ||
			(32<=pGid && pGid<=34) ||
			(pGid ==36) || 
			(pGid>105) ||
			(pGid ==46) ||
			(pGid ==47)){
			
			// A gid's batch is made on its first use, from the texture of tileset region gid - 1,
			// because gids start at 1 and regions at 0.
			if(mSpriteBatchMap.get((int)pGid) == null) {
				final SpriteBatch spriteBatch = new SpriteBatch(GameData.getInstance().getTexture().mTileset.getTextureRegion((int)pGid - 1).getTexture(), 150, GameData.getInstance().getEngine().getVertexBufferObjectManager(), DrawType.DYNAMIC);
				mSpriteBatchMap.put((int)pGid, spriteBatch);
				mTileObjectEntities.attachChild(spriteBatch);
			}
			
			// Drawn at the cell scaled by the tile size, 32x32, unrotated and untinted; with
			// 32-pixel tiles, cell (3, 2) lands at (96, 64).
			mSpriteBatchMap.get((int)pGid).draw(GameData.getInstance().getTexture().mTileset.getTextureRegion((int)pGid - 1),
												 mTileWidth * pX, mTileHeight * pY, 32.0f, 32.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		}

				
		// Objects sit at cell times 32 whatever the tile size, so cell (5, 7) becomes (160, 224);
		// most pass width and height 0, while the player and stars pass 32x32.
		if(1<=pGid&&pGid<=15){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Normal, pX * 32, pY * 32, 0, 0, null);
		} else if( 16<=pGid&&pGid<=30 ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Spike,	pX * 32, pY * 32, 0, 0, null);
		} else if( 31== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Weak,	pX * 32, pY * 32, 0, 0, null);
		} else if( 32== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Jump,	pX * 32, pY * 32, 0, 0, null);
		} else if( 33== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Right,	pX * 32, pY * 32, 0, 0, null);
		}  else if( 34== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Left,	pX * 32, pY * 32, 0, 0, null);
		}  else if( 36== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Spark, pX * 32, pY * 32, 0, 0, null);
		
		} else if( Drop.TILE_ID== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.Drop,	pX * 32, pY * 32, 0, 0, null);
		} else if( SwitchStar.TILE_ID== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.SwitchStar,	pX * 32, pY * 32, 0, 0, null);
		
		}else if( WeakJump.TILE_ID== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.WeakJump, pX * 32, pY * 32, 0, 0, null);
			
		}else if( 40== pGid ){
			// Gid 40 is a power brick explicitly set to "false" before its properties are closed;
			// gid 41 closes them with none set.
			mArrWall[pX][pY] = putObject(GameObjectEnum.Power, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("power", "false");
			mArrWall[pX][pY].endProperty();
		
		} else if( 41== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.Power, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].endProperty();
		
		} else if( 42== pGid ){ 
			// Gids 42 to 45 give teleport bricks with direction "1" to "4" in order; gids 48 to 51
			// do the same for laser bricks.
			mArrWall[pX][pY] = putObject(GameObjectEnum.TeleportBrick,	pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "1");
			
		} else if( 43== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.TeleportBrick,	pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "2");
			
		} else if( 44== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.TeleportBrick,	pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "3");
			
		} else if( 45== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.TeleportBrick,	pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "4");
		} else if( 46== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.ElipsePoint, pX * 32, pY * 32, 0, 0, null);
		
		} else if( 47== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.FlyBrick, pX * 32, pY * 32, 0, 0, null);
		} else if( 48== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.LaserBrick, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "1");
		} else if( 49== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.LaserBrick, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "2");
		} else if( 50== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.LaserBrick, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "3");
		} else if( 51== pGid ){ 
			mArrWall[pX][pY] = putObject(GameObjectEnum.LaserBrick, pX * 32, pY * 32, 0, 0, null);
			mArrWall[pX][pY].setProperty("direction", "4");
		} 
		
		else if( 76== pGid ){
			// Gid 76 is the player; putObject files it under the player entity, and it also
			// occupies its grid cell.
			mArrWall[pX][pY] = putObject(GameObjectEnum.Player, pX * 32, pY * 32, 32, 32, null);
			
		} else if( Star.TILE_ID== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Star,	pX * 32, pY * 32, 32, 32, null); 
			mArrWall[pX][pY].endProperty();
		
		} else if( ImStar.TILE_ID== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.ImStar, pX * 32, pY * 32, 32, 32, null); 
			mArrWall[pX][pY].endProperty();
		} else if( Dash.TILE_ID== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.Dash, pX * 32, pY * 32, 0, 0, null);
		} else if( DoubleJump.TILE_ID== pGid ){
			mArrWall[pX][pY] = putObject(GameObjectEnum.DoubleJump, pX * 32, pY * 32, 0, 0, null);
		}
		// Always returns true; a gid matching no branch leaves the cell as it was, which is null
		// after initMap.
		return true;
	}
	
	/**
	 * Creates the object from its enum and files it by type; it never writes the grid, which
	 * putTile does with the returned object.
	 */
	public GameObject putObject(GameObjectEnum pEnum, int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
		final GameObject object = pEnum.create(pX, pY, pWidth, pHeight, pVertices);
		// The player goes under its own entity and becomes mPlayer; every other type goes under
		// the tile group.
		if(pEnum == GameObjectEnum.Player){
			mPlayer = (Player)object;
			mPlayerEntity.attachChild(object);
		} else {
			// ImStars add to the star total just like plain stars; a SwitchStar does not.
			if(pEnum == GameObjectEnum.Star) {
				mTotalStar++;
			} else if(pEnum == GameObjectEnum.SwitchStar) {
				mSwitchStar = (SwitchStar)object;
			} else if(pEnum == GameObjectEnum.ImStar) {
				mImStarList.add((ImStar)object);
				mTotalStar++;
			} else if(pEnum == GameObjectEnum.Power) {
				((PowerBrick)object).setCallBack(this);
				mPowerBrickList.add((PowerBrick)object);
			} else if(pEnum == GameObjectEnum.Spark || pEnum == GameObjectEnum.Kinematic || pEnum == GameObjectEnum.Door) {
				mPowerAbleList.add((IPowerAble)object);
				if(pEnum == GameObjectEnum.Kinematic)
					((Kinematic)object).setCallBack(this);
			} else if(pEnum == GameObjectEnum.TeleportBrick){
				((TeleportBrick)object).setCallBack(this);
			}
			mTileObjectEntities.attachChild(object);
		}
		// Every object, the player included, lands in mObjectList for remove and reset.
		mObjectList.add(object);
		return object;
	}
	
	/**
	 * Packs a cell into one integer as x * 1000 plus y, with negative y shifted up by 100: (3, 7)
	 * gives 3007 and (3, -5) gives 3095.
	 */
	public Integer getKey(int pX, int pY) {
		return pX * 1000 + (pY<0 ? pY+100 : pY);
	}
	
	public Player getPlayer() {
		return mPlayer;
	}
	
	public void setAd(boolean pAd) {
		this.mAd = pAd;
	}
	
	public boolean getAd() {
		return this.mAd;
	}
	
	public void setWidth(int pW) {
		this.mWidth = pW;
	}
	
	public int getWidth() {
		return this.mWidth;
	}
	
	public void setHeight(int pH) {
		this.mHeight = pH;
	}
	
	public int getHeight() {
		return this.mHeight;
	}
	
	public void setTileWidth(int pTileWidth) {
		this.mTileWidth = pTileWidth;
	}
	
	public int getTileWidth() {
		return this.mTileWidth;
	}
	
	public void setTileHeight(int pTileHeight) {
		this.mTileHeight = pTileHeight;
	}
	
	public int getTileHeight() {
		return this.mTileHeight;
	}
	
	public int getTotalStar() {
		return mTotalStar;
	}
	
	/**
	 * Returns null while no grid exists, but does not check bounds, so indices must lie inside the
	 * grid.
	 */
	public GameObject getGameObject(int pX, int pY) {
		return mArrWall != null ? mArrWall[pX][pY] : null;
	}
	
	/**
	 * Reads "episode<world>/<level>.tmx", or the "e" variant when easy: world 2, level 5, easy
	 * gives "episode2/5e.tmx". Any exception is logged and the result is false, yet every step
	 * after the try still runs.
	 */
	public boolean loadLevel(int pWorld, int pLevel, boolean bEasy) {
		boolean loaded = false;
		setAd(true);
		try {
			if(bEasy) {
				this.mLevelLoader.load(GameData.getInstance().getContext().getAssets(), "episode"+pWorld+"/"+pLevel+"e.tmx");
			} else {
				this.mLevelLoader.load(GameData.getInstance().getContext().getAssets(), "episode"+pWorld+"/"+pLevel+".tmx");
			}
			loaded = true;
			// The switch star receives the ImStar list only after a successful load.
			if( mSwitchStar!=null )
				mSwitchStar.setChildren( mImStarList );
		} catch (Exception e) {
			Debug.e(e);
		}
		// Set on every call, so contacts reach this map even when loading failed.
		GameData.getInstance().getPhysicsWorld().setContactListener(this);
		
		if(mPlayer != null) {
			mPlayer.setTotalStar(getTotalStar());
		}
		
		// Each batch is submitted once all tiles are drawn, so the draws queued by putTile become
		// visible.
		for(Integer key : mSpriteBatchMap.keySet()) {
			final SpriteBatch spriteBatch = mSpriteBatchMap.get(key);
			spriteBatch.submit();
		}
		
		// Posted to the update thread and run after this method returns; the first brick's state
		// is applied to every brick and powered object, so the level starts consistent.
		if(mPowerBrickList.size() > 0) {
			GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					powerBrickAction(mPowerBrickList.get(0).isPowerOn());					
				}
			});
		}
		
		// mAd was set true above, so this sends AD_ON unless setAd(false) ran during loading.
		if(getAd()) {
			BounceBallActivity.sendMessage(ADMOB_CREATE, 0, AD_ON);
		} else {
			BounceBallActivity.sendMessage(ADMOB_CREATE, 0, AD_OFF);
		}
		return loaded;
	}

	//====================================================================
	// 컴포넌트 함수 모음
	//====================================================================
	@Override
	public void beginContact(Contact pContact) {
		// Both bodies must carry user data before either is told; each is cast to GameObject, and
		// B is called before A with the same contact.
		Object b = pContact.getFixtureB().getBody().getUserData();
		Object a = pContact.getFixtureA().getBody().getUserData();
		
		// 서로 대전(?)시키기 위해 게임 오브젝트 존재하면 둘다에게 콜백.
		if(b != null && a != null) {
			((GameObject) b).collisionStart(pContact);
			((GameObject) a).collisionStart(pContact);
		}
	}

	/**
	 * Mirrors beginContact for separation, with the same both-or-neither rule and B-then-A order.
	 */
	@Override
	public void endContact(Contact pContact) {
		Object b = pContact.getFixtureB().getBody().getUserData();
		Object a = pContact.getFixtureA().getBody().getUserData();
		
		if(b != null && a != null) {
			((GameObject) b).collisionEnd(pContact);
			((GameObject) a).collisionEnd(pContact);
		}
	}

	@Override
	public void preSolve(Contact pContact, Manifold pOldManifold) {}

	@Override
	public void postSolve(Contact pContact, ContactImpulse pImpulse) {}

	//====================================================================
	// Power 시스템 관련 메소드 모음
	//====================================================================
	@Override
	public void powerBrickAction(boolean pPower) {
		// Power on re-attaches the gid-36 batch, checking hasParent so it is never attached twice;
		// power off detaches it. Then every powered object and every brick is set to the same
		// state, so all bricks end up agreeing.
		if(pPower) {
			SpriteBatch spriteBatch = mSpriteBatchMap.get(36);
			if(spriteBatch != null && !spriteBatch.hasParent()) {
				mTileObjectEntities.attachChild(spriteBatch);
			}
		} else {
			SpriteBatch spriteBatch = mSpriteBatchMap.get(36);
			if(spriteBatch != null) {
				mTileObjectEntities.detachChild(spriteBatch);
			}
		}
		for(IPowerAble pAble : mPowerAbleList){
			pAble.setPower(pPower);
		}
		for(PowerBrick pPowerBrick : mPowerBrickList) {
			pPowerBrick.setPowerState(pPower);
		}
	}


	/**
	 * Cells outside the grid and empty cells count as not wall; otherwise the object decides.
	 * initMap must have run, since mArrWall is dereferenced directly.
	 */
	@Override
	public boolean isWall(int x, int y) {
		// 벽 채크용도!!!
		if(x < mArrWall.length && y < mArrWall[0].length && x>=0 && y>=0){
			return mArrWall[x][y] != null ? mArrWall[x][y].isWall() : false;
		}
		return false;
	}

	/**
	 * Returns null for any cell outside the grid or empty.
	 */
	@Override
	public GameObject getObject(int x, int y) {
		// Unlike isWall, this accepts a missing grid.
		return mArrWall != null && x < mArrWall.length && y < mArrWall[0].length && x >= 0 && y >= 0 &&
				mArrWall[x][y] != null ? mArrWall[x][y] : null;
	}
}

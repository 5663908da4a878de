/*
 * Runs a game screen on an Android SurfaceView that works in a 320×480 logical space: the
 * constructor loads tables, saved progress, preferences and a few menu bitmaps, computes scaleX
 * and scaleY, and registers the view as its holder's callback. resumeGame builds a GameLoopTask
 * and a Timer that drives it. pauseGame tears down the loop, its handler callbacks and the sensor
 * listener, and resumeGame returns early while a loop exists, so a rebuild always needs pauseGame
 * first. onTouchEvent dispatches on the shared state field to the main menu, upgrade shop, mission
 * grid, play, option and result handlers, which set press flags and call gameLoop.changeScene.
 * Points live in score: handlePointResult and addScore raise it, upgrades and unlockArea spend it,
 * and each change is saved through SaveManager. The setup methods at the end assign loaded stage
 * bitmaps and tables to the further field names the play and release code read.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;

/**
 * Most fields are package-visible. The view hands itself to GameLoopTask and
 * AccelerometerListener, and resumeGame reaches the live instance through MKPlayGame.renderView.
 */
public final class MissionSurfaceView extends SurfaceView implements
	SurfaceHolder.Callback {

    /**
     * Static, so every instance shares one player. Each construction replaces it and copies
     * soundEnabled into its enabled flag.
     */
    static SoundPlayer soundPlayer;

    /**
     * Picked by position: the constructor gives xferPaint entry 1, the SCREEN mode, so reordering
     * the array changes what any index-based lookup receives.
     */
    static final Xfermode[] xfermodes = {
	    new PorterDuffXfermode(PorterDuff.Mode.CLEAR),
		    new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
		    new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
		    new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
		    new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
	};

    // set when a stage button is released over its area
    boolean packSelected;

    /**
     * The pack press flags are set by recordShopPress when a press starts inside the matching pack
     * bitmap, and handleShopRelease clears all four on every release.
     */
    boolean pack1Pressed;

    boolean pack2Pressed;

    boolean pack3Pressed;

    boolean pack4Pressed;

    Canvas canvas;

    /**
     * Cleared at the start of every upgrade-scene event. It is set only when the release stays in
     * the upgrade column and the chosen slot is still below its cap.
     */
    boolean upgradeAllowed;

    public float secondaryDelay;

    public float gameFactor4;

    int[] gameTable1;

    /**
     * Area 2, 3 or 4 waiting on the unlock prompt. It is set by a locked mission tab or by
     * finishing stage 25, 50 or 75, read by the prompt's yes branch and by unlockArea, and reset
     * to 0 by unlockArea.
     */
    int selectedArea;

    /**
     * Progress limit counted across all areas. A grid cell in the shown area is playable while it
     * is at most savedProgress - (lastArea - 1) * 25.
     */
    int savedProgress;

    /**
     * Result of an area-tab press. It is true for tab 1 or an already unlocked area, which
     * switches lastArea, and false opens the unlock prompt instead.
     */
    boolean areaUnlocked;

    /**
     * Raised together with score by point packs and handlePointResult, and lowered by unlockArea.
     * Upgrade purchases and addScore's stage-bonus branch leave it unchanged.
     */
    int totalScore;

    /**
     * Track passed to playPowerMusic in play states. initLaserPower copies it from
     * savedMissileType.
     */
    int powerTrackId;


    /**
     * True after the main menu's first button and false after the second. initPlayFields copies it
     * into isAltMode and useWeights.
     */
    boolean missionMode;

    /**
     * Touch x in logical units: raw pixels divided by scaleX. In play states it also steers,
     * because dragDirection compares it with playerX.
     */
    int touchX;

    /**
     * Play-state copy of the scaled x. It is kept apart because touch steering overwrites touchX
     * with playerX on release.
     */
    private int rawTouchX;

    private int touchY;

    /**
     * Y of the last release in touch steering. It is cleared to 0 at the start of each touch-mode
     * event and compared with the press y for the drag-up shot.
     */
    private int releaseTouchY;

    /**
     * Replaced on every resumeGame, because a cancelled java.util.Timer accepts no new tasks.
     */
    public Timer gameTimer;

    /**
     * Null between pauseGame and resumeGame. resumeGame treats a non-null loop as already running
     * and does not build another.
     */
    public GameLoopTask gameLoop;

    /**
     * -1 when the finger is left of playerX, and 1 otherwise, including directly over it.
     */
    int dragDirection;

    /**
     * Level 5 has no power track: resumeGame skips playPowerMusic and pauseGame skips
     * stopPowerMusic for it.
     */
    int musicMissileLevel;

    /**
     * 1-based mission number across areas, 25 per area. The result screen treats 25, 50 and 75 as
     * the last stages of areas 1 to 3.
     */
    int stageNumber;

    /**
     * Frame counter. State 1 ignores touches until it passes 10, and a transform tap must end
     * fewer than 10 frames after its press.
     */
    int animFrame;

    /**
     * Sub-page of the option scene (state 7) and of state 8. Each scene's handler moves it between
     * pages.
     */
    int menuPage;

    int shotTimer;

    int playerX;

    int playerY;

    /**
     * A release fires the drag-up shot only while this is 1, and firing sets it to 2.
     */
    int dragState;

    int missionType;

    /**
     * Chooses the state-10 popup layout: 1 has one button, while 2 and 3 have two buttons at
     * different heights.
     */
    int roundResult;

    /**
     * Transform charges left. Each completed tap on the robot uses one, and initPlayFields loads
     * it from pointTier.
     */
    int remainingItems;

    /**
     * Taps counted toward a transform. At 2 the tap checks stop until initPlayFields sets it back
     * to 0.
     */
    int swipeCount;

    /**
     * Delay in ms before the loop's tick callback first runs after a resume in a play state. It is
     * cast to long when posted.
     */
    float tickDelay;

    /**
     * Where a press near the robot began, with the time in animFrame units. A press farther than
     * 30 units from the robot leaves these values unchanged.
     */
    private float swipeStartX;

    private float swipeStartY;

    private float swipeStartTime;

    boolean introShown;

    Bitmap headerBitmap;

    int stageCursor;

    /**
     * Its count receives playerX when the drag-up shot fires.
     */
    StageState stageState;

    Bitmap[] spriteSet1;

    Bitmap[] spriteSet2;

    int[] gameTable2;

    int[] gameTable3;

    int[] gameTable4;

    int[][] gameGrid1;

    int[][] gameGrid2;

    float gameFactor1;

    float gameFactor2;

    float gameFactor3;

    boolean gameFlag1 = false;

    boolean gameFlag2;

    boolean gameFlag3;

    boolean gameFlag4;

    boolean gameFlag5;

    boolean gameFlag6;

    int gameValue1, gameValue2, gameValue3, gameValue4, gameValue5,
	    gameValue6, gameValue7, gameValue8, gameValue9, gameValue10;

    int gameValue11, gameValue12, gameValue13, gameValue14, gameValue15,
	    gameValue16, gameValue17, gameValue18, gameValue19, gameValue20;

    int gameValue21, gameValue22, gameValue23, gameValue24, gameValue25,
	    gameValue26, gameValue27, gameValue28, gameValue29, gameValue30;

    int gameValue31, gameValue32, gameValue33, gameValue34, gameValue35,
	    gameValue36, gameValue37, gameValue38, gameValue39, gameValue40;

    int gameValue41, gameValue42, gameValue43, gameValue44, gameValue45,
	    gameValue46, gameValue47, gameValue48, gameValue49, gameValue50;

    int gameValue51, gameValue52, gameValue53, gameValue54, gameValue55,
	    gameValue56, gameValue57, gameValue58, gameValue59, gameValue60;

    int gameValue61, gameValue62, gameValue63, gameValue64, gameValue65,
	    gameValue66, gameValue67, gameValue68, gameValue69, gameValue70;

    int gameValue71, gameValue72, gameValue73, gameValue74, gameValue75,
	    gameValue76, gameValue77, gameValue78;

    int gameValue79 = 50;

    int gameValue80;

    int gameValue81;

    int gameValue82;

    Bitmap sprite1, sprite2, sprite3, sprite4, sprite5, sprite6, sprite7,
	    sprite8, sprite9, sprite10;

    Bitmap sprite11, sprite12, sprite13, sprite14, sprite15, sprite16,
	    sprite17, sprite18, sprite19, sprite20;

    Bitmap sprite21, sprite22, sprite23, sprite24, sprite25, sprite26,
	    sprite27, sprite28, sprite29, sprite30;

    Bitmap sprite31, sprite32, sprite33, sprite34, sprite35, sprite36,
	    sprite37, sprite38, sprite39, sprite40;

    Bitmap sprite41, sprite42, sprite43, sprite44, sprite45, sprite46,
	    sprite47, sprite48, sprite49, sprite50;

    Bitmap sprite51, sprite52, sprite53, sprite54, sprite55, sprite56,
	    sprite57, sprite58, sprite59, sprite60;

    Bitmap sprite61, sprite62, sprite63, sprite64, sprite65;

    /**
     * When set, resumeGame goes through MKPlayGame.renderView instead of building a loop here, and
     * clears the flag on that view.
     */
    public boolean suspended = false;

    /**
     * Slot-0 prices, indexed by the level being bought. Going from level 0 to 1 costs
     * levelCost1[1] = 100, and from level 6 to 7 costs 1500.
     */
    int[] levelCost1;

    /**
     * Stage music id. The menus reset it to 35 before restarting the music.
     */
    int bgmId;

    /**
     * Press flags shared by the scenes. A press inside a button sets one, the release acts only if
     * it lands inside a button again, and the handler then clears the flag.
     */
    boolean backPressed;

    boolean buttonPressed;

    SensorEventListener sensorListener;

    Context appContext;

    int score;

    int modeFlag;

    public SurfaceHolder surfaceHolder;

    Resources resources;

    int[] slotLevels;

    /**
     * Slot-6 rows of {price, value}. The shop charges only column 0, for example 300 for level 1.
     */
    int[] levelCost7[];

    int[] levelCost2;

    /**
     * Slot-2 rows of {price, value}. Only column 0 is charged.
     */
    int[] levelCost3[];

    /**
     * Slot-5 rows. Column 0 holds whole-number prices stored as floats, so the int cast on
     * purchase loses nothing.
     */
    float[] levelCost6[];

    /**
     * Slot-4 prices. It has four entries for a cap of 3.
     */
    int[] levelCost5;

    int[] levelCost4;

    /**
     * Grid cell under the mission-scene press, counted row by row with 5 cells per row, or -1.
     * Every release resets it to -1.
     */
    int dragSlot;

    SaveManager saveData;

    /**
     * Scene number. onTouchEvent switches on it, and resumeGame uses it to choose callbacks and
     * the timer period.
     */
    public int state;

    public int returnState;

    String phoneUseNum;

    /**
     * Cap per upgrade slot. Every cost table has one entry more than its cap, so indexing by level
     * + 1 stays in range below the cap.
     */
    int[] upgradeMaxLevels;

    String phoneCom;

    boolean exitRequested;

    /**
     * Chooses the orientation-sensor path over touch steering in play states. pauseGame saves it
     * as controlFlag.
     */
    boolean tiltControl;

    boolean soundEnabled;

    /**
     * Upgrade row picked on press: 0 to 4 from the upper band and 5 or 6 from the lower one. Every
     * release resets it to -1.
     */
    int selectedSlot;

    /**
     * Loaded from the prefs keys Area1 to Area4. The mission tabs treat area 1 as open without
     * reading this flag.
     */
    boolean area1Unlocked;

    boolean area2Unlocked;

    boolean area3Unlocked;

    boolean area4Unlocked;

    int missionScoreTotal;

    int survivalBestScore;

    boolean allStagesClear;

    Rect srcRect;

    Rect dstRect;

    Paint paint; // base paint

    RectF rectF;

    Paint filterPaint;

    Paint xferPaint;

    int[][] slotValues;

    /**
     * Screen size over 320×480, truncated to two decimals. Touch coordinates are divided by it.
     */
    float scaleX;

    float scaleY;

    Random random;

    SharedPreferences prefs;

    /**
     * One editor is reused for every write. unlockArea's puts are written by the next commit on
     * it, such as the one in pauseGame.
     */
    SharedPreferences.Editor prefsEditor;

    boolean adVisible;

    boolean loadingDone;

    SensorManager sensorManager;

    /**
     * Main-menu button held down (0 to 3), or -1. The release acts on it without checking where it
     * lands.
     */
    int pressedSlot;

    /**
     * Scene the upgrade screen's back button returns to. A value of 5 maps to scene 4, 6 maps to
     * scene 2, and any other value is passed to changeScene unchanged.
     */
    public int defaultAction;

    /**
     * Current level per upgrade slot. saveData.loadFactory loads it, and it is saved with score
     * after every purchase.
     */
    int[] upgradeLevels;

    boolean menuLocked;

    boolean pageLocked;

    /**
     * A mission-scene press that finds this flag or pendingPurchase set only clears both and goes
     * no further.
     */
    boolean purchaseBusy;

    private boolean pendingPurchase;

    private boolean firstRun;

    /**
     * Raised by each transform. The drag-up shot is blocked at 4, and buying slot 4 sets it to 1.
     */
    int rageLevel;

    Bitmap closeBitmap;

    Bitmap backStartBitmap;

    Bitmap stageBitmap1;

    Bitmap stageBitmap2;

    Bitmap stageBitmap3;

    Bitmap actionBitmap;

    Bitmap actionBitmap2;

    Bitmap actionBitmap3;

    /**
     * Pack index 0 to 3 chosen in the shop. It selects the item id and later addScore's reward,
     * and addScore then returns it to 0.
     */
    int selectedPack;

    Bitmap pointNumBitmap;

    Bitmap allBitmap;

    Bitmap statusBitmap;

    Bitmap pack1Bitmap;

    Bitmap pack2Bitmap;

    Bitmap pack3Bitmap;

    Bitmap pack4Bitmap;

    Bitmap shopButtonOnBitmap;

    Bitmap menuBackground;

    Bitmap hintBitmap;

    Bitmap menuBitmap;

    Bitmap iconBitmapQ;

    Bitmap iconBitmapR;

    Bitmap iconBitmapS;

    Bitmap iconBitmapT;

    Bitmap okOnBitmap;

    Bitmap submitBitmap;

    Bitmap titleTextBitmap;

    BossInfo bossInfo;

    int[] drawableIds;

    int[][] enemyTable;

    /**
     * The unlock prompt is showing. While it is set, mission-scene presses reach only the yes and
     * no buttons.
     */
    boolean menuOpen;

    boolean yesPressed;

    boolean noPressed;

    /**
     * Positions in logical units. The yes and no buttons are hit-tested as 70×44 boxes from their
     * points.
     */
    Point slotPoint1;

    Point promptPoint;

    Point yesPoint;

    Point noPoint;

    boolean active;

    boolean pointTouchPending;

    Point shopButtonPoint;

    /**
     * The point-pack overlay is open. While it is set, every press and release in states 3 and 4
     * goes to the shop handlers and nothing else.
     */
    boolean overlayOpen;

    boolean closePressed;

    Point closePoint;

    Point shopTitlePoint;

    Point pack1Point;

    Point pack2Point;

    Point pack3Point;

    Point pack4Point;

    /**
     * Item ids of the four packs, in the order pack1 to pack4.
     */
    String[] pointPackIds;

    /**
     * Item ids for unlocking areas 2, 3 and 4, indexed by area minus 2.
     */
    String[] areaUnlockIds;

    Point pointsGetPoint;

    Point noPointsPoint;

    Point okPoint;

    Point networkErrorPoint;

    /**
     * Set by handlePointResult when points were credited. It holds the OK dialog until a release
     * that follows a press on OK.
     */
    Boolean pointPending;

    /**
     * 0 when points arrived, 1 when the answer was zero, and 2 for "false" and initially.
     */
    int pointResult;

    Boolean okHeld;

    /**
     * Set by a press on the submit strip. The matching release clears it.
     */
    Boolean submitHeld;

    private Toast toast;

    /**
     * Holds the phone number and carrier code under fixed keys, filled in the constructor.
     */
    TextLabelBuilder dataStore;

    PointSubmitter submitter;

    boolean newsBannerVisible;

    MKPlayGame game;

    /**
     * Alpha 127 of 255, about half opacity.
     */
    Paint overlayPaint;

    /**
     * Builds the tables and menu state, reads saved progress and settings, and loads four menu
     * bitmaps. No loop runs until resumeGame, and screenWidth and screenHeight serve only to set
     * the touch scale.
     */
    MissionSurfaceView(Context context, int screenWidth, int screenHeight) {
	super(context);
	// Thirty-two rows of seven ints, each starting with its own row index. initPlayFields passes
	// the table on as targetStats.
	slotValues = new int[][]{
		{0, 0, 0, 0, 0, 0, 0},
		{1, 1, 1, 6, 2, 2, 0},
		{2, 1, 2, 6, 3, 3, 0},
		{3, 1, 3, 6, 4, 3, 0},
		{4, 1, 1, 6, 5, 4, 0},
		{5, 1, 2, 6, 6, 5, 0},
		{6, 1, 3, 8, 9, 6, 15},
		{7, 2, 4, 4, 2, 3, 0},
		{8, 2, 5, 4, 3, 3, 0},
		{9, 2, 4, 4, 4, 4, 0},
		{10, 2, 5, 4, 5, 3, 15},
		{11, 3, 7, 12, 3, 2, 20},
		{12, 3, 8, 12, 5, 2, 20},
		{13, 3, 7, 12, 9, 2, 30},
		{14, 3, 8, 12, 15, 3, 30},
		{15, 4, 6, 8, 3, 5, 20},
		{16, 4, 7, 8, 6, 5, 20},
		{17, 4, 8, 8, 9, 5, 30},
		{18, 4, 9, 8, 10, 5, 30},
		{19, 5, 4, 6, 2, 2, 0},
		{20, 5, 5, 6, 3, 1, 0},
		{21, 5, 4, 6, 4, 3, 0},
		{22, 5, 5, 6, 5, 3, 0},
		{23, 6, 10, 14, 2, 1, 15},
		{24, 6, 11, 14, 4, 2, 15},
		{25, 6, 12, 14, 6, 2, 20},
		{26, 6, 12, 14, 10, 2, 30},
		{27, 7, 10, 16, 10, 2, 35},
		{28, 7, 10, 16, 10, 3, 35},
		{29, 8, 11, 6, 2, 2, 0},
		{30, 8, 11, 6, 3, 3, 0},
		{31, 0, 0, 6, 2, 1, 0}
	};
	bossInfo = null;
	drawableIds = new int[]{
		R.drawable.p,
		R.drawable.s2, R.drawable.s,
		R.drawable.b, R.drawable.b2,
		R.drawable.e, R.drawable.t,
		R.drawable.h, R.drawable.h2, R.drawable.c};
	// Two rows of ten, the same length as drawableIds.
	enemyTable = new int[][]{
		new int[]{
			10, 14, 14, 14, 6, 6, 15, 15, 6, 0
		},
		new int[]{
			0, 15, 25, 12, 3, 10, 15, 12, 3, 5
		}};
	gameValue80 = 0;
	gameValue81 = 0;
	gameValue82 = 0;
	toast = null;
	// Created once. It is registered and unregistered as tilt mode and scenes change.
	sensorListener = new AccelerometerListener(this);
	dataStore = new TextLabelBuilder();
	submitter = new PointSubmitter();
	phoneUseNum = MKPlayGame.phoneNumber;
	phoneCom = MKPlayGame.carrierCode;

	dataStore.putString("phoneusenum", phoneUseNum);
	dataStore.putString("phonecom", phoneCom);

	newsBannerVisible = false;
	// MKPlayGame.newsBanner and the phone fields must already exist when this view is built.
	MKPlayGame.newsBanner.setVisibility(View.GONE);
	game = new MKPlayGame();
	overlayPaint = new Paint();
	overlayPaint.setAlpha(127);
	menuOpen = false;
	yesPressed = false;
	noPressed = false;
	slotPoint1 = new Point();
	promptPoint = new Point();
	yesPoint = new Point();
	noPoint = new Point();
	slotPoint1.set(35, 124);
	promptPoint.set(70, 170);
	yesPoint.set(62, 254);
	noPoint.set(184, 254);
	stageCursor = 0;
	active = true;
	pointTouchPending = false;
	shopButtonPoint = new Point();
	shopButtonPoint.set(230, 0);
	overlayOpen = false;
	closePressed = false;
	closePoint = new Point();
	shopTitlePoint = new Point();
	pack1Point = new Point();
	pack2Point = new Point();
	pack3Point = new Point();
	pack4Point = new Point();
	pack1Point.set(60, 172);
	pack2Point.set(162, 172);
	pack3Point.set(60, 220);
	pack4Point.set(162, 220);
	closePoint.set(123, 266);
	shopTitlePoint.set(90, 143);
	selectedPack = 0;
	pointPackIds = new String[]{
		"cm_f_01_en", "cm_f_02_en", "cm_f_03_en", "cm_f_04_en"
	};
	areaUnlockIds = new String[]{
		"cm_f_05_en", "cm_f_06_en", "cm_f_07_en"
	};
	pointsGetPoint = new Point();
	noPointsPoint = new Point();
	okPoint = new Point();
	networkErrorPoint = new Point();
	pointsGetPoint.set(70, 206);
	noPointsPoint.set(104, 190);
	okPoint.set(123, 266);
	networkErrorPoint.set(70, 181);
	pointPending = false;
	pointResult = 2;
	okHeld = false;
	submitHeld = false;
	stageBitmap1 = null;
	stageBitmap2 = null;
	stageBitmap3 = null;
	shopButtonOnBitmap = null;
	menuBitmap = null;
	closeBitmap = null;
	statusBitmap = null;
	hintBitmap = null;
	pack1Bitmap = null;
	pack2Bitmap = null;
	pack3Bitmap = null;
	pack4Bitmap = null;
	iconBitmapQ = null;
	iconBitmapR = null;
	iconBitmapS = null;
	iconBitmapT = null;
	actionBitmap = null;
	actionBitmap2 = null;
	actionBitmap3 = null;
	okOnBitmap = null;
	submitBitmap = null;
	// The application context is used for the toast, storage, sounds, the sensor service and the
	// activity start in play states.
	appContext = context.getApplicationContext();
	toast = Toast
		.makeText(
			appContext,
			"OpeFeint를 시작합니다. 잠시만 기다려 주세요...",
			Toast.LENGTH_LONG);
	saveData = new SaveManager(appContext);
	MissionSurfaceView.soundPlayer = new SoundPlayer(appContext);
	resources = getResources();
	// Example: a 480-pixel width gives 1.5 exactly, and 540 gives 1.6875, truncated to 1.68.
	scaleX = ((int) ((screenWidth / 320f) * 100)) / 100f;
	scaleY = ((int) ((screenHeight / 480f) * 100)) / 100f;
	random = new Random();
	final SharedPreferences viewPrefs = appContext.getSharedPreferences(
		"MKPlayView", 0);
	prefs = viewPrefs;
	prefsEditor = prefs.edit();
	adVisible = true;
	// A missing Area1 key reads as true, so the first start writes all four flags as false, and
	// the unlocked fields keep their default false. Area1 is stored as false, so every later start
	// takes the else branch.
	if (viewPrefs.getBoolean("Area1", true)) {
	    prefsEditor.putBoolean("Area1", false);
	    prefsEditor.putBoolean("Area2", false);
	    prefsEditor.putBoolean("Area3", false);
	    prefsEditor.putBoolean("Area4", false);
	    prefsEditor.commit();
	} else {
	    area1Unlocked = prefs.getBoolean("Area1", true);
	    area2Unlocked = prefs.getBoolean("Area2", true);
	    area3Unlocked = prefs.getBoolean("Area3", true);
	    area4Unlocked = prefs.getBoolean("Area4", true);
	    adVisible = true;
	}
	allStagesClear = prefs.getBoolean("allStageClear", false);
	modeFlag = 0;
	// Totals come from two places: the mission total from SaveManager and the survival best from
	// the view's own prefs.
	missionScoreTotal = saveData.getTotalScore();
	survivalBestScore = prefs.getInt("survivalBestScore", 0);
	srcRect = new Rect(0, 0, 0, 0);
	dstRect = new Rect(0, 0, 0, 0);
	rectF = new RectF(0, 0, 0, 0);
	paint = new Paint();
	filterPaint = new Paint();
	filterPaint.setFilterBitmap(true);
	xferPaint = new Paint();
	xferPaint.setFilterBitmap(true);
	xferPaint.setXfermode(xfermodes[1]);
	sensorManager = (SensorManager) appContext
		.getSystemService(Context.SENSOR_SERVICE);
	pressedSlot = -1;
	defaultAction = 0;
	state = 1;
	returnState = 1;
	loadingDone = false;
	exitRequested = false;
	tiltControl = prefs.getBoolean("controlFlag", false);
	soundEnabled = prefs.getBoolean("soundFlag", true);
	MissionSurfaceView.soundPlayer.enabled = soundEnabled;
	backPressed = false;
	buttonPressed = false;
	dragSlot = -1;
	selectedSlot = -1;
	menuLocked = false;
	pageLocked = false;
	purchaseBusy = false;
	pendingPurchase = false;
	firstRun = true;
	rageLevel = 0;
	menuBackground = null;
	allBitmap = null;
	// Menu bitmaps are mutable ARGB_8888 copies, separate from the bitmaps the resources hand out.
	pointNumBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.metal_ui_missionselect_pointnum))
		.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
	backStartBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.metal_ui_missionselect_backstart))
		.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
	upgradeMaxLevels = new int[]{7, 5, 7, 7, 3, 7, 7};
	// Upgrade levels, points and the last area come from SaveManager. score is read through a
	// static method, the others through the instance.
	upgradeLevels = saveData.loadFactory();
	score = SaveManager.loadPoint2();
	lastArea = saveData.loadMission();
	slotLevels = new int[4];
	levelCost1 = new int[]{
		0, 100, 300, 500, 700, 900, 1200, 1500
	};
	levelCost2 = new int[]{
		0, 100, 300, 500, 700, 900
	};
	levelCost3 = new int[][]{
		new int[]{
			0, 7
		},
		new int[]{
			200, 9
		},
		new int[]{
			400, 11
		},
		new int[]{
			800, 13
		},
		new int[]{
			1200, 15
		},
		new int[]{
			1600, 17
		},
		new int[]{
			2000, 19
		},
		new int[]{
			3000, 20
		}
	};
	levelCost4 = new int[]{
		0, 500, 1000, 1500, 2000, 2500, 3000, 5000
	};
	levelCost5 = new int[]{
		0, 1000, 3000, 5000
	};
	levelCost6 = new float[][]{
		new float[]{
			0, 12
		},
		new float[]{
			300, 11.5f,
		},
		new float[]{
			500, 11,
		},
		new float[]{
			700, 10.5f,
		},
		new float[]{
			900, 10,
		},
		new float[]{
			1100, 9.5f,
		},
		new float[]{
			1300, 9,
		},
		new float[]{
			1500, 8,
		}
	};
	levelCost7 = new int[][]{
		new int[]{
			0, 55
		},
		new int[]{
			300, 70
		},
		new int[]{
			500, 85
		},
		new int[]{
			700, 100
		},
		new int[]{
			900, 115
		},
		new int[]{
			1100, 130
		},
		new int[]{
			1300, 145
		},
		new int[]{
			1500, 160
		}
	};
	// Default stage music, the same id the menus restore after a round.
	bgmId = 35;
	menuBackground = ((BitmapDrawable) resources.getDrawable(R.drawable.metal_ui_main))
		.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
	allBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.all))
		.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
	titleTextBitmap = ((BitmapDrawable) resources
		.getDrawable(R.drawable.metal_ui_main_font)).getBitmap()
		.copy(Bitmap.Config.ARGB_8888, true);
	// Registers this view for surface events. The callbacks below do nothing, so drawing depends
	// only on the loop started in resumeGame.
	surfaceHolder = getHolder();
	surfaceHolder.addCallback(this);
    }

    /**
     * 1-based area the mission grid shows. Stage numbers are offset by (lastArea - 1) * 25.
     */
    int lastArea;

    /**
     * This only records which button a press started on. handleShopRelease acts only if the
     * release is on the same button. closeBitmap and the four pack bitmaps must be loaded first,
     * because the constructor leaves them null.
     */
    private void recordShopPress() {
	if (touchX >= closePoint.x
		&& touchX <= closePoint.x + closeBitmap.getWidth()
		&& touchY >= closePoint.y
		&& touchY <= closePoint.y + closeBitmap.getHeight()) {
	    closePressed = true;
	}
	if (touchX >= pack1Point.x
		&& touchX <= pack1Point.x + pack1Bitmap.getWidth()
		&& touchY >= pack1Point.y
		&& touchY <= pack1Point.y + pack1Bitmap.getHeight()) {
	    pack1Pressed = true;
	}
	if (touchX >= pack2Point.x
		&& touchX <= pack2Point.x + pack2Bitmap.getWidth()
		&& touchY >= pack2Point.y
		&& touchY <= pack2Point.y + pack2Bitmap.getHeight()) {
	    pack2Pressed = true;
	}
	if (touchX >= pack3Point.x
		&& touchX <= pack3Point.x + pack3Bitmap.getWidth()
		&& touchY >= pack3Point.y
		&& touchY <= pack3Point.y + pack3Bitmap.getHeight()) {
	    pack3Pressed = true;
	}
	if (touchX >= pack4Point.x
		&& touchX <= pack4Point.x + pack4Bitmap.getWidth()
		&& touchY >= pack4Point.y
		&& touchY <= pack4Point.y + pack4Bitmap.getHeight()) {
	    pack4Pressed = true;
	}
    }

    /**
     * This selects a point pack only for a press and release on the same button, with inclusive edges.
     * All press flags are cleared at the end, so a press that ends elsewhere cannot act on a later
     * release. The caller forwards the event to super.onTouchEvent only when packSelected is set.
     */
    private void handleShopRelease() {
	if (closePressed
		&& touchX >= closePoint.x
		&& touchX <= closePoint.x
			+ closeBitmap.getWidth()
		&& touchY >= closePoint.y
		&& touchY <= closePoint.y
			+ closeBitmap.getHeight()) {
	    closePressed = false;
	    overlayOpen = false;
	    selectedPack = 0;
	}
	// Cleared before the pack checks, so a release over no pack leaves it false and the caller
	// passes nothing to the base handler.
	packSelected = false;
	if (pack1Pressed
		&& touchX >= pack1Point.x
		&& touchX <= pack1Point.x
			+ pack1Bitmap.getWidth()
		&& touchY >= pack1Point.y
		&& touchY <= pack1Point.y
			+ pack1Bitmap.getHeight()) {
	    pack1Pressed = false;
	    MKPlayGame.purchaseKind = 1;
	    selectedPack = 0;
	    // Example: pack 3 sets selectedPack 2, so the item id becomes pointPackIds[2], and a later
	    // addScore without stageBonus credits 12000.
	    MKPlayGame.currentItemId = pointPackIds[selectedPack];
	    packSelected = true;
	}
	if (pack2Pressed
		&& touchX >= pack2Point.x
		&& touchX <= pack2Point.x
			+ pack2Bitmap.getWidth()
		&& touchY >= pack2Point.y
		&& touchY <= pack2Point.y
			+ pack2Bitmap.getHeight()) {
	    pack2Pressed = false;
	    MKPlayGame.purchaseKind = 1;
	    selectedPack = 1;
	    MKPlayGame.currentItemId = pointPackIds[selectedPack];
	    packSelected = true;
	}
	if (pack3Pressed
		&& touchX >= pack3Point.x
		&& touchX <= pack3Point.x
			+ pack3Bitmap.getWidth()
		&& touchY >= pack3Point.y
		&& touchY <= pack3Point.y
			+ pack3Bitmap.getHeight()) {
	    pack3Pressed = false;
	    MKPlayGame.purchaseKind = 1;
	    selectedPack = 2;
	    MKPlayGame.currentItemId = pointPackIds[selectedPack];
	    packSelected = true;
	}
	if (pack4Pressed
		&& touchX >= pack4Point.x
		&& touchX <= pack4Point.x
			+ pack4Bitmap.getWidth()
		&& touchY >= pack4Point.y
		&& touchY <= pack4Point.y
			+ pack4Bitmap.getHeight()) {
	    pack4Pressed = false;
	    MKPlayGame.purchaseKind = 1;
	    selectedPack = 3;
	    MKPlayGame.currentItemId = pointPackIds[selectedPack];
	    packSelected = true;
	}
	closePressed = false;
	pack1Pressed = false;
	pack2Pressed = false;
	pack3Pressed = false;
	pack4Pressed = false;
    }

    /**
     * Without stageBonus, points is ignored and a fixed reward is given for selectedPack 0..3.
     * selectedPack is then reset to 0. Only that branch also raises totalScore. Either way score
     * and levels are saved.
     */
    public final void addScore(int points, boolean stageBonus) {
	if (!stageBonus) {
	    // A selectedPack outside 0 to 3 matches no case and adds nothing, but is still reset and
	    // saved.
	    switch (selectedPack) {
	    case 0:
		score += 3000;
		totalScore += 3000;
		break;
	    case 1:
		score += 5500;
		totalScore += 5500;
		break;
	    case 2:
		score += 12000;
		totalScore += 12000;
		break;
	    case 3:
		score += 25000;
		totalScore += 25000;
		break;
	    }
	    selectedPack = 0;
	    saveData.saveFactory(score, upgradeLevels);
	    return;
	}
	// The stage bonus raises score only, so totalScore does not follow it.
	score += points;
	saveData.saveFactory(score, upgradeLevels);
    }

    /**
     * Stretches the whole headerBitmap into the top 320×50 strip with a null paint, so there is no
     * filtering. headerBitmap is not loaded by the constructor and must be set before the first
     * call.
     */
    public final void drawHeader(Canvas canvas) {
	srcRect.set(0, 0, headerBitmap.getWidth(),
		headerBitmap.getHeight());
	dstRect.set(0, 0, 320, 50);
	canvas.drawBitmap(headerBitmap, srcRect, dstRect, null);
    }

    /**
     * Takes a reply string. "false" sets pointResult 2, "0" sets 1, and any other integer, a
     * negative one included, is added to score and totalScore, saved, and raises the OK dialog
     * through pointPending. A string that is neither makes Integer.parseInt throw
     * NumberFormatException before any field changes.
     */
    public final void handlePointResult(String result) {
	if (result.equals("false")) {
	    pointResult = 2;
	    Log.i("GETPOINTRESULT", "FALSE");
	    return;
	}
	int earned = Integer.parseInt(result);
	if (earned == 0) {
	    pointResult = 1;
	    Log.i("GETPOINTRESULT", "ZERO");
	    return;
	}
	pointResult = 0;
	score += earned;
	totalScore += earned;
	pointPending = true;
	saveData.saveFactory(score, upgradeLevels);
	Log.i("GETPOINTRESULT", "CALL_ON");
    }

    /**
     * Spends 1000 points to unlock selectedArea. With less than 1000 it returns false and changes
     * nothing. Callers set selectedArea to 2, 3 or 4 first, as the lock prompt and the result
     * screen do.
     */
    public final boolean unlockArea() {
	if (score < 1000)
	    return false;
	score -= 1000;
	totalScore -= 1000;
	switch (selectedArea) {
	case 2:
	    prefsEditor.putBoolean("Area2", true);
	    area2Unlocked = true;
	    break;
	case 3:
	    prefsEditor.putBoolean("Area3", true);
	    area3Unlocked = true;
	    break;
	case 4:
	    prefsEditor.putBoolean("Area4", true);
	    area4Unlocked = true;
	    break;
	}
	saveData.saveFactory(score, upgradeLevels);
	// The view moves to the area just unlocked, and selectedArea goes back to 0 so the prompt
	// state is clear.
	lastArea = selectedArea;
	selectedArea = 0;
	return true;
    }

    /**
     * Stops the running loop. Without a loop it returns at once. The sensor listener is removed
     * only when tilt mode registered it.
     */
    public final void pauseGame() {
	if (gameLoop == null)
	    return;
	gameLoop.running = true;
	if (tiltControl) {
	    sensorManager
		    .unregisterListener(sensorListener);
	}
	while (true) {
	    try {
		gameTimer.cancel();
		gameTimer = null;
	    } catch (Exception e) {
		e.printStackTrace();
		continue;
	    }

	    MissionSurfaceView.soundPlayer.stopStageMusic();
	    if (state == 5 || state == 6) {
		// Removes the three callbacks resumeGame posts in play states. This must happen before the
		// handler fields are nulled, because afterwards nothing refers to the handlers.
		gameLoop.handler.removeCallbacks(gameLoop.callback);
		gameLoop.progressHandler.removeCallbacks(gameLoop.progressTick);
		gameLoop.delayHandler
			.removeCallbacks(gameLoop.delayTask);
		// This matches resumeGame, where power music is started only when musicMissileLevel is not 5.
		if (musicMissileLevel != 5)
		    MissionSurfaceView.soundPlayer.stopPowerMusic();
	    }
	    // Control and sound settings are committed on every pause. The commit also writes any
	    // pending area flags from unlockArea on the same editor.
	    prefsEditor.putBoolean("controlFlag", tiltControl);
	    prefsEditor.putBoolean("soundFlag", soundEnabled);
	    prefsEditor.commit();
	    // Dropping the handlers and the loop makes the next resumeGame build a fresh GameLoopTask.
	    gameLoop.handler = null;
	    gameLoop.callback = null;
	    gameLoop.progressHandler = null;
	    gameLoop.progressTick = null;
	    gameLoop.delayHandler = null;
	    gameLoop.delayTask = null;
	    gameLoop = null;
	    System.gc();
	    return;
	}

    }

    public final void resumeGame() {
	if (gameLoop != null || suspended) {
	    if (MKPlayGame.webView != null) {
		MKPlayGame.webView = null;
	    }
	    MKPlayGame.renderView.suspended = false;
	    // With a loop already running there is nothing to rebuild; only a suspended view without a
	    // loop resumes through here.
	    if (gameLoop == null)
		MKPlayGame.renderView.resumeGame();
	    MKPlayGame.renderView.setFocusable(true);
	    MKPlayGame.renderView.requestFocus();
	    MKPlayGame.renderView.setFocusableInTouchMode(true);
	    MKPlayGame.newsBanner.ready = true;
	    return;
	}
	// A new task each time, because a TimerTask that has been scheduled cannot be scheduled again.
	gameLoop = new GameLoopTask(this, surfaceHolder);
	// States 9 and 11 start no music and post no callbacks. They only register the tilt listener
	// when tilt mode is on.
	if (state == 9 || state == 11) {
	    if (tiltControl) {
		sensorManager.registerListener(
			sensorListener,
			sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION),
			SensorManager.SENSOR_DELAY_UI);
	    }
	} else {
	    soundPlayer.playStageMusic(bgmId);
	    // The in-game states schedule extra callbacks. The tick callback runs after tickDelay.
	    // progressTick is scheduled for every missionType except 1, and delayTask starts after
	    // 2500 ms only when missionType is above 2. pauseGame removes the same three callbacks.
	    if (state == 5 || state == 6) {
		if (musicMissileLevel != 5)
		    soundPlayer.playPowerMusic(powerTrackId);
		gameLoop.handler.postDelayed(gameLoop.callback,
			(long) tickDelay);
		missionType = characterKind; // the transform kind, for the two tests below
		if (missionType != 1) {
		    gameLoop.progressHandler.postDelayed(gameLoop.progressTick,
			    (long) secondaryDelay);
		    if (missionType > 2) {
			gameLoop.delayHandler.postDelayed(
				gameLoop.delayTask, 2500L);
		    }
		}
		// After the two tests, missionType goes back to missileLevel, the value initPlayFields
		// gives it.
		missionType = missileLevel;
		if (tiltControl) {
		    sensorManager
			    .registerListener(
				    sensorListener,
				    sensorManager
					    .getDefaultSensor(Sensor.TYPE_ORIENTATION),
				    SensorManager.SENSOR_DELAY_UI);
		}
	    }
	}
	if (gameTimer != null) {
	    gameTimer.cancel();
	    gameTimer = null;
	}
	// A cancelled Timer accepts no more tasks, so each resume creates one.
	gameTimer = new Timer();
	if (state == 1) {
	    // State 1 ticks every 200 ms; every other state ticks every 17 ms, about 59 times a
	    // second.
	    gameTimer.schedule(gameLoop, 0L, 200L);
	} else {
	    gameTimer.schedule(gameLoop, 0L, 17L);
	}
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
	int handled = 1; // default = handled
	// Touch handling holds the surface holder's lock, so it never interleaves with other code that
	// synchronizes on the same holder.
	synchronized (surfaceHolder) {
	    // While the banner is visible it sees every event first, and the state handling below
	    // still runs.
	    if (newsBannerVisible) {
		MKPlayGame.newsBanner.handleTouch(event);
	    }
	    switch (state) {
	    default:
		break;
	    case 1:
		// After changeScene(2), pauseGame and resumeGame rebuild the loop so the timer period is
		// chosen again from state.
		if (animFrame > 10) {
		    this.gameLoop.changeScene(2);
		    this.pauseGame();
		    this.resumeGame();
		}
		break;
	    case 2: // + Main
		touchX = (int) (event.getX() / scaleX);
		touchY = (int) (event.getY() / scaleY);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    if (!buttonPressed) {
			buttonPressed = true;
			// Four buttons 66 units tall with 24-unit gaps, for example y 162 to 228 for slot 1. A
			// press between bands or outside x 74 to 246 selects nothing.
			if (touchX >= 74 && touchX <= 246) {
			    if (touchY >= 72 && touchY <= 138) {
				pressedSlot = 0;
				soundPlayer.playTrack(1);
			    } else if (touchY >= 162
				    && touchY <= 228) {
				pressedSlot = 1;
				soundPlayer.playTrack(1);
			    } else if (touchY >= 252
				    && touchY <= 318) {
				pressedSlot = 2;
				soundPlayer.playTrack(1);
			    } else if (touchY >= 342
				    && touchY <= 408) {
				pressedSlot = 3;
				soundPlayer.playTrack(1);
			    }
			}
		    }
		    // Bottom-left corner, 80 by 80 units.
		    if (touchX >= 0 && touchX <= 80 && touchY >= 400
			    && touchY <= 480) {
			backPressed = true;
		    }
		    break;
		}
		// The release only needs buttonPressed and acts on the slot held since the press. A
		// release with more than one pointer down changes no scene but still clears the press.
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (buttonPressed) {
			int pressed = pressedSlot;
			pressedSlot = -1;
			if (pressed == 0) {
			    missionMode = true;
			    if (event.getPointerCount() == 1) {
				this.gameLoop.changeScene(4);
				if (MKPlayGame.newsBanner
					.getVisibility() == View.VISIBLE) {
				    MKPlayGame.newsBanner
					    .setVisibility(View.GONE);
				    newsBannerVisible = false;
				}
			    }
			} else if (pressed == 1) {
			    missionMode = false;
			    if (event.getPointerCount() == 1) {
				this.gameLoop.changeScene(3);
				if (MKPlayGame.newsBanner
					.getVisibility() == View.VISIBLE) {
				    MKPlayGame.newsBanner
					    .setVisibility(View.GONE);
				    newsBannerVisible = false;
				}
			    }
			} else if (pressed == 2) {
			    if (event.getPointerCount() == 1) {
				this.gameLoop.changeScene(7);
			    }
			} else if (pressed == 3) {
			    if (event.getPointerCount() == 1) {
				this.gameLoop.changeScene(8);
			    }
			}
			buttonPressed = false;
		    }
		    if (backPressed) {
			if (touchX >= 0 && touchX <= 80
				&& touchY >= 400 && touchY <= 480) {
			    // The back corner only clears firstRun and otherwise leads nowhere.
			    if (firstRun) {
				firstRun = false;
			    }
			}
			backPressed = false;
		    }
		}
		break;
	    case 3: // + Upgrade
		touchX = (int) (event.getX() / scaleX);
		touchY = (int) (event.getY() / scaleY);
		upgradeAllowed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    // While the overlay is open, presses only record which shop button they started on.
		    if (overlayOpen) {
			recordShopPress();
			break;
		    }
		    // The OK dialog captures presses. Only a press on OK counts, and every other press is
		    // dropped.
		    if (pointPending) {
			if (touchX >= okPoint.x
				&& touchX <= okPoint.x
					+ okOnBitmap.getWidth()
				&& touchY >= okPoint.y
				&& touchY <= okPoint.y
					+ okOnBitmap.getHeight()) {
			    okHeld = true;
			}
			break;
		    }
		    if (touchX >= shopButtonPoint.x
			    && touchX <= shopButtonPoint.x
				    + shopButtonOnBitmap
					    .getWidth()
			    && touchY >= shopButtonPoint.y
			    && touchY <= shopButtonPoint.y
				    + shopButtonOnBitmap
					    .getHeight()) {
			pointTouchPending = true;
		    }
		    if (touchX >= 236 && touchX <= 308 && touchY >= 420
			    && touchY <= 466) {
			buttonPressed = true;
		    }
		    // Example: touchY 150 gives (150 - 62) / 42 = 2, and touchY 320 gives 5 + 9 / 42 = 5.
		    if (touchX >= 144 && touchX <= 292) {
			if (touchY >= 62 && touchY < 272) {
			    selectedSlot = (touchY - 62) / 42;
			} else if (touchY >= 311 && touchY < 395) {
			    selectedSlot = 5 + (touchY - 311) / 42;
			}
		    }
		    if (touchX >= 12 && touchX <= 84 && touchY >= 420
			    && touchY <= 466) {
			backPressed = true;
		    }
		    if (touchX >= 96 && touchX <= 224 && touchY >= 431
			    && touchY <= 464) {
			submitHeld = true;
			Log.i("GETPOINTTOUCH", "TRUE");
		    }
		    break;
		case MotionEvent.ACTION_UP:
		    if (overlayOpen) {
			handleShopRelease();
			// Only a real pack selection hands the release to the base View handling, whose result
			// becomes the return value.
			if (packSelected) {
			    handled = (super.onTouchEvent(event)) ? 1
				: 0;
			}
			break;
		    }
		    if (pointPending && okHeld) {
			if (touchX >= okPoint.x
				&& touchX <= okPoint.x
					+ okOnBitmap.getWidth()
				&& touchY >= okPoint.y
				&& touchY <= okPoint.y
					+ okOnBitmap.getHeight()) {
			    okHeld = false;
			    pointPending = false;
			}
			// Any release after a press on OK closes the dialog, wherever it lands.
			okHeld = false;
			pointPending = false;
			break;
		    }
		    if (submitHeld) {
			// Unlike the mission scene, this only marks submitPending for later code. It checks x
			// alone.
			if (touchX >= 96 && touchX <= 224) {
			    submitPending = true;
			}
			submitHeld = false;
		    }
		    if (pointTouchPending) {
			if (touchX >= shopButtonPoint.x
				&& touchX <= shopButtonPoint.x
					+ shopButtonOnBitmap
						.getWidth()
				&& touchY >= shopButtonPoint.y
				&& touchY <= shopButtonPoint.y
					+ shopButtonOnBitmap
						.getHeight()) {
			    overlayOpen = true;
			}
			pointTouchPending = false;
		    }
		    if (buttonPressed) {
			if (touchX >= 236 && touchX <= 308
				&& touchY >= 420 && touchY <= 466) {
			    soundPlayer.playTrack(1);
			    this.gameLoop.changeScene(9);
			}
		    }
		    if (selectedSlot != -1
			    && touchX >= 144
			    && touchX <= 292) {
			if (touchY >= 62 && touchY < 272) {
			    // The row picked on the press decides the purchase. The release only has to stay
			    // inside the upgrade column and one of the two bands. Prices are indexed by the
			    // next level, and every cost table has one more entry than the matching
			    // upgradeMaxLevels value. This keeps level + 1 in range while level is below the
			    // cap.
			    if (upgradeLevels[selectedSlot] < upgradeMaxLevels[selectedSlot]) {
				upgradeAllowed = true;
			    }
			} else if (touchY >= 311
				&& touchY <= 395) {
			    if (upgradeLevels[selectedSlot] < upgradeMaxLevels[selectedSlot]) {
				upgradeAllowed = true;
			    }
			}
			// Example: slot 0 at level 2 costs levelCost1[3] = 500. With score 600 the purchase
			// leaves 100 and level 3, and with 400 nothing changes but the save still runs.
			if (upgradeAllowed) {
			    switch (selectedSlot) {
			    case 0:
				if (levelCost1[upgradeLevels[0] + 1] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost1[upgradeLevels[0] + 1];
				    upgradeLevels[0]++;
				}
				break;
			    case 1:
				if (levelCost2[upgradeLevels[1] + 1] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost2[upgradeLevels[1] + 1];
				    upgradeLevels[1]++;
				}
				break;
			    case 2:
				if (levelCost3[upgradeLevels[2] + 1][0] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost3[upgradeLevels[2] + 1][0];
				    upgradeLevels[2]++;
				}
				break;
			    case 3:
				if (levelCost4[upgradeLevels[3] + 1] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost4[upgradeLevels[3] + 1];
				    upgradeLevels[3]++;
				}
				break;
			    case 4:
				if (levelCost5[upgradeLevels[4] + 1] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost5[upgradeLevels[4] + 1];
				    upgradeLevels[4]++;
				    // Buying the slot-4 level also sets rageLevel to 1.
				    rageLevel = 1;
				}
				break;
			    case 5:
				if (levelCost6[upgradeLevels[5] + 1][0] <= score) {
				    soundPlayer.playTrack(10);
				    score -= (int) levelCost6[upgradeLevels[5] + 1][0];
				    upgradeLevels[5]++;
				}
				break;
			    case 6:
				if (levelCost7[upgradeLevels[6] + 1][0] <= score) {
				    soundPlayer.playTrack(10);
				    score -= levelCost7[upgradeLevels[6] + 1][0];
				    upgradeLevels[6]++;
				}
				break;
			    }
			    saveData.saveFactory(score, upgradeLevels);
			}
		    }
		    if (backPressed) {
			if (touchX >= 12 && touchX <= 84
				&& touchY >= 420 && touchY <= 466) {
			    soundPlayer.playTrack(1);
			    // Values 5 and 6 are remapped, and any other value is taken as a scene number
			    // directly.
			    if (defaultAction == 5) {
				this.gameLoop.changeScene(4);
			    } else if (defaultAction == 6) {
				this.gameLoop.changeScene(2);
			    } else {
				this.gameLoop
					.changeScene(defaultAction);
			    }
			}
		    }
		    // Every upgrade-scene release ends by clearing the row and both button flags.
		    selectedSlot = -1;
		    backPressed = false;
		    buttonPressed = false;
		    break;
		}
		break;
	    case 4: // + Mission
		touchX = (int) (event.getX() / scaleX);
		touchY = (int) (event.getY() / scaleY);
		// A modeFlag of 1 makes this scene skip one event, and the flag is cleared after each
		// event.
		if (modeFlag != 1) {
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			if (overlayOpen) {
			    recordShopPress();
			    break;
			}
			if (pointPending) {
			    if (touchX >= okPoint.x
				    && touchX <= okPoint.x
					    + okOnBitmap.getWidth()
				    && touchY >= okPoint.y
				    && touchY <= okPoint.y
					    + okOnBitmap.getHeight()) {
				okHeld = true;
			    }
			    break;
			}
			// While the prompt is open, presses only mark yes or no.
			if (menuOpen) {
			    if (touchX >= yesPoint.x
				    && touchX <= yesPoint.x + 70
				    && touchY >= yesPoint.y
				    && touchY <= yesPoint.y + 44) {
				yesPressed = true;
			    }
			    if (touchX >= noPoint.x
				    && touchX <= noPoint.x + 70
				    && touchY >= noPoint.y
				    && touchY <= noPoint.y + 44) {
				noPressed = true;
			    }
			    break;
			}
			if (touchX >= shopButtonPoint.x
				&& touchX <= shopButtonPoint.x
					+ shopButtonOnBitmap
						.getWidth()
				&& touchY >= shopButtonPoint.y
				&& touchY <= shopButtonPoint.y
					+ shopButtonOnBitmap
						.getHeight()) {
			    pointTouchPending = true;
			    System.out.println("pointtouchflg --> true");
			}
			if (touchX >= 96 && touchX <= 224
				&& touchY >= 431 && touchY <= 464) {
			    submitHeld = true;
			}
			// This check comes after the shop and submit checks, so those presses are already
			// recorded when a busy flag swallows the rest.
			if (purchaseBusy || pendingPurchase) {
			    purchaseBusy = false;
			    pendingPurchase = false;
			    break;
			}
			if (touchX >= 27 && touchX <= 297
				&& touchY >= 125 && touchY <= 395) {
			    // Example: a press at (100, 200) gives row (200 - 125) / 54 = 1 and column (100 -
			    // 27) / 54 = 1, so the cell is 5 * 1 + 1 = 6.
			    dragSlot = 5 * ((touchY - 125) / 54)
				    + (touchX - 27) / 54;
			}
			if (touchX >= 12 && touchX <= 84
				&& touchY >= 420 && touchY <= 466) {
			    backPressed = true;
			}
			// Only the tab strip, y 73 to 112, goes on to the area tabs.
			if (touchY < 73 || touchY > 112) {
			    break;
			}
			int slot;
			// Tab 1 spans x 30 to 137, and tabs 2 to 4 are 50 units wide each.
			if (touchX >= 30 && touchX <= 137) {
			    buttonPressed = true;
			    slot = 1;
			} else if (touchX >= 138 && touchX <= 187) {
			    buttonPressed = true;
			    slot = 2;
			} else if (touchX >= 188 && touchX <= 237) {
			    buttonPressed = true;
			    slot = 3;
			} else if (touchX >= 238 && touchX <= 287) {
			    buttonPressed = true;
			    slot = 4;
			} else {
			    slot = 0;
			}
			if (buttonPressed) {
			    areaUnlocked = false;
			    switch (slot) {
			    case 1:
				areaUnlocked = true;
				break;
			    case 2:
				if (area2Unlocked) {
				    areaUnlocked = true;
				    break;
				} else {
				    selectedArea = 2;
				    break;
				}
			    case 3:
				if (area3Unlocked) {
				    areaUnlocked = true;
				    break;
				} else {
				    selectedArea = 3;
				    break;
				}
			    case 4:
				if (area4Unlocked) {
				    areaUnlocked = true;
				    break;
				} else {
				    selectedArea = 4;
				    break;
				}
			    }
			    // An open tab switches the shown area at once, while a locked tab opens the prompt
			    // for selectedArea.
			    if (areaUnlocked) {
				lastArea = slot;
				break;
			    } else {
				menuOpen = true;
				break;
			    }
			} else {
			    break;
			}
		    case MotionEvent.ACTION_UP:
			// Computed the same way as dragSlot, so press and release can be compared cell for
			// cell.
			int cell = (touchX - 27) / 54
				+ 5 * ((touchY - 125) / 54);
			if (overlayOpen) {
			    handleShopRelease();
			    if (packSelected) {
				handled = (super.onTouchEvent(event)) ? 1
				    : 0;
			    }
			    break;
			}
			if (pointPending && okHeld) {
			    if (touchX >= okPoint.x
				    && touchX <= okPoint.x
					    + okOnBitmap.getWidth()
				    && touchY >= okPoint.y
				    && touchY <= okPoint.y
					    + okOnBitmap.getHeight()) {
				okHeld = false;
				pointPending = false;
			    }
			    okHeld = false;
			    pointPending = false;
			    break;
			}
			if (menuOpen) {
			    if (yesPressed
				    && touchX >= yesPoint.x
				    && touchX <= yesPoint.x
					    + 70
				    && touchY >= yesPoint.y
				    && touchY <= yesPoint.y
					    + 44) {
				// areaUnlockIds is indexed by area minus 2, so area 2 maps to entry 0. purchaseKind 2
				// marks an area unlock, while the point packs use 1.
				switch (selectedArea) {
				case 2:
				    MKPlayGame.currentItemId = areaUnlockIds[0];
				    break;
				case 3:
				    MKPlayGame.currentItemId = areaUnlockIds[1];
				    break;
				case 4:
				    MKPlayGame.currentItemId = areaUnlockIds[2];
				    break;
				}
				MKPlayGame.purchaseKind = 2;
				menuOpen = false;
				yesPressed = false;
				handled = (super.onTouchEvent(event)) ? 1
				    : 0;
				break;
			    }
			    // A release anywhere closes the prompt without buying, unless yes matched above.
			    if (noPressed
				    && touchX >= noPoint.x
				    && touchX <= noPoint.x
					    + 70
				    && touchY >= noPoint.y
				    && touchY <= noPoint.y
					    + 44) {
				menuOpen = false;
				yesPressed = false;
				noPressed = false;
			    }
			    yesPressed = false;
			    noPressed = false;
			    break;
			}
			if (submitHeld) {
			    if (touchX >= 96 && touchX <= 224
				    && touchY >= 431
				    && touchY <= 464) {
				// Here the submit sends at once with the phone fields, once the release is back
				// inside the strip.
				submitter.submit(
					phoneUseNum, phoneCom);
			    }
			    submitHeld = false;
			}
			if (pointTouchPending) {
			    if (touchX >= shopButtonPoint.x
				    && touchX <= shopButtonPoint.x
					    + shopButtonOnBitmap
						    .getWidth()
				    && touchY >= shopButtonPoint.y
				    && touchY <= shopButtonPoint.y
					    + shopButtonOnBitmap
						    .getHeight()) {
				overlayOpen = true;
			    }
			    pointTouchPending = false;
			}
			// A mission starts only when the release lands in the same grid cell as the press, and
			// that cell lies within savedProgress. Each area holds 25 missions, so the limit is
			// shifted into the current area. The cell is then made 1-based and offset by area:
			// lastArea 2 and cell 3 give mission 4 + 25 = 29.
			if (dragSlot >= 0 && dragSlot == cell
				&& dragSlot <= savedProgress
					- (lastArea - 1) * 25) {
			    soundPlayer.playTrack(1);
			    cell++;
			    stageNumber = cell
				    + (lastArea - 1) * 25;
			    this.gameLoop.changeScene(3);
			}
			if (backPressed) {
			    if (touchX >= 12 && touchX <= 84
				    && touchY >= 420
				    && touchY <= 466) {
				soundPlayer.playTrack(1);
				this.gameLoop.changeScene(2);
			    }
			}
			// Press state is cleared on every release, so the next press starts fresh.
			backPressed = false;
			buttonPressed = false;
			dragSlot = -1;
			break;
		    }
		    break;
		}
		modeFlag = 0;
		break;
	    case 5: // + InGame
	    case 6: // + InGame
		// Touch steering: x steers toward the finger, a fast upward drag fires the drag-up shot,
		// and taps on the robot charge a transform.
		if (!tiltControl) {
		    releaseTouchY = 0;
		    touchX = (int) (event.getX() / scaleX);
		    rawTouchX = (int) (event.getX() / scaleX);
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			touchY = (int) (event.getY() / scaleY);
			touchX = (int) (event.getX() / scaleX);
			// Tap tracking needs the slot-4 upgrade bought and fewer than 2 taps counted.
			if (upgradeLevels[4] != 0 && swipeCount < 2) {
			    int dx = Math.abs(playerX - rawTouchX);
			    int dy = Math.abs(playerY - touchY);
			    if (dx < 30 && dy < 30) {
				swipeStartX = rawTouchX;
				swipeStartY = touchY;
				swipeStartTime = animFrame;
			    }
			}
			if (touchX < playerX) {
			    dragDirection = -1;
			} else {
			    dragDirection = 1;
			}
			break;
		    case MotionEvent.ACTION_UP:
			releaseTouchY = (int) (event.getY() / scaleY);
			// Setting touchX to playerX on release holds the robot where it is once the finger
			// lifts.
			touchX = playerX;
			// touchY still holds the press y. Example: a press at y 400 and a release at y 260
			// give 140 > 120, so the shot fires.
			if (dragState == 1 && touchY
				- releaseTouchY > 120
				&& rageLevel != 4) {
			    stageState.count = playerX;
			    shotTimer = 0;
			    tickCount = 0; // the drag-up gauge empties
			    dragState = 2;
			    soundPlayer.playTrack(8);
			}
			if (upgradeLevels[4] != 0 && remainingItems > 0
				&& swipeCount < 2) {
			    float dx = Math.abs(swipeStartX - rawTouchX);
			    float dy = Math.abs(swipeStartY - touchY);
			    float elapsed = animFrame
				    - swipeStartTime;
			    // Example: a press at frame 100 and a release at frame 108 within 30 units count;
			    // a release at frame 110 gives elapsed 10 and does not count.
			    if (dx < 30f && dy < 30f && elapsed < 10f) {
				swipeCount++;
				// Touch steering needs two quick taps per transform, while tilt mode needs one.
				if (swipeCount == 2) {
				    remainingItems--;
				    rageLevel++;
				    soundPlayer.playTrack(6);
				}
			    }
			}
			break;
		    case MotionEvent.ACTION_MOVE:
			touchX = (int) (event.getX() / scaleX);
			if (touchX < playerX) {
			    dragDirection = -1;
			} else {
			    dragDirection = 1;
			}
			break;
		    }
		} else {
		    touchX = (int) (event.getX() / scaleX);
		    touchY = (int) (event.getY() / scaleY);
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			// In tilt mode the finger does not steer; touches only drive the transform tap.
			if (upgradeLevels[4] != 0) {
			    int dx = Math.abs(playerX - touchX);
			    int dy = Math.abs(playerY - touchY);
			    if (dx < 30 && dy < 30) {
				swipeStartX = touchX;
				swipeStartY = touchY;
				swipeStartTime = animFrame;
			    }
			}
			break;
		    case MotionEvent.ACTION_UP:
			if (upgradeLevels[4] != 0 && remainingItems > 0
				&& swipeCount < 2) {
			    float dx = Math.abs(swipeStartX - touchX);
			    float dy = Math.abs(swipeStartY - touchY);
			    float elapsed = animFrame
				    - swipeStartTime;
			    if (dx < 30f && dy < 30f && elapsed < 10f) {
				// One qualifying tap sets the count straight to 2, so tilt mode spends a charge
				// per tap.
				swipeCount = 2;
				remainingItems--;
				rageLevel++;
				soundPlayer.playTrack(6);
			    }
			}
			break;
		    }
		}
		// This runs for every event type in both modes. In touch steering touchY holds the press
		// y, and in tilt mode the current y. 50 is the strip drawHeader fills. The new-task flag
		// is required because appContext is not an Activity.
		if (50 > touchY) {
		    Intent i = new Intent(
			    "android.intent.action.VIEW",
			    Uri.parse("market://details?id=com.example.otherapp"));
		    i.setFlags(268435456); // FLAG_ACTIVITY_NEW_TASK
		    appContext.startActivity(i);
		}
		break;
	    case 7: // + Option
		touchX = (int) (event.getX() / scaleX);
		touchY = (int) (event.getY() / scaleY);
		// Page 0 has the tilt and sound switches plus two bottom buttons. Page 1 has a two-button
		// dialog.
		if (menuPage == 0) {
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			if (touchX >= 34 && touchX <= 140) {
			    if (touchY >= 98 && touchY <= 192) {
				soundPlayer.playTrack(1);
				// Tilt is only flagged here. resumeGame registers the listener when a play state
				// or state 9 or 11 starts.
				tiltControl = true;
			    } else if (touchY >= 283
				    && touchY <= 377) {
				// The sound switches act only on a change, so pressing "on" again does not restart
				// the music.
				if (!soundEnabled) {
				    soundEnabled = true;
				    soundPlayer.enabled = soundEnabled;
				    soundPlayer.playTrack(1);
				    soundPlayer.playStageMusic(bgmId);
				}
			    }
			} else if (touchX >= 180 && touchX <= 286) {
			    if (touchY >= 98 && touchY <= 192) {
				soundPlayer.playTrack(1);
				// Turning tilt off removes the listener at once.
				tiltControl = false;
				sensorManager
					.unregisterListener(sensorListener);
			    } else if (touchY >= 283
				    && touchY <= 377) {
				if (soundEnabled) {
				    soundPlayer.stopStageMusic();
				    soundEnabled = false;
				    soundPlayer.enabled = soundEnabled;
				}
			    }
			}
			// The switches above act on press, while these two buttons wait for the release.
			if (touchY >= 414 && touchY <= 460) {
			    if (touchX >= 10 && touchX <= 82) {
				backPressed = true;
			    } else if (touchX >= 174 && touchX <= 310) {
				buttonPressed = true;
			    }
			}
			break;
		    case MotionEvent.ACTION_UP:
			// Either flag lets the release position decide which button acts, even if the press
			// began on the other one.
			if (backPressed || buttonPressed) {
			    if (touchY >= 414 && touchY <= 460) {
				if (touchX >= 10 && touchX <= 82) {
				    soundPlayer.playTrack(1);
				    this.gameLoop.changeScene(2);
				} else if (touchX >= 174
					&& touchX <= 310) {
				    soundPlayer.playTrack(1);
				    menuPage = 1;
				}
			    }
			}
			backPressed = false;
			buttonPressed = false;
			break;
		    }
		    break;
		}
		if (menuPage == 1) {
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			if (touchY >= 274 && touchY <= 320) {
			    if (touchX >= 55 && touchX <= 127) {
				backPressed = true;
			    } else if (touchX >= 193 && touchX <= 265) {
				buttonPressed = true;
			    }
			}
			break;
		    case MotionEvent.ACTION_UP:
			// Left goes to page 2 and right back to page 0. On page 2 this scene handles no
			// touches.
			if (backPressed || buttonPressed) {
			    if (touchY >= 274 && touchY <= 320) {
				if (touchX >= 55 && touchX <= 127) {
				    menuPage = 2;
				} else if (touchX >= 193 && touchX <= 265) {
				    menuPage = 0;
				}
			    }
			}
			backPressed = false;
			buttonPressed = false;
			break;
		    }
		}
		break;
	    case 8:
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    // Any press advances, wherever it lands.
		    if (menuPage == 0) {
			soundPlayer.playTrack(1);
			menuPage++;
		    } else if (menuPage == 1) {
			soundPlayer.playTrack(1);
			this.gameLoop.changeScene(2);
		    } else if (menuPage == 2) {
			soundPlayer.playTrack(1);
			this.gameLoop.changeScene(2);
		    }
		}
		break;
	    case 9:
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    if (!introShown) {
			introShown = true;
		    }
		    // Shows the ad layout on press. State 10 hides it again.
		    if (adVisible) {
			MKPlayGame.adLayout
				.setVisibility(View.VISIBLE);
		    }
		}
		break;
	    case 10:
		touchX = (int) (event.getX() / scaleX);
		touchY = (int) (event.getY() / scaleY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    if (roundResult == 1) {
			if (touchX >= 92 && touchX <= 228
				&& touchY >= 271 && touchY <= 317) {
			    buttonPressed = true;
			}
		    } else if (roundResult == 2) {
			if (touchY >= 246 && touchY <= 292) {
			    if (touchX >= 60 && touchX <= 132) {
				backPressed = true;
			    } else if (touchX >= 188 && touchX <= 260) {
				buttonPressed = true;
			    }
			}
		    } else if (roundResult == 3) {
			if (touchY >= 271 && touchY <= 317) {
			    if (touchX >= 60 && touchX <= 132) {
				backPressed = true;
			    } else if (touchX >= 188 && touchX <= 260) {
				buttonPressed = true;
			    }
			}
		    }
		    // Any result-screen press hides the ad layout while adVisible is set.
		    if (adVisible) {
			MKPlayGame.adLayout
				.setVisibility(View.INVISIBLE);
		    }
		    break;
		case MotionEvent.ACTION_UP:
		    if (roundResult == 1) {
			if (buttonPressed) {
			    if (touchX >= 92 && touchX <= 228
				    && touchY >= 271 && touchY <= 317) {
				// Stages 25, 50 and 75 end an area. If the next area is still locked, the mission
				// scene opens with its unlock prompt. Example: clearing 50 with area 3 locked sets
				// selectedArea 3.
				if (stageNumber == 25
					&& !area2Unlocked) {
				    this.gameLoop.changeScene(4);
				    selectedArea = 2;
				    menuOpen = true;
				} else if (stageNumber == 50
					&& !area3Unlocked) {
				    this.gameLoop.changeScene(4);
				    selectedArea = 3;
				    menuOpen = true;
				} else if (stageNumber == 75
					&& !area4Unlocked) {
				    this.gameLoop.changeScene(4);
				    selectedArea = 4;
				    menuOpen = true;
				} else {
				    soundPlayer.stopStageMusic();
				    // modeFlag 0 returns to scene 3 and any other value to scene 4. The music
				    // restarts at 35 either way.
				    if (modeFlag == 0) {
					this.gameLoop.changeScene(3);
				    } else {
					this.gameLoop.changeScene(4);
				    }
				    bgmId = 35;
				    soundPlayer.playStageMusic(bgmId);
				}
			    }
			}
		    } else if (roundResult == 2) {
			if (buttonPressed || backPressed) {
			    if (touchY >= 246 && touchY <= 292) {
				if (touchX >= 60 && touchX <= 132) {
				    soundPlayer.stopStageMusic();
				    this.gameLoop.changeScene(3);
				    bgmId = 35;
				    soundPlayer.playStageMusic(bgmId);
				} else if (touchX >= 188
					&& touchX <= 260) {
				    // The right button marks the exit and goes to scene 9.
				    this.exitRequested = true;
				    this.gameLoop.changeScene(9);
				}
			    }
			}
		    } else if (roundResult == 3) {
			if (buttonPressed || backPressed) {
			    if (touchY >= 271 && touchY <= 317) {
				if (touchX >= 60 && touchX <= 132) {
				    soundPlayer.stopStageMusic();
				    this.gameLoop.changeScene(3);
				    bgmId = 35;
				    soundPlayer.playStageMusic(bgmId);
				} else if (touchX >= 188
					&& touchX <= 260) {
				    this.exitRequested = true;
				    this.gameLoop.changeScene(9);
				}
			    }
			}
		    }
		    buttonPressed = false;
		    backPressed = false;
		    break;
		}
		break;
	    }
	    // Every path returns true unless a branch stored the base handler's result in handled.
	    return handled != 0;
	}
    }

    /**
     * The surface callbacks do nothing. The loop starts and stops only through resumeGame and
     * pauseGame.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	
    }
    
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }
    
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Returns a mutable ARGB_8888 copy, so drawing into it leaves the resource's own bitmap
     * untouched.
     */
    private Bitmap loadBitmap(int id) {
	return ((BitmapDrawable) resources.getDrawable(id)).getBitmap()
		.copy(Bitmap.Config.ARGB_8888, true);
    }

    // The setup steps of setupStage: each sets what the play scene's draw code reads.
    final void resetRound() {
	// 480 is the logical height that touches and layout use.
	screenHeight = 480;
	roundResult = 0;
    }

    final void resetDrops() {
	specialPhase = 0;
	dropCount = 0;
	popupTimer = 0;
    }

    // The dropship enters at the left of its 33..248 beat, below the 50-px header (50 is not in
    // the code), facing right.
    final void placeDropship() {
	player.x = 33;
	player.y = 50;
	// Example: x 33 gives centerX 51, the centre 18 units to the right of x.
	player.centerX = player.x + 18;
	player.dir = 1;
	player.hit = 0;
	player.frame = 0;
    }

    final void loadRobotBitmap() {
	int[] robots = {R.drawable.mk, R.drawable.tf_robot, R.drawable.tf_robot2,
		R.drawable.tf_robot3};
	// The level is clamped to 3, so levels 0 to 3 pick one of the four robot images. minX and maxX
	// keep the image centre on the 320-unit screen, for example 30 to 290 for a 60-wide image.
	playerBitmap = loadBitmap(robots[Math.min(upgradeLevels[4], 3)]);
	minX = playerBitmap.getWidth() / 2;
	maxX = 320 - minX;
	playerX = playerStartX;
    }

    final void initLaserPower() {
	beamBitmap = loadBitmap(R.drawable.trans_laser);
	// The looping power track follows the missile type; type 5 has none.
	powerTrackId = savedMissileType;
	laserFrame = 0;
    }

    final void createPlayerSprite() {
	// Both names share playerBitmap, so loadRobotBitmap must run first.
	playerSheet = playerBitmap;
	playerSprite = playerBitmap;
	playerY = playerStartY;
    }

    final void setHudDigits() {
	hudDigitBitmap = playCountBitmap;
    }

    // The targets' explosion: a 3x3 sheet, drawn at its cell size (the split targets' children's too).
    final void createExplosionSprite() {
	explosionBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.exp_nor)).getBitmap();
	// The cell size is a third of the sheet width, for example 64 for a 192-wide sheet. This
	// bitmap is taken from the drawable directly rather than copied as in loadBitmap.
	explosionCellSize = explosionBitmap.getWidth() / 3;
	tileSize = explosionCellSize;
    }

    final void initBackgroundBands() {
	baseY = groundY;
	skyBitmap = backgroundBitmap;
    }

    // The last setup step: the play scene's draw code reads the loaded stage under these names.
    final void initPlayFields() {
	energyBar = statusBarBitmap;
	energyBarY = statusBarY;
	highlightBitmap = blockShieldBitmap;
	shieldBitmap = mkShieldBitmap;
	flameRightBitmap = torchBitmap;
	flameLeftBitmap = torchFlipped;
	spawnBitmap = expBigBitmap;
	bossExplosionSheet = expBigBitmap;
	numberSheet = popupFontBitmap;
	titleSheet = playMissionImage;
	frameTable = missionParams;
	newMarkBitmap = popupScoreNewBitmap;
	survivalSheet = scoreFontBitmap;
	rowY = groundY;
	groundLine = groundY;
	barY = 444;
	targetStats = slotValues;
	spriteBitmaps = enemyBitmaps;
	isAltMode = missionMode;
	useWeights = missionMode;
	weightTable = missionLayouts;
	levelTable = missionParams;
	spawnMinX = 40;
	spawnRangeW = 200;
	spawnTopY = groundY;
	// Fixed starting value for every stage.
	playerHp = 1000;
	newRecord = false; // free play's NEW mark is the round's own
	activeSprites = missionLimit;
	countdownStart = missionLimit;
	tiltBaseline = tiltY;
	// Needs playerBitmap, so loadRobotBitmap must have run. The height of 42 is twice halfHeight
	// 21.
	playerState = new Bullet();
	playerState.width = playerBitmap.getWidth();
	playerState.halfWidth = 15;
	playerState.halfHeight = 21;
	playerState.height = 42;
	playerState.hp = 200; // full, as the full-recovery item leaves it
	meter = new FrameData();
	playerAnim = new FrameData();
	spawnInfo = new FrameData();
	effect = player; // a killed target's item falls from the dropship item's place
	// the score panel draws the last play frame under these names
	barTop = rowY;
	hudY = barY;
	progressY = energyBarY;
	hudSheet = spriteSheet;
	barBitmap = blockBitmap;
	slotHighlightBitmap = blockShieldBitmap;
	progressBitmap = statusBarBitmap;
	bulletSheet = missileBitmap;
	bossExplosionBitmap = expBigBitmap;
	itemSheet = lv5TorchBitmap;
	overlayBitmapA = trickBigBitmap1;
	overlayBitmapB = trickBigBitmap2;
	shieldFxBitmap = mkShieldBitmap;
	robotBodyBitmap = playerSheet; // the transformed robot's body in the last play frame
	flashBitmap = tfTorchBitmap;
	enemyFrames = enemyBitmaps;
	// the level-4 missile's blast (its 115-px cells) under the target and dropship hit tests' names
	dropSize = 115;
	bulletSize = dropSize;
	overlayItem = new FrameData();
	// The drag-up shot rises from the ground as wide as the upgrade's column (160 spans the screen).
	dragShot = overlayItem;
	dragShot.y = baseY;
	dragShot.speed = 10; // not in the code: 10 px per tick
	dragShotWidth = ammoBonus;
	overlayWidth = dragShotWidth; // the score panel draws the shot at this width
	// its hit tests on the targets, the dropship and the boss read its reach under these names
	bossReach = dragShotWidth;
	bossRange = dragShotWidth;
	shotReach = dragShotWidth;
	// the item count, and the transform sheets the factory loaded for upgradeLevels[4]
	remainingItems = pointTier;
	// Clearing the count reopens the transform taps in onTouchEvent for the new stage.
	swipeCount = 0;
	frameBitmap = effectBitmap;
	overlayBitmap = effectMaskBitmap;
	// the missiles' damage at the stage's level; power-ups and the transform change it
	damage = baseMissileDamage;
	// the boss hit test and the power track read the missile level under these names
	missionType = missileLevel;
	musicMissileLevel = missileLevel;
	missileResetY = shotY;
	missileStartY = shotY; // where a missile is put back (a power-up, a dropship hit)
	previousBest = previousPoints;
	// The count's end brings the boss (0 → 1) or wins a mission without one (-1).
	warning = bossIndex;
	// releaseResources frees the loaded stage under these names.
	gridCells = missionLayouts;
	dropsToFree = drops;
	lettersToFree = introLetters;
	cacheBitmap = scoreFontBitmap;
	shotBitmap = dropBitmap;
	bossPartsToFree = bossParts;
	// the boss hit test reads the boss's attack pieces as its bullets
	bullets = bossParts;
	bulletCount = bossPartCount;
	// the last boss's overlay shows while all its pieces are on
	minionSprites = bossParts;
	minionIndex = bossPartCount;
	pieceBitmaps = bossAttackImages;
	// Only a loaded boss has images to hand over.
	if (boss != null) {
	    boss.warningImageToFree = boss.warningImage;
	    boss.hpBarImageToFree = boss.hpBarImage;
	}
	playBoardToFree = playBoardBitmap;
	blockToFree = blockBitmap;
	columnHpToFree = columnHp;
	introBitmap = playCountBitmap;
	hudBitmap = statusBarBitmap;
	torchToFree = torchBitmap;
	torchFlippedToFree = torchFlipped;
	blastBitmap = shotgunExpBitmap;
	burstBitmap = lv5TorchBitmap;
	dragShotSheet1 = trickBigBitmap1;
	dragShotSheet2 = trickBigBitmap2;
	enemyBitmapsToFree = enemyBitmaps;
	popupBackToFree = panelBitmap;
	popupButtonToFree = popupButton;
	labelBitmap = popupScoreNewBitmap;
	bodyLeftBitmap = tfTorchBitmap;
	bodyRightBitmap = tfTorchFlipped;
    }

    // Starts a stage load: the loading scene counts its frames from 0 and runs setupStage again.
    static void startLoadingScene(MissionSurfaceView view) {
	view.animFrame = 0;
	view.introShown = false;
    }

    // Frees the stage bitmaps that releaseResources leaves loaded, before a stage is reloaded.
    static void releaseStageBitmaps(MissionSurfaceView view) {
	// Nulling only drops these references. The bitmaps are left to the garbage collector and are
	// not recycled here.
	view.playMissionImage = null;
	view.expNormalBitmap = null;
	view.bossAttackImages = null;
    }

    // Frees the bitmaps changeScene(4) loads that the state-4 release leaves loaded.
    final void releaseTransientBitmaps() {
	popupButton = null;
	lockIcons = null;
	promptMessage = null;
	panelBitmap = null;
    }

    // Fields the game loop and its handlers read and write (one field per value).
    int activeSprites, activeTier, aimX, allClearState, ammoBonus, angle, areaIndex,
	backgroundId, barTop, barY, baseScore, baseY, beamFrame, blinkCounter,
	bonus, bossCounter, bossFinished, bossId, bossIndex,
	bossPartCount, bossPattern, bossPhase, bossRange, bossReach, bossState, bossType, bulletCount,
	bulletCursor, bulletFloorY, bulletRate, bulletSize,
	cellSize, characterKind, chosenEnemy, clearBonus,
	clipHeight, columnIndex, comboCount, countdownStart, counter, damage,
	debrisCount, delta, digitValue, displayCount, displayValue, dropCount, dropSize,
	dropSlot, dropsTotal, earnedPoints, effectTimer, enemyCount, enemyCursor, enemyExplosionSize,
	enemyHitHeight, enemyIndex, enemyPoolSize, enemySlots, enemySpriteHeight, enemySpriteWidth,
	enemyStartY, energyBarY, shotReach, fireCooldown, fireInterval, fireTick, flameFrame,
	gamePoint, gaugeStep, groundLine, groundY, headerY, highlightCount, highlightSlot,
	hitCount, hitCounter, hitDir, hitSide, hudY, impulseTimer, insuranceBonus,
	itemCount, killCount, laserFrame, lastDisplayed, lastPoints, lastShotTick, lastSlot,
	lastSoundTick, levelIndex, lifeCount, limitLevel, limitMax, loadCounter, maxLives,
	maxX, menuSelection, minGap, minX, minionIndex, missCount, missCounter,
	missileDamage, missileFrame, missileHeight, missileIndex, missileLevel,
	missileLevelScore, missileOffsetX, missileOffsetY, baseMissileDamage,
	missileStartY, missileStep, savedMissileType, missionHighScore, missionLevel,
	missionLimit, mode, modeValue, moveDelta, multiplier, musicTimer, nextScene,
	nextSlot, overlayWidth, panelState, dragShotWidth, missionParamIndex,
	pendingMode, phaseCount, playBoardY, playerFrame, playerHp, playerStartX, playerStartY,
	missileCount, pointTier, pointTotal, pointsBase, popupTimer, powerUpsUsed,
	prevState, prevState2, previousBest, previousPoints, progressY, rageBonus,
	rageCounter, randomBonus, randomValue, rangeReach, rangeSize, rangeTotal, rank, rankLimit, missileResetY,
	restartFrame, resultPoints, returnScene, rowY, sceneState, scoreBase,
	scoreCounter, scoreFontIndex, screenHeight, scrollOffset, scrollOrigin, scrollX, scrollY,
	secondaryScore, secondaryDigits, selectedIndex, shieldArea, shieldCount,
	shields, shotCount, shotCursor, shotLevel, shotY, spawnCount, spawnIndex, spawnLimit, spawnMode,
	spawnRangeW, spawnRoll, spawnTopY, spawnTotal, specialPhase, speed,
	spriteCapacity, spriteCount, spriteIndex, spriteType, srcHeight, srcOffsetX,
	srcWidth, stageBonus, stageCount, stageFlashX, stageFlashY, stagePenalty,
	stageScore, stageStart, stageTimer, statusBarY,
	subFrame, survivalScore, survivalDigits, sweepLength, targetScore,
	targetSpeed, targetVelocity, survivalBestDigits, tickCount, tickCounter, tierBonus, tierSpeed, tileSize, tiltBaseline,
	tiltY, tiltZ, timeLimit, timerDigits, timerLimit, timerMode, torchFrames,
	transitionFrames, tutorialStep, warning, weapon, weaponSize, weaponType, weightIndex;
    /**
     * Several of these are second names for the same Bitmap, set in initPlayFields. Clearing one
     * name leaves the object reachable through the others.
     */
    Bitmap animBitmap, bossExplosionSheet, backgroundBitmap, barBitmap, beamBitmap,
	blastBitmap, blockBitmap, blockShieldBitmap, bodyLeftBitmap, bodyRightBitmap, slotHighlightBitmap,
	bottomPanel, bulletSheet, burstBitmap, 
	
	cacheBitmap, storyText, torchToFree,
	confirmExtra, confirmMessage,
	newMarkBitmap, shopButtonOffBitmap, 
	digitBitmap, digitSheet, dotBitmap, dropBitmap, effectBitmap, effectMaskBitmap, energyBar,
	expBigBitmap, expNormalBitmap, explosionBitmap, extraWeaponBitmap, extraWeaponEffect,
	extraWeaponIcon, factoryBack, factoryPan,
	flameLeftBitmap, flameRightBitmap, flashBitmap, frameBitmap, torchFlippedToFree, 
	hangarBackground, hangarOptional, hangarParts, hangarSlots, 
	highlightBitmap, hudBitmap, hudDigitBitmap, hudSheet, blockToFree,
	introBitmap, itemSheet, labelBitmap,
	resultBackground, lockIcons, lv5TorchBitmap, 
	menuButtonBitmap, shopTitleBitmap, closeOnBitmap, pack1OnBitmap, 
	pack2OnBitmap, pack3OnBitmap, pack4OnBitmap, menuTextSheet, missileBitmap,
	
	mkShieldBitmap, navIcons, numberSheet, overlayBitmap, overlayBitmapA,
	overlayBitmapB, page2Panel, pagePanel, panelBitmap, dragShotSheet1, dragShotSheet2,
	playBoardBitmap, playCountBitmap, playMissionImage, playerBitmap, playerSheet, playerSprite,
	pointsGetText, noPointsText, networkErrorText,
	okOffBitmap, 
	popupButton,
	popupFontBitmap, popupScoreNewBitmap, powerPowerBitmap, progressBitmap, 
	promptMessage, 
	rightButtonBitmap, robotBitmap, sceneBackground, sceneDigits, sceneFrame, sceneIcons, sceneLabels,
	scoreFontBitmap, scrollBarBitmap,
	settingsButtons, settingsDialog, settingsDigits, settingsFrame, settingsIcons,
	settingsKnob, settingsLabels, settingsNo, settingsSlider, settingsTitle, settingsYes, sharedPanel,
	shieldBitmap, shieldFxBitmap, shotBitmap, shotgunExpBitmap, skyBitmap, soundOffLeft,
	soundOffRight, soundOnLeft, soundOnRight, spawnBitmap, spriteBitmap, spriteSheet, bossExplosionBitmap,
	statusBarBitmap, survivalSheet, tfTorchBitmap, tfTorchFlipped,
	popupBackToFree, popupButtonToFree, tiltOffLeft, tiltOffRight, tiltOnLeft, tiltOnRight, 
	playBoardToFree, titleSheet, titleText, torchBitmap, torchFlipped,
	trickBigBitmap1, trickBigBitmap2, robotBodyBitmap;
    /**
     * submitPending is set by the upgrade scene's submit release. The other flags are read and
     * written by the loop.
     */
    boolean allStageClear, beamActive, blinkOn, bossActive, bossAlive, bossFlag,
	bossIntro, comboActive, confirmShown, drawRequested, freeMode, gameOver, 
	hitFlagActive, introDone, isAltMode, loading,
	
	missileActive, needsRedraw, newRecord, popupShown,
	rageFlag, ready, releasePending, saveRequested, saving, scoreFontVisible, showCursor,
	spawnEnabled, submitPending, tierUpdatePending, timerFlag, 
	useWeights;
    int[] frameTable, columnHp, levelTable,
	missionParams, missionStates, pendingUpgradeLevels, 
	upgradeLevelsCopy, columnHpToFree;
    float areaOriginX, energyRatio, overlapEnd, overlapStart, progress, progressValue,
	rangeMax, rangeMin, rotation, scrollPos, spawnMinX, sweepEnd, sweepStart;
    float[] baseValues;
    Bitmap[] bossAttackImages, enemyBitmapsToFree, enemyBitmaps, enemyFrames, pieceBitmaps,
	spriteBitmaps;
    Bullet[] dropsToFree;
    SpawnPoint[] lettersToFree;
    BossPart[] bossPartsToFree;
    BossInfo boss;
    BossInfo shotPlace = new BossInfo(0, 0, 0); // the drag-up shot's place, which its hit tests read as the boss's
    BossPart[] bossParts, bullets, minionSprites;
    Bullet[] debris, digitSprites, sprites, hitDamages, drops;
    Bullet playerState;
    int[][] gridCells, layoutTable, missionLayouts, targetStats, tierTable, weightTable;
    /**
     * The dropship's frame data. placeDropship positions it, and initPlayFields makes effect
     * another name for the same object.
     */
    FrameData player;
    PlayerState[] enemies;
    GameSettings settings;
    SpawnPoint[] introLetters;
    FrameData playerAnim, dragShot, overlayItem, spawnInfo, effect, meter;
    int explosionCellSize, spawnY, tableRow;
    int[] speedLevels = new int[4];
}

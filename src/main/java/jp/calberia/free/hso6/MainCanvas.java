/*
 * A GL view that draws a top-down driving game and forwards player input to Core. Each wm_paint
 * first calls checkState, which reacts only when Core.s_iState has changed. In state 1 it loads
 * the text windows, buttons and 3D models. In states 2, 4 and 5 it shows or hides those elements.
 * Drawing then sets a camera that follows Core.s_fDirection and renders models from s_tma at
 * positions read from Core's static fields. Touches and the two on-screen buttons become
 * Core.keyDown and Core.keyUp calls. The models must be built in checkState before any drawing
 * reads s_tma.
 */
package jp.calberia.free.hso6;

import android.content.Context;
import android.view.KeyEvent;

import java.io.IOException;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUBtnListener;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.TU3DLib;
import jp.calberia.free.tudj.TUModel;
import jp.calberia.free.tudj.Transform;

/**
 * Core and this class share state through static fields: Core holds the game state, positions and
 * text windows, and this class fills several of them (Core.s_tutScore, s_tutBench, s_tutSpeed,
 * s_tubLeft, s_tubRight).
 */
public class MainCanvas extends GLSurfaceViewEx implements TUBtnListener {
	public static TUText[] s_tutTitle;
	public static TUText[] s_tutGameOver;
	/**
	 * Last Core.s_iState that checkState acted on, so each branch runs once per change of state
	 * rather than once per frame.
	 */
	int     m_iState;
	static Transform s_tra = new Transform();
	/**
	 * Indices 0–27 and 37–42 are loaded from resources, and 28–36 are assembled from them in
	 * checkState; drawMain reads 0, 1 and up, and 28–36.
	 */
	static TUModel[] s_tma = new TUModel[43];

	MainCanvas(Context context) {
		super(context);
		// Registered before Core.loadGame runs, so TUWnd already holds this view when loading
		// starts.
		TUWnd.s_di = this;
		m_iOrtho = 1;
		m_iVPX   = 3;
		m_iVPY   = 4;
		Core.loadGame();
		TU3DLib.s_ma = 16;
	}

	/**
	 * Called at the start of every paint. Example: when Core.s_iState becomes 1, this loads
	 * everything and sets Core.s_iState to 2 while m_iState stays 1; the same paint then renders
	 * with state 2, and the next call sees the change and runs the state 2 branch.
	 */
	public void checkState() {
		if (m_iState == Core.s_iState) return;
		m_iState = Core.s_iState;
		if (Core.s_iState == 1) {
			try {
				TextScreen.init(60, 80, m_iVWidth, m_iVHeight);
				// Height is passed first and width second.
				TUWnd.s_wm_size(getHeight(), getWidth());
				TUWnd.add(Core.s_tutScore = TUText.create("score.tsv"));
				TUWnd.add(Core.s_tutBench = TUText.create("bench.tsv"));
				TUWnd.add(s_tutTitle      = TUText.create("title.tsv"));
				TUWnd.add(Core.s_tutSpeed = TUText.create("speed.tsv"));
				TUWnd.add(s_tutGameOver   = TUText.create("gameover.tsv"));
				// These indices need score.tsv and speed.tsv to define at least three entries each
				// and bench.tsv at least two; fewer would throw ArrayIndexOutOfBoundsException.
				Core.s_tutScore[0].m_bImage = true;
				Core.s_tutScore[2].m_bImage = true;
				Core.s_tutSpeed[1].m_bImage = true;
				Core.s_tutSpeed[2].m_bImage = true;
				Core.s_tutBench[1].setIntToStringZ(Core.m_iBenchScore, 3);
				// Bench entry 0 reports to selectExpired, which starts a game from the state 2
				// screen.
				Core.s_tutBench[0].setListener(this);
				// Both buttons are created here but are shown only by the state 4 branch.
				TUWnd.add(Core.s_tubLeft  = new TUBtn(" ← ", 18, -8f, 0f, 6));
				TUWnd.add(Core.s_tubRight = new TUBtn(" → ", 18,  8f, 0f, 6));
				Core.s_tubLeft.setListener(this);
				Core.s_tubRight.setListener(this);
				// ModelLoad
				s_tma[ 0] = new TUModel("resource:///BNR32-R");
				s_tma[ 1] = new TUModel("resource:///BNR32-Y");
				s_tma[ 2] = new TUModel("resource:///BNR32-W");
				s_tma[ 3] = new TUModel("resource:///BNR32-B");
				s_tma[ 4] = new TUModel("resource:///BNR32-S");
				s_tma[ 5] = new TUModel("resource:///Container");
				s_tma[ 6] = new TUModel("resource:///Oil");
				s_tma[ 7] = new TUModel("resource:///RoadST");
				s_tma[ 8] = new TUModel("resource:///RoadSS");
				s_tma[ 9] = new TUModel("resource:///RoadSD");
				s_tma[10] = new TUModel("resource:///RoadSL");
				s_tma[11] = new TUModel("resource:///RoadLT");
				s_tma[12] = new TUModel("resource:///RoadLS");
				s_tma[13] = new TUModel("resource:///RoadLD");
				s_tma[14] = new TUModel("resource:///RoadLL");
				s_tma[15] = new TUModel("resource:///RoadRT");
				s_tma[16] = new TUModel("resource:///RoadRS");
				s_tma[17] = new TUModel("resource:///RoadRD");
				s_tma[18] = new TUModel("resource:///RoadRL");
				s_tma[19] = new TUModel("resource:///RoadD");
				s_tma[20] = new TUModel("resource:///RoadI");
				s_tma[25] = new TUModel("resource:///Ground-R");
				s_tma[26] = new TUModel("resource:///Beach");
				s_tma[27] = new TUModel("resource:///Sea");
				s_tma[21] = new TUModel("resource:///Tree");
				s_tma[22] = new TUModel("resource:///Rock");
				s_tma[23] = new TUModel("resource:///Gate");
				s_tma[24] = new TUModel("resource:///Coconut");
				s_tma[37] = new TUModel("resource:///House1");
				s_tma[38] = new TUModel("resource:///House2");
				s_tma[39] = new TUModel("resource:///House3");
				s_tma[40] = new TUModel("resource:///office1");
				s_tma[41] = new TUModel("resource:///office2");
				s_tma[42] = new TUModel("resource:///office3");
			} catch(IOException e) {
				// Any failure to read a text or model file quits the activity.
				ActivityEx.quit();
			}
			// Each composite copies one loaded model and passes further models to add with an x,
			// y, z offset. The offsets in every composite are mirrored around x = 0.
			s_tma[28] = s_tma[ 9].copy();
			s_tma[28].add(s_tma[ 8], - 3.75f, 0f, 0f);
			s_tma[28].add(s_tma[10], - 3.25f, 0f, 0f);
			s_tma[28].add(s_tma[ 7], - 1.625f, 0f, 0f);
			s_tma[28].add(s_tma[26], 0f, 0f, 0f);
			s_tma[28].add(s_tma[27], 0f, 0f, 0f);
			s_tma[28].add(s_tma[ 7],   1.625f, 0f, 0f);
			s_tma[28].add(s_tma[10],   3.25f, 0f, 0f);
			s_tma[28].add(s_tma[ 8],   3.75f, 0f, 0f);
			// Ten copies of model 24 alternate between x 4.5 and 5.5, seven units apart, from y
			// -31.5 to 31.5.
			s_tma[28].add(s_tma[24],   4.5f, -31.5f, 0f);
			s_tma[28].add(s_tma[24],   5.5f, -24.5f, 0f);
			s_tma[28].add(s_tma[24],   4.5f, -17.5f, 0f);
			s_tma[28].add(s_tma[24],   5.5f, -10.5f, 0f);
			s_tma[28].add(s_tma[24],   4.5f,  -3.5f, 0f);
			s_tma[28].add(s_tma[24],   5.5f,   3.5f, 0f);
			s_tma[28].add(s_tma[24],   4.5f,  10.5f, 0f);
			s_tma[28].add(s_tma[24],   5.5f,  17.5f, 0f);
			s_tma[28].add(s_tma[24],   4.5f,  24.5f, 0f);
			s_tma[28].add(s_tma[24],   5.5f,  31.5f, 0f);
			// Two copies of model 22 turned in opposite directions. Each is added five times at y
			// -28 to 28 in steps of 14, on its own side.
			TUModel rockL = s_tma[22].copy().rotateZ(-0.3);
			TUModel rockR = s_tma[22].copy().rotateZ(0.3);
			s_tma[29] = s_tma[ 7].copy();
			s_tma[29].add(rockL, -7.8f, -28f, 0f);
			s_tma[29].add(rockL, -7.8f, -14f, 0f);
			s_tma[29].add(rockL, -7.8f,   0f, 0f);
			s_tma[29].add(rockL, -7.8f,  14f, 0f);
			s_tma[29].add(rockL, -7.8f,  28f, 0f);
			s_tma[29].add(s_tma[ 8], -5.375f, 0f, 0f);
			s_tma[29].add(s_tma[10], -4.875f, 0f, 0f);
			s_tma[29].add(s_tma[ 7], -3.25f, 0f, 0f);
			s_tma[29].add(s_tma[ 9], -1.625f, 0f, 0f);
			s_tma[29].add(s_tma[25], 0f, 0f, 0f);
			s_tma[29].add(s_tma[ 9],   1.625f, 0f, 0f);
			s_tma[29].add(s_tma[ 7],   3.25f, 0f, 0f);
			s_tma[29].add(s_tma[10],   4.875f, 0f, 0f);
			s_tma[29].add(s_tma[ 8],   5.375f, 0f, 0f);
			s_tma[29].add(rockR,  7.8f, -28f, 0f);
			s_tma[29].add(rockR,  7.8f, -14f, 0f);
			s_tma[29].add(rockR,  7.8f,   0f, 0f);
			s_tma[29].add(rockR,  7.8f,  14f, 0f);
			s_tma[29].add(rockR,  7.8f,  28f, 0f);
			s_tma[31] = s_tma[20].copy();
			// Both rows follow |x| = 8.5 + 0.02·y. Example: at y 35 this gives 8.5 + 0.7 = 9.2, so
			// the rows spread apart as y grows.
			s_tma[31].add(s_tma[21], -9.2f,  35f, 0f);
			s_tma[31].add(s_tma[21], -9.06f, 28f, 0f);
			s_tma[31].add(s_tma[21], -8.92f, 21f, 0f);
			s_tma[31].add(s_tma[21], -8.78f, 14f, 0f);
			s_tma[31].add(s_tma[21], -8.64f,  7f, 0f);
			s_tma[31].add(s_tma[21], -8.5f,   0f, 0f);
			s_tma[31].add(s_tma[21],  8.5f,   0f, 0f);
			s_tma[31].add(s_tma[21],  8.64f,  7f, 0f);
			s_tma[31].add(s_tma[21],  8.78f, 14f, 0f);
			s_tma[31].add(s_tma[21],  8.92f, 21f, 0f);
			s_tma[31].add(s_tma[21],  9.06f, 28f, 0f);
			s_tma[31].add(s_tma[21],  9.2f,  35f, 0f);
			s_tma[32] = s_tma[19].copy();
			// Mirror of the composite above: |x| = 8.5 − 0.02·y, so at y 35 the rows narrow to
			// 7.8.
			s_tma[32].add(s_tma[21], -7.8f,  35f,  0f);
			s_tma[32].add(s_tma[21], -7.94f, 28f,  0f);
			s_tma[32].add(s_tma[21], -8.08f, 21f,  0f);
			s_tma[32].add(s_tma[21], -8.22f, 14f,  0f);
			s_tma[32].add(s_tma[21], -8.36f,  7f,  0f);
			s_tma[32].add(s_tma[21], -8.5f,   0f,  0f);
			s_tma[32].add(s_tma[21],  8.5f,   0f,  0f);
			s_tma[32].add(s_tma[21],  8.36f,  7f,  0f);
			s_tma[32].add(s_tma[21],  8.22f, 14f,  0f);
			s_tma[32].add(s_tma[21],  8.08f, 21f,  0f);
			s_tma[32].add(s_tma[21],  7.94f, 28f,  0f);
			s_tma[32].add(s_tma[21],  7.8f,  35f,  0f);
			s_tma[30] = s_tma[10].copy();
			// Each side alternates model 21 with one of models 37–39, twelve units apart in y, and
			// the two sides are offset so that a tree faces a building.
			s_tma[30].add(s_tma[21], -9.4f,  35f, 0f);
			s_tma[30].add(s_tma[37],-10f,    23f,0f);
			s_tma[30].add(s_tma[21], -9.4f,  11f, 0f);
			s_tma[30].add(s_tma[38],-11.5f,  -1f,0f);
			s_tma[30].add(s_tma[21], -9.4f, -13f, 0f);
			s_tma[30].add(s_tma[39],-12.5f, -25f,0f);
			s_tma[30].add(s_tma[ 8], -7f, 0f, 0f);
			s_tma[30].add(s_tma[10], -6.5f, 0f, 0f);
			s_tma[30].add(s_tma[ 7], -4.875f, 0f, 0f);
			s_tma[30].add(s_tma[ 9], -3.25f, 0f, 0f);
			s_tma[30].add(s_tma[ 7], -1.625f, 0f, 0f);
			s_tma[30].add(s_tma[ 7],   1.625f, 0f, 0f);
			s_tma[30].add(s_tma[ 9],   3.25f, 0f, 0f);
			s_tma[30].add(s_tma[ 7],   4.875f, 0f, 0f);
			s_tma[30].add(s_tma[10],   6.5f, 0f, 0f);
			s_tma[30].add(s_tma[ 8],   7f, 0f, 0f);
			s_tma[30].add(s_tma[37], 10f,  35f,   0f);
			s_tma[30].add(s_tma[21], 9.4f, 23f, 0f);
			s_tma[30].add(s_tma[38],11.5f,  11f,0f);
			s_tma[30].add(s_tma[21], 9.4f,  -1f, 0f);
			s_tma[30].add(s_tma[39],12.5f, -13f,0f);
			s_tma[30].add(s_tma[21], 9.4f, -25f, 0f);
			s_tma[33] = s_tma[11].copy();
			s_tma[33].add(s_tma[12],- 5.375f, 0f, 0f);
			s_tma[33].add(s_tma[14],- 4.875f, 0f, 0f);
			s_tma[33].add(s_tma[11],- 3.25f, 0f, 0f);
			s_tma[33].add(s_tma[13],- 1.625f, 0f, 0f);
			s_tma[33].add(s_tma[25], 0f, 0f, 0f);
			s_tma[33].add(s_tma[13],   1.625f, 0f, 0f);
			s_tma[33].add(s_tma[11],   3.25f, 0f, 0f);
			s_tma[33].add(s_tma[14],   4.875f, 0f, 0f);
			s_tma[33].add(s_tma[12],   5.375f, 0f, 0f);
			// Copies of model 23 follow x = −1.75 − 0.05·y. Example: y 28 gives −3.15 and y −28
			// gives −0.35.
			s_tma[33].add(s_tma[23], -3.15f, 28f, 0f);
			s_tma[33].add(s_tma[23], -2.45f, 14f, 0f);
			s_tma[33].add(s_tma[23], -1.75f, 0f, 0f);
			s_tma[33].add(s_tma[23], -1.05f, -14f, 0f);
			s_tma[33].add(s_tma[23], -0.35f, -28f, 0f);
			s_tma[34] = s_tma[14].copy();
			// Same layout as composite 30, using models 40–42 with offsets that are not mirrored.
			s_tma[34].add(s_tma[21], -13f, 35f, 0f);
			s_tma[34].add(s_tma[42],-16f, 23f,0f);
			s_tma[34].add(s_tma[21], -12.3f,  11f, 0f);
			s_tma[34].add(s_tma[41],-14.5f,-1f,0f);
			s_tma[34].add(s_tma[21], -11f, -13f, 0f);
			s_tma[34].add(s_tma[40],-13f, -25f,0f);
			s_tma[34].add(s_tma[12], -7f, 0f, 0f);
			s_tma[34].add(s_tma[14], -6.5f, 0f, 0f);
			s_tma[34].add(s_tma[11], -4.875f, 0f, 0f);
			s_tma[34].add(s_tma[13], -3.25f, 0f, 0f);
			s_tma[34].add(s_tma[11], -1.625f, 0f, 0f);
			s_tma[34].add(s_tma[11],   1.625f, 0f, 0f);
			s_tma[34].add(s_tma[13],   3.25f, 0f, 0f);
			s_tma[34].add(s_tma[11],   4.875f, 0f, 0f);
			s_tma[34].add(s_tma[14],   6.5f, 0f, 0f);
			s_tma[34].add(s_tma[12],   7f, 0f, 0f);
			s_tma[34].add(s_tma[40], 9f,  35f, 0f);
			s_tma[34].add(s_tma[21], 7f, 23f, 0f);
			s_tma[34].add(s_tma[41],10.25f,  11f,0f);
			s_tma[34].add(s_tma[21], 8f,  -1f, 0f);
			s_tma[34].add(s_tma[42],11.5f, -13f,0f);
			s_tma[34].add(s_tma[21], 9.5f, -25f, 0f);
			s_tma[35] = s_tma[15].copy();
			s_tma[35].add(s_tma[16],- 5.375f, 0f, 0f);
			s_tma[35].add(s_tma[18],- 4.875f, 0f, 0f);
			s_tma[35].add(s_tma[15],- 3.25f, 0f, 0f);
			s_tma[35].add(s_tma[17],- 1.625f, 0f, 0f);
			s_tma[35].add(s_tma[25], 0f, 0f, 0f);
			s_tma[35].add(s_tma[17],   1.625f, 0f, 0f);
			s_tma[35].add(s_tma[15],   3.25f, 0f, 0f);
			s_tma[35].add(s_tma[18],   4.875f, 0f, 0f);
			s_tma[35].add(s_tma[16],   5.375f, 0f, 0f);
			// Mirror of composite 33: x = 1.75 + 0.05·y.
			s_tma[35].add(s_tma[23],  3.15f, 28f, 0f);
			s_tma[35].add(s_tma[23],  2.45f, 14f, 0f);
			s_tma[35].add(s_tma[23],  1.75f, 0f, 0f);
			s_tma[35].add(s_tma[23],  1.05f, -14f, 0f);
			s_tma[35].add(s_tma[23],  0.35f, -28f, 0f);
			s_tma[36] = s_tma[18].copy();
			// Both tree rows shift the same way, x = c + 0.05·y, with c −8 on the left and 11.25
			// on the right. Example: at y 35 they reach −6.25 and 13.
			s_tma[36].add(s_tma[21], -6.25f,  35f, 0f);
			s_tma[36].add(s_tma[21], -6.6f, 28f, 0f);
			s_tma[36].add(s_tma[21], -6.95f, 21f, 0f);
			s_tma[36].add(s_tma[21], -7.3f, 14f, 0f);
			s_tma[36].add(s_tma[21], -7.65f,  7f, 0f);
			s_tma[36].add(s_tma[21], -8f,   0f, 0f);
			s_tma[36].add(s_tma[16], -7f, 0f, 0f);
			s_tma[36].add(s_tma[18], -6.5f, 0f, 0f);
			s_tma[36].add(s_tma[15], -4.875f, 0f, 0f);
			s_tma[36].add(s_tma[17], -3.25f, 0f, 0f);
			s_tma[36].add(s_tma[15], -1.625f, 0f, 0f);
			s_tma[36].add(s_tma[15],   1.625f, 0f, 0f);
			s_tma[36].add(s_tma[17],   3.25f, 0f, 0f);
			s_tma[36].add(s_tma[15],   4.875f, 0f, 0f);
			s_tma[36].add(s_tma[18],   6.5f, 0f, 0f);
			s_tma[36].add(s_tma[16],   7f, 0f, 0f);
			s_tma[36].add(s_tma[21], 11.25f,  0f, 0f);
			s_tma[36].add(s_tma[21], 11.6f,   7f, 0f);
			s_tma[36].add(s_tma[21], 11.95f, 14f, 0f);
			s_tma[36].add(s_tma[21], 12.3f,  21f, 0f);
			s_tma[36].add(s_tma[21], 12.65f, 28f, 0f);
			s_tma[36].add(s_tma[21], 13f,    35f, 0f);
			// Adding 0 leaves the score unchanged and fills the score texts before they are first
			// shown.
			Core.addScore(0);
			// Lighting is set once here after the models exist and is not changed elsewhere in
			// this class.
			TUModel.setAmbient(0.5f);
			TUModel.setDirectional(0.5f);
			TUModel.setVector3D(1f, 2f,-4f);	
			TUWnd.s_setPut(Core.s_tutScore, true);
			// Moves the game to state 2; m_iState keeps 1 so the state 2 branch runs on the next
			// call.
			Core.s_iState = 2;
		} else if (Core.s_iState == 2) {
			// State 2 shows the title and bench texts and hides the speed text, the game-over text
			// and both buttons, and it sets soft labels 0 and 1.
			setBackgroundOfRGB(0x000000);
			setSoftLabel(0, "順位");
			setSoftLabel(1, "終了");
			TUWnd.s_setPut(s_tutTitle, true);
			TUWnd.s_setPut(Core.s_tutBench, true);
			TUWnd.s_setPut(Core.s_tutSpeed, false);
			TUWnd.s_setPut(s_tutGameOver, false);
			Core.s_tubLeft.m_bPut = false;
			Core.s_tubRight.m_bPut = false;
		} else if (Core.s_iState == 4) {
			// State 4 shows the speed text and both buttons. It does not change the game-over text
			// or soft label 1.
			setBackgroundOfARGB1555(1, 13, 27, 8);
			setSoftLabel(0, "中断");
			TUWnd.s_setPut(s_tutTitle, false);
			TUWnd.s_setPut(Core.s_tutBench, false);
			TUWnd.s_setPut(Core.s_tutSpeed, true);
			Core.s_tubLeft.m_bPut = true;
			Core.s_tubRight.m_bPut = true;
		} else if (Core.s_iState == 5) {
			// State 5 only relabels soft key 0 and shows the game-over text, keeping whatever else
			// the state before it left visible.
			setSoftLabel(0, "順位");
			TUWnd.s_setPut(s_tutGameOver, true);
		}
	}

	/**
	 * Lanes 6, 9, 10, 11 and 12 pick a composite; any other lane draws nothing. Only lane 6 passes
	 * 0 as the last argument, and the others pass 2.
	 */
	void drawStraight(float x, float y, int l) {
		switch(l) {
		case 6:  TU3DLib.renderTranslate(s_tma[28], x,y, 0f, 0); break;
		case 9:  TU3DLib.renderTranslate(s_tma[29], x,y, 0f, 2); break;
		case 10: TU3DLib.renderTranslate(s_tma[31], x,y, 0f, 2); break;
		case 11: TU3DLib.renderTranslate(s_tma[32], x,y, 0f, 2); break;
		case 12: TU3DLib.renderTranslate(s_tma[30], x,y, 0f, 2); break;
		}
	}

	/**
	 * Only lanes 9 and 12 have a left-curve piece; other values draw nothing.
	 */
	void drawCurveL(float x, float y, int l) {
		switch(l) {
		case 9:  TU3DLib.renderTranslate(s_tma[33], x,y, 0f, 2); break;
		case 12: TU3DLib.renderTranslate(s_tma[34], x,y, 0f, 2); break;
		}
	}

	/**
	 * Only lanes 9 and 12 have a right-curve piece; other values draw nothing.
	 */
	void drawCurveR(float x, float y, int l) {
		switch(l) {
		case 9:  TU3DLib.renderTranslate(s_tma[35], x,y, 0f, 2); break;
		case 12: TU3DLib.renderTranslate(s_tma[36], x,y, 0f, 2); break;
		}
	}

	/**
	 * World coordinates are shifted so the player sits at x 0, y 25, then scaled by 16. Example:
	 * s_fX 0, s_fRXB 2, s_fDistance 10 gives piece B at (32, 240) and piece A at y 1360.
	 */
	void drawMain() {
		float cx = -Core.s_fX;
		float cy = 25f;
		float x = (Core.s_fRXB + cx)*16f;
		float y = (-Core.s_fDistance + cy)*16f;
		// The road type chooses the drawer: 0 draws the left curve, 1 the straight and 2 the right
		// curve; any other value draws nothing.
		switch(Core.s_iRTB) {
		case 0: drawCurveL(x, y, Core.s_iLaneB);
			break;
		case 1: drawStraight(x, y, Core.s_iLaneB);
			break;
		case 2: drawCurveR(x, y, Core.s_iLaneB);
			break;
		}
		x = (Core.s_fRXA + cx)*16f;
		// Piece A is placed 1120 further in y than piece B, which is 70 world units at scale 16.
		y += 1120f;
		switch(Core.s_iRTA) {
		case 0: drawCurveL(x, y, Core.s_iLaneA);
			break;
		case 1: drawStraight(x, y, Core.s_iLaneA);
			break;
		case 2: drawCurveR(x, y, Core.s_iLaneA);
			break;
		}
		// Example: a direction of π/2 gives 90 − 90 = 0 degrees, and a positive s_iAngle adds 15,
		// giving 15; a zero s_iAngle adds nothing.
		float a = (float)(Core.s_fDirection / Math.PI * 180.0) - 90f;
		if (Core.s_iAngle > 0) a += 15f;
		if (Core.s_iAngle < 0) a -= 15f;
		// The player's model 0 is always drawn at the origin, and the camera in wm_paint is set
		// around that point.
		TU3DLib.renderTranslateRotate(s_tma[0], 0f, 0f, 0f, 0, 0,1, a, 2);
		for(int i = 0; i < 8; i++) {
			// A negative type skips slot i. Type t draws s_tma[t+1], so type 0 uses model 1 and
			// never model 0.
			int t = Core.s_iET[i];
			if (t >= 0) {
				TU3DLib.renderTranslateRotate(s_tma[t+1], (Core.s_fEX[i] + cx)*16f, (Core.s_fEY[i] + cy)*16f, 
						0f, 0,0,1, Core.getRoadAngleE(i), 2);
			}
		}
	}

	@Override
	public void wm_paint() {
		checkState();
		if (Core.s_iState >= 2) {
			TU3DLib.setPerspectiveView(5f, 30000f, 21f);
			// Example: a direction of 0 puts the eye at (−704, 0, 512) looking at (272, 0, 0); the
			// eye sits 44 units behind and 32 units above, the target lies 17 units ahead, and the
			// up vector is the heading.
			float co = (float)Math.cos(Core.s_fDirection);
			float si = (float)Math.sin(Core.s_fDirection);
			TU3DLib.lookAt(-44f*co*16f, -44f*si*16f, 32*16, 
					17f*co*16f, 17f*si*16f, 0,
					co, si, 0f);
			setDepthTest(true);
			if (Core.s_iState == 2) {
				TU3DLib.render(s_tma[0], null, 2);
			} else {
				drawMain();
			}
			// The 2D windows are put after the 3D pass so they draw over the scene.
			to2D();
			TUWnd.putAll();
		}
	}

    // TUBtnListener
	@Override
	public boolean selectExpired(TUWnd tuw) {
		if (Core.s_iState == 2 && tuw == Core.s_tutBench[0]) {
			Core.start(getWidth());
			return true;
		}
		return false;
	}

	@Override
	public boolean onButtonDown(TUWnd tuw) {
		// The left and right buttons map to the D-pad keys, and only in state 4. Otherwise the
		// event is left unhandled.
		if (Core.s_iState == 4) {
			if (tuw == Core.s_tubLeft)  { Core.keyDown(KeyEvent.KEYCODE_DPAD_LEFT); return true; }
			if (tuw == Core.s_tubRight) { Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT); return true; }
		}
		return false;
    }

	@Override
	public boolean onButtonUp(TUWnd tuw) {
		if (Core.s_iState == 4) {
			if (tuw == Core.s_tubLeft)  { Core.keyUp(KeyEvent.KEYCODE_DPAD_LEFT); return true; }
			if (tuw == Core.s_tubRight) { Core.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT); return true; }
		}
		return false;
    }

	@Override
	public boolean onTouchDown(float x, float y) {
		// The point is stored before TUWnd.onTouchDown so the windows test this touch and not the
		// previous one.
		TUBase.setMouseXY(x, y);
		// a touch that no window handled counts as a key press
		if (!TUWnd.onTouchDown()) {
			Core.keyDown(KeyEvent.KEYCODE_UNKNOWN);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(float x, float y) {
		// Always returns true. An unhandled touch that sent KEYCODE_UNKNOWN on the way down gets
		// no keyUp here.
		TUBase.setMouseXY(x, y);
		TUWnd.onTouchUp();
		return true;
	}
}

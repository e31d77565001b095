/*
 * Holds the global screen sizes and the singleton that wires the game together: the progress
 * record, image cache, pending key, page state graph and screen manager. initialize declares every
 * page state and the event codes that move between them, and start runs it on its first call. Each
 * frame, update feeds a pending key into the graph and ticks the screens, handleInput advances the
 * graph and updates the screens, and render draws them inside a centred, clipped view. All three
 * do nothing until the graph exists. Scaled sizes derive from the base sizes and the progress
 * mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameApp
extends ErrorHandler
{
	/**
	 * Physical screen size; render centres the scaled view inside it.
	 */
	public static int			ScreenWidth		= 0;
	public static int			ScreenHeight	= 0;
	public static int			Speed			= 0;
	/**
	 * Bonus also serves as the height threshold in updateScreenMode: full-screen mode is used only
	 * when ScaledHeight reaches it.
	 */
	public static int			Bonus			= 0;
	/**
	 * Base sizes must be set before the screen-size setters, because those setters derive the
	 * scaled sizes from them.
	 */
	public static int			BaseWidth		= 0;
	public static int			BaseHeight		= 0;
	/**
	 * Recomputed from the base size and the progress mode whenever a screen size is set or
	 * updateScreenMode runs.
	 */
	public static int			ScaledWidth		= 0;
	public static int			ScaledHeight	= 0;

	/**
	 * Used by updateScreenMode, so setCanvas has to run before the mode is changed.
	 */
	public static GameCanvas	canvas;

	/**
	 * Set by the constructor; the static scaling helpers reach progress through it, so a GameApp
	 * must exist before any size setter is called.
	 */
	public static GameApp		instance		= null;

	public GameProgress			progress;

	public ImageCache			resources;

	/**
	 * Pending key code; update clears it only after the page graph accepts it, so a rejected key
	 * is offered again on the next frame.
	 */
	public KeyBinding			pointer;

	public StateGraph			pageManager;

	/**
	 * Receives the per-frame tick, update, paint, pause and visit calls.
	 */
	public ScreenManager		stage;

	/**
	 * Set by disable; while true, update and handleInput skip all work and return false.
	 */
	public boolean				paused;

	public GameApp()
	{
		// The singleton is published first, so later static helpers can find progress. progress
		// gets its default high scores and mode 7, sound support is checked, and the music and an
		// explosion sound are preloaded.
		instance = this;
		paused = false;
		progress = new GameProgress();
		progress.initialize();
		SoundPlayer.probeSupport();

		SoundPlayer.getOrCreate("/Data/Snd/game.mid");

		SoundPlayer.getOrCreate("/Data/Snd/explosion1.wav");
	}

	public static GameApp getInstance()
	{
		return instance;
	}

	public static int getScaledWidth()
	{
		return ScaledWidth;
	}

	public static void setScreenWidth(int i)
	{
		ScreenWidth = i;

		// Recomputing here reads getInstance().progress, so this fails if no GameApp has been
		// built yet.
		updateScaledWidth();
	}

	// Scaled size lies between half and full base size, depending on the mode (0..7)
	private static void updateScaledWidth()
	{
		// Example: BaseWidth 240 at mode 3 gives 120 + 120 × 0.5 = 180, and scaleX becomes 180 /
		// 200 = 0.9; at mode 7 the factor is 1 and the full base width is used.
		ScaledWidth = (int) (BaseWidth / 2.0F + (BaseWidth / 2.0F)
				* ((getInstance().progress.mode + 1) / 8.0F));

		GameScale.setScaleX(ScaledWidth / 200F);
	}

	public static void setSpeed(int i)
	{
		Speed = i;
	}

	public static int getSpeed()
	{
		return Speed;
	}

	public static void setBaseWidth(int i)
	{
		BaseWidth = i;
	}

	public static int getBaseWidth()
	{
		return BaseWidth;
	}

	public static int getScaledHeight()
	{
		return ScaledHeight;
	}

	private static void updateScaledHeight()
	{
		// Same rule as the width, against a 150 reference: BaseHeight 320 at mode 3 gives 160 +
		// 160 × 0.5 = 240, and scaleY is 240 / 150 = 1.6.
		ScaledHeight = (int) (BaseHeight / 2.0F + (BaseHeight / 2.0F)
				* ((getInstance().progress.mode + 1) / 8.0F));

		GameScale.setScaleY(ScaledHeight / 150F);
	}

	public static void setScreenHeight(int i)
	{
		ScreenHeight = i;
		updateScaledHeight();
	}

	public static void setBonus(int i)
	{
		Bonus = i;
	}

	public static int getBonus()
	{
		return Bonus;
	}

	public static void setBaseHeight(int i)
	{
		BaseHeight = i;
	}

	public static int getBaseHeight()
	{
		return BaseHeight;
	}

	public static void updateScreenMode()
	{
		// Both scaled sizes are refreshed first, so the full-screen test below sees the height for
		// the new mode.
		updateScaledHeight();
		updateScaledWidth();

		canvas.setFullScreenMode((GameApp.ScaledHeight >= GameApp.getBonus()));
	}

	public static void setCanvas(GameCanvas gameCanvas)
	{
		canvas = gameCanvas;
	}

	/**
	 * The graph is created only in initialize, so its presence marks the app as initialised.
	 */
	private boolean isPagesLoaded()
	{
		return null != this.pageManager;
	}

	public final void initialize()
	{
		// Subsystems are created before progress is loaded. Music is forced off when MIDI is
		// unsupported, even if the saved progress said otherwise.
		this.stage = new ScreenManager();
		this.resources = new ImageCache();
		this.pageManager = new StateGraph();
		this.pointer = new KeyBinding();
		GameProgress.loadProgress();

		if (false == SoundPlayer.isMidiSupported())
		{
			this.progress.musicState = 0;
		}

		// Preloading is added and entered at once. QuitGame is added through addAndName, and
		// handleInput stops with a save once the graph reports a named current state.
		this.pageManager.addAndEnter("Preloading");
		this.pageManager.addAndName("QuitGame");
		this.pageManager.addState("Loading Screen");
		this.pageManager.addState("Customer");
		this.pageManager.addState("Start Page");
		this.pageManager.addState("Main Page");
		this.pageManager.addState("Options");
		this.pageManager.addState("HiScore");
		this.pageManager.addState("GameOver");
		this.pageManager.addState("EndGame");
		this.pageManager.addState("NewRecord");
		this.pageManager.addState("Credits");
		this.pageManager.addState("Choose Diff");
		this.pageManager.addState("EndLevel");
		this.pageManager.addState("Game");
		this.pageManager.addState("Game2");
		this.pageManager.addState("Game3");
		this.pageManager.addState("Game4");
		this.pageManager.addState("Game5");
		this.pageManager.addState("Game6");
		this.pageManager.addState("Game7");
		this.pageManager.addState("Game8");
		this.pageManager.addState("Game9");
		this.pageManager.addState("Game10");
		this.pageManager.addState("Game11");
		this.pageManager.addState("Game12");
		this.pageManager.addState("Game13");
		this.pageManager.addState("Preview");
		// Each of the thirteen game states gets its own nested state called In Game pause; the
		// PAUSE transitions below target that name from each game state.
		StateGraph state1 = this.pageManager.getSubState("Game");
		state1.addState("In Game pause");
		StateGraph state2 = this.pageManager.getSubState("Game2");
		state2.addState("In Game pause");
		StateGraph state3 = this.pageManager.getSubState("Game3");
		state3.addState("In Game pause");
		StateGraph state4 = this.pageManager.getSubState("Game4");
		state4.addState("In Game pause");
		StateGraph state5 = this.pageManager.getSubState("Game5");
		state5.addState("In Game pause");
		StateGraph state6 = this.pageManager.getSubState("Game6");
		state6.addState("In Game pause");
		StateGraph state7 = this.pageManager.getSubState("Game7");
		state7.addState("In Game pause");
		StateGraph state8 = this.pageManager.getSubState("Game8");
		state8.addState("In Game pause");
		StateGraph state9 = this.pageManager.getSubState("Game9");
		state9.addState("In Game pause");
		StateGraph state10 = this.pageManager.getSubState("Game10");
		state10.addState("In Game pause");
		StateGraph state11 = this.pageManager.getSubState("Game11");
		state11.addState("In Game pause");
		StateGraph state12 = this.pageManager.getSubState("Game12");
		state12.addState("In Game pause");
		StateGraph state13 = this.pageManager.getSubState("Game13");
		state13.addState("In Game pause");
		// Events are int codes: named events use the String hash of their name, and plain numbers
		// such as 9, 10 and 0 are raw codes. The third argument is a condition name, matching
		// those GameProgress.evaluateCondition knows, or null.
		this.pageManager.addTransition("Preloading", "END_DELAY".hashCode(), (String) null,
				"Loading Screen");
		this.pageManager.addTransition("Loading Screen", "END_LOADING".hashCode(), (String) null,
				"Start Page");
		// From Start Page, code 10 leads to Main Page and 9 to QuitGame; code 9 from Main Page,
		// HiScore, Options and Choose Diff leads one page back.
		this.pageManager.addTransition("Start Page", 10, (String) null, "Main Page");
		this.pageManager.addTransition("Start Page", 9, (String) null, "QuitGame");
		this.pageManager.addTransition("Main Page", 9, (String) null, "Start Page");
		this.pageManager.addTransition("Main Page", "BTN_StartGame".hashCode(), (String) null,
				"Choose Diff");
		this.pageManager.addTransition("Main Page", "BTN_Options".hashCode(), (String) null,
				"Options");
		this.pageManager.addTransition("Main Page", "BTN_HiScore".hashCode(), (String) null,
				"HiScore");
		this.pageManager.addTransition("HiScore", 9, (String) null, "Main Page");
		this.pageManager.addTransition("Options", 9, (String) null, "Main Page");
		// Both difficulty buttons lead to EndLevel, which then opens a game level through one of
		// the ContinueGameN events.
		this.pageManager.addTransition("Choose Diff", "BTN_Easy".hashCode(), (String) null,
				"EndLevel");
		this.pageManager.addTransition("Choose Diff", "BTN_Hard".hashCode(), (String) null,
				"EndLevel");
		this.pageManager.addTransition("Choose Diff", 9, (String) null, "Main Page");
		this.pageManager.addTransition("EndLevel", "ContinueGame1".hashCode(), (String) null,
				"Game");
		this.pageManager.addTransition("EndLevel", "ContinueGame2".hashCode(), (String) null,
				"Game2");
		this.pageManager.addTransition("EndLevel", "ContinueGame3".hashCode(), (String) null,
				"Game3");
		this.pageManager.addTransition("EndLevel", "ContinueGame4".hashCode(), (String) null,
				"Game4");
		this.pageManager.addTransition("EndLevel", "ContinueGame5".hashCode(), (String) null,
				"Game5");
		this.pageManager.addTransition("EndLevel", "ContinueGame6".hashCode(), (String) null,
				"Game6");
		this.pageManager.addTransition("EndLevel", "ContinueGame7".hashCode(), (String) null,
				"Game7");
		this.pageManager.addTransition("EndLevel", "ContinueGame8".hashCode(), (String) null,
				"Game8");
		this.pageManager.addTransition("EndLevel", "ContinueGame9".hashCode(), (String) null,
				"Game9");
		this.pageManager.addTransition("EndLevel", "ContinueGame10".hashCode(), (String) null,
				"Game10");
		this.pageManager.addTransition("EndLevel", "ContinueGame11".hashCode(), (String) null,
				"Game11");
		this.pageManager.addTransition("EndLevel", "ContinueGame12".hashCode(), (String) null,
				"Game12");
		this.pageManager.addTransition("EndLevel", "ContinueGame13".hashCode(), (String) null,
				"Game13");
		// Each game state can pause, end its level or end the game. Game4, Game8 and Game12 send
		// END_LEVEL to EndGame instead of EndLevel, and Game13 has END_GAME to EndGame in place of
		// an END_LEVEL transition.
		this.pageManager.addTransition("Game", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game2", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game2", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game2", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game3", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game3", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game3", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game4", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game4", "END_LEVEL".hashCode(), (String) null, "EndGame");
		this.pageManager.addTransition("Game4", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game5", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game5", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game5", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game6", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game6", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game6", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game7", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game7", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game7", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game8", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game8", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game8", "END_LEVEL".hashCode(), (String) null, "EndGame");
		this.pageManager.addTransition("Game9", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game9", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game9", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game10", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game10", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game10", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game11", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game11", "END_LEVEL".hashCode(), (String) null, "EndLevel");
		this.pageManager.addTransition("Game11", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game12", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game12", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game12", "END_LEVEL".hashCode(), (String) null, "EndGame");
		this.pageManager.addTransition("Game13", "PAUSE".hashCode(), (String) null, "In Game pause");
		this.pageManager.addTransition("Game13", "GAME_OVER".hashCode(), (String) null, "GameOver");
		this.pageManager.addTransition("Game13", "END_GAME".hashCode(), (String) null, "EndGame");
		// Inside each game's pause subgraph, that game's own ContinueGameN leads back to it, and
		// BTN_ExitGame leads to Main Page.
		state1 = this.pageManager.getSubState("Game");
		state1.addTransition("In Game pause", "ContinueGame1".hashCode(), (String) null, "Game");
		state1.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state2 = this.pageManager.getSubState("Game2");
		state2.addTransition("In Game pause", "ContinueGame2".hashCode(), (String) null, "Game2");
		state2.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state3 = this.pageManager.getSubState("Game3");
		state3.addTransition("In Game pause", "ContinueGame3".hashCode(), (String) null, "Game3");
		state3.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state4 = this.pageManager.getSubState("Game4");
		state4.addTransition("In Game pause", "ContinueGame4".hashCode(), (String) null, "Game4");
		state4.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state5 = this.pageManager.getSubState("Game5");
		state5.addTransition("In Game pause", "ContinueGame5".hashCode(), (String) null, "Game5");
		state5.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state6 = this.pageManager.getSubState("Game6");
		state6.addTransition("In Game pause", "ContinueGame6".hashCode(), (String) null, "Game6");
		state6.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state7 = this.pageManager.getSubState("Game7");
		state7.addTransition("In Game pause", "ContinueGame7".hashCode(), (String) null, "Game7");
		state7.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state8 = this.pageManager.getSubState("Game8");
		state8.addTransition("In Game pause", "ContinueGame8".hashCode(), (String) null, "Game8");
		state8.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state9 = this.pageManager.getSubState("Game9");
		state9.addTransition("In Game pause", "ContinueGame9".hashCode(), (String) null, "Game9");
		state9.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state10 = this.pageManager.getSubState("Game10");
		state10.addTransition("In Game pause", "ContinueGame10".hashCode(), (String) null,
				"Game10");
		state10.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state11 = this.pageManager.getSubState("Game11");
		state11.addTransition("In Game pause", "ContinueGame11".hashCode(), (String) null,
				"Game11");
		state11.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state12 = this.pageManager.getSubState("Game12");
		state12.addTransition("In Game pause", "ContinueGame12".hashCode(), (String) null,
				"Game12");
		state12.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		state13 = this.pageManager.getSubState("Game13");
		state13.addTransition("In Game pause", "ContinueGame13".hashCode(), (String) null,
				"Game13");
		state13.addTransition("In Game pause", "BTN_ExitGame".hashCode(), (String) null,
				"Main Page");
		// Each code here has a conditional transition listed before a fallback on the same code.
		// IsNotGameEnd holds while the episode is not 4. IsNewRecord holds while the score beats
		// any of the three high scores.
		this.pageManager.addTransition("EndGame", 10, "IsNotGameEnd", "EndLevel");
		this.pageManager.addTransition("EndGame", 10, (String) null, "Credits");
		this.pageManager.addTransition("Credits", 10, "IsNewRecord", "NewRecord");
		// Credits and GameOver accept both code 10 and code 0, each with the same conditional and
		// fallback pair.
		this.pageManager.addTransition("Credits", 0, "IsNewRecord", "NewRecord");
		this.pageManager.addTransition("Credits", 10, (String) null, "Main Page");
		this.pageManager.addTransition("Credits", 0, (String) null, "Main Page");
		this.pageManager.addTransition("NewRecord", "PROCEED".hashCode(), (String) null,
				"Main Page");
		this.pageManager.addTransition("GameOver", 10, "IsNewRecord", "NewRecord");
		this.pageManager.addTransition("GameOver", 0, "IsNewRecord", "NewRecord");
		this.pageManager.addTransition("GameOver", 10, (String) null, "Main Page");
		this.pageManager.addTransition("GameOver", 0, (String) null, "Main Page");
	}

	/**
	 * Returns true before initialisation and in normal running, and false only while paused.
	 */
	public final boolean update(float elapsed)
	{
		if (!this.isPagesLoaded())
		{
			return true;
		}
		else if (this.paused)
		{
			return false;
		}
		else
		{
			// Pending key is cleared once the page graph has used it
			if (this.pointer.isSet() && this.pageManager.onInput(this.pointer.value))
			{
				this.pointer.clear();
			}
			this.stage.tick(elapsed);
		}
		return true;
	}

	/**
	 * Steps the state graph, then the screens. When the graph update returns true and its current
	 * state is named, progress is saved and false is returned without updating the screens.
	 */
	public final boolean handleInput(float elapsed)
	{
		if (!this.isPagesLoaded())
		{
			return true;
		}
		else if (this.paused)
		{
			return false;
		}
		else
		{
			if (this.pageManager.update(elapsed) && this.pageManager.isCurrentNamed())
			{
				// saveProgress first copies the current step into level, so the stored level
				// matches the episode and sub-step.
				GameProgress.saveProgress();
				return false;
			}

			this.stage.update(elapsed);
		}
		return true;
	}

	/**
	 * Forwards to the screens only; unlike disable, it leaves the paused flag alone.
	 */
	public final void pause()
	{
		this.stage.pauseAll();
	}

	public final void disable()
	{
		this.paused = true;
	}

	/**
	 * Initialises only on the first call, then calls visitAll on the screen manager every time.
	 */
	public final void start()
	{
		if (!this.isPagesLoaded())
		{
			this.initialize();
		}
		this.stage.visitAll();
	}

	public final void render(Graphics gr)
	{
		if (!this.isPagesLoaded())
		{
			return;
		}
		// The offsets stay zero in mode 7, so there the view is drawn at the origin with no clip.
		int increasedScaledwidth = 0;
		int increasedScaledheight = 0;

		ShapeRenderer.setGraphics(gr);
		// Below the largest mode the scaled view is centred on screen and the border filled
		if (GameApp.getInstance().progress.mode != 7)
		{
			// Example: a screen 240 wide with a scaled width of 180 gives a 30-pixel margin on
			// each side; the fill rectangle then starts at -30 and spans 180 + 60 = 240.
			increasedScaledwidth = (GameApp.ScreenWidth - GameApp.ScaledWidth) / 2;
			increasedScaledheight = (GameApp.ScreenHeight - GameApp.ScaledHeight) / 2;
			gr.translate(increasedScaledwidth, increasedScaledheight);
			ShapeRenderer.addRect(-increasedScaledwidth, -increasedScaledheight,
					GameApp.ScaledWidth + 2 * increasedScaledwidth,
					GameApp.ScaledHeight + 2 * increasedScaledheight, 0);
			// The clip is set after the translate, so it is in view coordinates and keeps the
			// screens inside the scaled area.
			gr.setClip(0, 0, GameApp.ScaledWidth, GameApp.ScaledHeight);
		}
		else
		{
			gr.translate(increasedScaledwidth, increasedScaledheight);
			// Both offsets are zero here, so this fills the scaled area from the origin.
			ShapeRenderer.addRect(0, 0, GameApp.ScaledWidth + increasedScaledwidth,
					GameApp.ScaledHeight + increasedScaledheight, 0);
		}

		this.stage.paint(gr);
		// The translation is undone before the renderer is released, so the caller's Graphics
		// origin is restored.
		gr.translate(-increasedScaledwidth, -increasedScaledheight);
		ShapeRenderer.releaseGraphics();
	}
}

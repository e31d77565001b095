/*
 * Walks the menu pages with Host presses, starting from an emptied record store. It covers button
 * focus and the high score table, the option bars and what they set in progress, the difficulty
 * choice, the level bars, entering and saving a new record, the section and game end pages, and
 * saving and loading progress. toMainPage and endLevel are the shared paths; GameTest also uses
 * toMainPage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest
{
	static GameApp toMainPage(boolean freshStore) throws Exception
	{
		GameApp app = Host.start(freshStore);
		// 80 frames (4 s) get through preloading to the Start Page, where RIGHT opens the Main
		// Page.
		Host.frames(app, 80);
		Host.press(app, Canvas.RIGHT);
		assertEquals("Main Page", Host.page(app));
		return app;
	}

	@Test
	public void theFocusChoosesTheButtonAndLeftGoesBack() throws Exception
	{
		GameApp app = toMainPage(true);
		// Three DOWN presses from the first button focus BTN_HiScore, and one UP lands on
		// BTN_Options, the button above it.
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.DOWN);
		assertEquals("BTN_HiScore", app.stage.getCurrent().getFocused().label);
		Host.press(app, Canvas.UP);
		assertEquals("BTN_Options", app.stage.getCurrent().getFocused().label);
		Host.press(app, Canvas.DOWN);

		Host.press(app, Canvas.RIGHT);
		assertEquals("HiScore", Host.page(app));
		// A fresh store shows its default table.
		assertEquals("AAA", Host.caption(app, "TXT_Name1"));
		assertEquals("20", Host.caption(app, "TXT_Score2"));
		assertEquals("CCC", Host.caption(app, "TXT_Name3"));

		Host.press(app, Canvas.LEFT);
		assertEquals("Main Page", Host.page(app));
		Host.press(app, Canvas.LEFT);
		assertEquals("Start Page", Host.page(app));
	}

	@Test
	public void optionsStepTheirBarsAndSetTheProgress() throws Exception
	{
		GameApp app = toMainPage(true);
		// One DOWN from the first button focuses Options.
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.RIGHT);
		assertEquals("Options", Host.page(app));
		assertTrue(Host.widget(app, "MOV_BarScreen") != null);

		// Two RIGHT presses step the first bar. DOWN moves to the sound bar, and two more RIGHT
		// presses take soundLevel to 2.
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);
		assertEquals(2, app.progress.soundLevel);
		java.util.Vector shown = visibleBalls(app, "MOV_BarSound");
		assertEquals(1, shown.size());
		// Exactly one OptionBall shows, and it is the fourth child of the sound bar's Event.
		assertEquals(1 + 2, ((Event)Host.widget(app, "MOV_BarSound").container).children.indexOf(shown.elementAt(0)));

		Host.press(app, Canvas.DOWN);
		// Switching the music on sets soundLevel back to 0.
		Host.press(app, Canvas.RIGHT);
		assertEquals(1, app.progress.musicState);
		assertEquals(0, app.progress.soundLevel);

		Host.press(app, Canvas.LEFT);
		assertEquals("Main Page", Host.page(app));
		// On leaving, the chosen screen bar shows in mode 1 and in the scaled width and height,
		// 110 by 130.
		assertEquals(1, app.progress.mode);
		assertEquals(88 + 22, GameApp.getScaledWidth());
		assertEquals(104 + 26, GameApp.getScaledHeight());
	}

	// the placed OptionBall events of a bar that show
	private static java.util.Vector visibleBalls(GameApp app, String bar)
	{
		java.util.Vector shown = new java.util.Vector();
		// The bar widget's container is its Event, whose children are the widgets placed inside
		// the bar.
		java.util.Vector balls = ((Event)Host.widget(app, bar).container).children;

		for (int i = 0; i < balls.size(); i++)
		{
			Event ball = (Event)balls.elementAt(i);

			if (ball.target.label.equals("OptionBall") && ball.target.visible)
			{
				shown.addElement(ball);
			}
		}

		return shown;
	}

	@Test
	public void easyAndHardSetTheSpeedAndBeginARun() throws Exception
	{
		GameApp app = toMainPage(true);
		// Score and level are set before the choice. Easy then sets speed 40, resets the score to
		// 0 and keeps step 5.
		app.progress.score = 50;
		app.progress.setLevel(5);
		Host.press(app, Canvas.RIGHT);
		assertEquals("Choose Diff", Host.page(app));
		Host.press(app, Canvas.RIGHT);
		assertEquals("EndLevel", Host.page(app));
		assertEquals(40F, app.progress.speed, 0F);
		assertEquals(0, app.progress.score);
		assertEquals(5, app.progress.getStep());

		app = toMainPage(true);
		// With episode 4, the game counts as finished, so Hard starts again from step 0. A later
		// start that reads the store also sees step 0.
		app.progress.episode = 4;
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.RIGHT);
		assertEquals(60F, app.progress.speed, 0F);
		assertEquals(0, app.progress.getStep());
		assertEquals(0, Host.start(false).progress.getStep());
	}

	@Test
	public void theBarsShowTheLevelsReachedAndContinueOpensTheNext() throws Exception
	{
		GameApp app = toMainPage(true);
		// With level 1 reached, the second bar shows and the third does not; continuing opens
		// Game2.
		app.progress.setLevel(1);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);

		assertTrue(Host.widget(app, "MOV_Bar2").visible);
		assertFalse(Host.widget(app, "MOV_Bar3").visible);
		Host.press(app, Canvas.RIGHT);
		assertEquals("Game2", Host.page(app));
	}

	@Test
	public void aNewRecordEntersTheTableAtItsRankAndIsSaved() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		app.progress.score = 25;
		// A score of 25 fits between the defaults 30 and 20, so GAME_OVER leads to NewRecord.
		app.pageManager.onInput("GAME_OVER".hashCode());
		Host.frames(app, 1);
		Host.press(app, Canvas.RIGHT);
		assertEquals("NewRecord", Host.page(app));
		assertEquals("25", Host.caption(app, "TXT_Score"));

		// These three presses build the name that is saved as "BZA".
		Host.press(app, Canvas.UP);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.DOWN);
		assertEquals(0xFFFF0000, ((TextLabel)Host.widget(app, "TXT_Letter2")).textColor.getArgb());
		// FIRE finishes the name: the continue text shows and the next-letter text hides.
		Host.press(app, Canvas.FIRE);
		assertTrue(Host.widget(app, "TXT_Continue").visible);
		assertFalse(Host.widget(app, "TXT_NextLetter").visible);
		Host.press(app, Canvas.RIGHT);

		assertEquals("Main Page", Host.page(app));
		// A new app reading the store finds the record at rank 1, and the old rank-1 entry moved
		// down to rank 2.
		app = Host.start(false);
		assertEquals("BZA", app.progress.getHighScoreName(1));
		assertEquals(25, app.progress.getHighScore(1));
		assertEquals("BBB", app.progress.getHighScoreName(2));
	}

	// from the level to play, its end: the step advanced, then END_LEVEL (END_GAME after the last)
	private static GameApp endLevel(int level, String input) throws Exception
	{
		// The three RIGHT presses pass Choose Diff and EndLevel into the level. The step is
		// advanced before the end input, as GameScreen does when the last brick breaks.
		GameApp app = toMainPage(true);
		app.progress.setLevel(level);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);
		app.progress.advance();
		app.pageManager.onInput(input.hashCode());
		Host.frames(app, 1);
		assertEquals("EndGame", Host.page(app));
		return app;
	}

	@Test
	public void theEndOfASectionShowsItsTextsThenTheBars() throws Exception
	{
		// Level 3's end shows the section end, with the basket tiles, instead of the game end.
		GameApp app = endLevel(3, "END_LEVEL");
		assertEquals("Soccer section", Host.caption(app, "TXT_Info1"));
		assertEquals("Complete!", Host.caption(app, "TXT_Info2"));
		assertEquals("TilesGameBasket.png", ((Sprite)Host.widget(app, "MOV_Tiles")).image.imageName);
		assertFalse(Host.widget(app, "EndGame").visible);
		assertTrue(Host.widget(app, "EndSection").visible);

		Host.press(app, Canvas.RIGHT);
		assertEquals("EndLevel", Host.page(app));
	}

	@Test
	public void theEndOfTheGameShowsItsTextsThenTheCredits() throws Exception
	{
		// Level 12's end shows the game end, then the Credits, then the Main Page.
		GameApp app = endLevel(12, "END_GAME");
		assertEquals("You're a Ballmania", Host.caption(app, "TXT_Info1"));
		assertEquals("Champion!!", Host.caption(app, "TXT_Info2"));
		assertTrue(Host.widget(app, "EndGame").visible);
		assertFalse(Host.widget(app, "EndSection").visible);

		Host.press(app, Canvas.RIGHT);
		assertEquals("Credits", Host.page(app));
		Host.press(app, Canvas.RIGHT);
		assertEquals("Main Page", Host.page(app));
	}

	@Test
	public void progressIsSavedAndLoadedThroughTheRecordStore() throws Exception
	{
		GameApp app = Host.start(true);
		app.progress.setLevel(6);
		app.progress.setHighScoreName("ZED", 0);
		app.progress.setHighScore(99, 0);
		app.progress.medals = 2;
		app.progress.unlocks = 3;
		GameProgress.saveProgress();

		// Starting again without emptying the store reads back every value saved above.
		app = Host.start(false);
		assertEquals(6, app.progress.getStep());
		assertEquals("ZED", app.progress.getHighScoreName(0));
		assertEquals(99, app.progress.getHighScore(0));
		assertEquals(2, app.progress.medals);
		assertEquals(3, app.progress.unlocks);
	}
}

/*
 * Checks the page state machine: states are found by name, transitions to unknown states are
 * refused, the pause is a sub-state over its level, and conditions choose among transitions on one
 * input. toFirstLevel is the path every level test starts from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StateGraphTest
{
	// from the start to the first level: Start Page, Main Page, Choose Diff (Easy), EndLevel, Game
	static GameApp toFirstLevel() throws Exception
	{
		GameApp app = Host.start(true);
		Host.frames(app, 80);

		// Four RIGHT presses: Start Page to Main Page, Choose Diff, Easy to EndLevel, then the
		// level.
		for (int i = 0; i < 4; i++)
		{
			Host.press(app, Canvas.RIGHT);
		}

		assertEquals("Game", Host.page(app));
		return app;
	}

	@Test
	public void statesAreFoundByTheirNameAndAMissingTargetIsRefused() throws Exception
	{
		GameApp app = Host.start(true);
		// A separate String with the same text still matches the existing state, so it is not
		// added again. A transition to the unknown "Nowhere" is refused.
		assertFalse(app.pageManager.addState(new String("Options")));
		assertFalse(app.pageManager.addTransition("Options", 9, null, "Nowhere"));

		app.pageManager.addAndEnter("Main Page");
		assertEquals("Main Page", Host.page(app));
	}

	@Test
	public void pauseIsASubStateThatReturnsToItsLevel() throws Exception
	{
		GameApp app = toFirstLevel();
		GameCanvas2 level = app.stage.getCurrent();

		// Inputs are sent as the hash code of their name. The current state stays Game while the
		// pause page goes on top.
		app.pageManager.onInput("PAUSE".hashCode());
		Host.frames(app, 1);
		assertEquals("Game", Host.page(app));
		assertEquals("In Game pause", ((GameCanvas2)app.stage.entries.lastElement()).pageName);

		Host.press(app, Canvas.RIGHT);
		assertEquals(1, app.stage.entries.size());
		assertEquals(level, app.stage.getCurrent());
	}

	@Test
	public void conditionsChooseBetweenTransitionsOnTheSameKey() throws Exception
	{
		GameApp app = toFirstLevel();
		app.pageManager.onInput("GAME_OVER".hashCode());
		Host.frames(app, 1);
		assertEquals("GameOver", Host.page(app));

		// With a fresh score of 0, RIGHT on GameOver goes back to the Main Page. With score 100,
		// the IsNewRecord condition picks the NewRecord transition instead.
		Host.press(app, Canvas.RIGHT);
		assertEquals("Main Page", Host.page(app));

		app = toFirstLevel();
		app.progress.score = 100;
		app.pageManager.onInput("GAME_OVER".hashCode());
		Host.frames(app, 1);
		Host.press(app, Canvas.FIRE);
		assertEquals("NewRecord", Host.page(app));
	}
}

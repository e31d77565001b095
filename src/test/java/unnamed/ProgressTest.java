/*
 * Checks GameProgress directly and through a started app: where a high score lands, named
 * conditions, and advancing levels across sections up to the game's end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ProgressTest
{
	@Test
	public void aHighScoreTakesItsRankAndPushesTheRestDown()
	{
		GameProgress progress = new GameProgress();
		progress.initialize();
		progress.score = 5;
		// A score of 5 returns 0 and leaves the fresh table's third name, CCC, in place.
		assertEquals(0, progress.addHighScore("LOW"));
		assertEquals("CCC", progress.getHighScoreName(2));

		progress.score = 25;
		assertEquals(1, progress.addHighScore("MID"));
		// A score of 25 lands between 30 and 20, and CCC drops off the three-entry table.
		assertEquals("AAA 30 MID 25 BBB 20", progress.getHighScoreName(0) + " " + progress.getHighScore(0) + " " + progress.getHighScoreName(1) + " " + progress.getHighScore(1) + " " + progress.getHighScoreName(2) + " " + progress.getHighScore(2));
	}

	@Test
	public void conditionsAnswerAndAnUnknownOneFails() throws Exception
	{
		GameApp app = Host.start(true);
		app.progress.score = 10;
		// On a fresh store, 10 is not a new record but 11 is.
		assertFalse(app.progress.evaluateCondition("IsNewRecord"));
		app.progress.score = 11;
		assertTrue(app.progress.evaluateCondition("IsNewRecord"));
		assertTrue(app.progress.evaluateCondition("IsNotGameEnd"));

		try
		{
			app.progress.evaluateCondition("IsWhatever");
			fail();
		}
		catch (RuntimeException err)
		{
			// An unknown condition name throws a RuntimeException with this exact message.
			assertEquals("!FunctionIsWhatever(Cannot find) ", err.getMessage());
		}
	}

	@Test
	public void advanceMovesToTheNextSectionAndEndsAfterTheLastLevel()
	{
		GameProgress progress = new GameProgress();
		progress.setLevel(2);
		// From level 2, the first advance only moves the step. The second moves into episode 1 at
		// step 4. After level 12, advance returns false, the episode becomes 4 and IsNotGameEnd
		// turns false.
		assertTrue(progress.advance());
		assertEquals(3, progress.getStep());
		assertTrue(progress.advance());
		assertEquals(1, progress.episode);
		assertEquals(4, progress.getStep());

		progress.setLevel(12);
		assertFalse(progress.advance());
		assertEquals(4, progress.episode);
		assertFalse(progress.evaluateCondition("IsNotGameEnd"));
	}
}

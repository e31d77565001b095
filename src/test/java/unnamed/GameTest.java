/*
 * Drives a level through Host frame by frame and checks the paddle, the launch, clearing a level,
 * losing the ball, the time limit, pausing and the last level. It also checks Sprite2 on its own:
 * brick bounce normals, the vector bounce, tinting and drawing tiles. Level tests begin at
 * StateGraphTest.toFirstLevel, which picks Easy, and most cut the bricks down to one so the end
 * comes within a few frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest
{
	static GameScreen level(GameApp app)
	{
		// Casts the current page's screen, so it is only valid while a level page is current.
		return (GameScreen)app.stage.getCurrent().screen;
	}

	// one brick left, just above the ball, and the ball launched at it with fire
	static void launchAtTheLastBrick(GameApp app)
	{
		GameScreen level = level(app);
		Sprite2 brick = (Sprite2)level.bricks.elementAt(0);
		// Keeps only the first brick, then puts it 30 pixels above the resting ball, so the
		// launched ball, which always starts upward, reaches it soon.
		level.bricks.setSize(1);
		brick.setPosition(level.ball.getX(), level.ball.getY() - 30);
		Host.press(app, Canvas.FIRE);
	}

	static boolean playUntil(GameApp app, String page)
	{
		// Stops after at most 200 frames, 10 seconds at FRAME 0.05, and reports whether the page
		// was reached.
		for (int i = 0; i < 200 && !page.equals(Host.page(app)); i++)
		{
			Host.frames(app, 1);
		}

		return page.equals(Host.page(app));
	}

	@Test
	public void keysMoveThePaddleAndALevelClearedLeadsToTheNext() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		GameScreen level = level(app);
		assertEquals(18, level.bricks.size());
		float start = level.paddle.getX();

		app.pointer.setKey(Canvas.LEFT);
		Host.frames(app, 5);
		app.pointer.releaseKey(Canvas.LEFT);
		// The 120 is 3 × 40, the Easy speed, as in GameScreen's paddle velocity. Over 5 frames of
		// 0.05 s the paddle moves 30 units left before scaling.
		assertEquals(start - 5 * Host.FRAME * 120 * GameScale.getScaleX(), level.paddle.getX(), 0.01F);
		// A ball not yet launched sits centred on the paddle.
		assertEquals(level.paddle.getCenterX(), level.ball.getCenterX(), 0.5F);

		launchAtTheLastBrick(app);
		assertTrue(playUntil(app, "EndLevel"));
		assertEquals(11, app.progress.score);
		assertEquals(1, app.progress.getStep());
		Host.press(app, Canvas.RIGHT);
		assertEquals("Game2", Host.page(app));
	}

	@Test
	public void theBallLostBelowThePaddleEndsTheGame() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		GameScreen level = level(app);
		((Sprite2)level.bricks.elementAt(0)).setPosition(0, 0);
		level.bricks.setSize(1);
		Host.press(app, Canvas.FIRE);
		assertTrue(level.ball.getVelocityY() < 0);

		assertTrue(playUntil(app, "GameOver"));
		assertTrue(level.ball.dead);
	}

	@Test
	public void aBallFallingOntoThePaddleGoesBackUpToTheBricks() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		GameScreen level = level(app);
		Sprite2 lowest = (Sprite2)level.bricks.lastElement();
		// Taken before the bricks are cut, from the last brick in the list.
		float bricks = lowest.getY() + lowest.getHeight();
		((Sprite2)level.bricks.elementAt(0)).setPosition(0, 0);
		level.bricks.setSize(1);

		// just over the paddle, coming down as fast as it was launched: a frame takes it past the paddle's height
		level.ball.setPosition(level.paddle.getX() + 4, level.paddle.getY() - level.ball.getHeight() - 1);
		level.ball.setVelocity(0, 7 * app.progress.speed);
		// Starts at the screen height, so any rising position lowers it.
		float highest = GameApp.getScaledHeight();

		for (int i = 0; i < 30; i++)
		{
			Host.frames(app, 1);

			if (level.ball.getVelocityY() < 0)
			{
				highest = Math.min(highest, level.ball.getY());
			}
		}

		// After the bounce, the ball must rise above where the lowest brick row ended.
		assertTrue(highest < bricks);
	}

	@Test
	public void theTimeLimitEndsTheGame() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		// The limit is one second past the level's current time. After 19 frames (0.95 s) the
		// level is still running. Three more frames pass the limit, and the GAME_OVER input has
		// changed the page.
		app.progress.timeLimit = level(app).time + 1;
		Host.frames(app, 19);
		assertEquals("Game", Host.page(app));
		Host.frames(app, 3);
		assertEquals("GameOver", Host.page(app));
	}

	@Test
	public void pausingHoldsTheLevelAndContinueResumesIt() throws Exception
	{
		GameApp app = StateGraphTest.toFirstLevel();
		GameScreen level = level(app);
		Host.press(app, Canvas.FIRE);
		Host.press(app, Canvas.GAME_A);
		// The pause page is pushed over the level, which stays current underneath.
		assertEquals("In Game pause", ((GameCanvas2)app.stage.entries.lastElement()).pageName);

		float y = level.ball.getY();
		Host.press(app, Canvas.LEFT);
		Host.frames(app, 10);
		// While the pause is on top, isRunning is false, so the launched ball stays where it was.
		assertEquals(y, level.ball.getY(), 0F);

		Host.press(app, Canvas.RIGHT);
		// Continuing pops the pause page, and the next frame moves the ball again.
		assertEquals(1, app.stage.entries.size());
		Host.frames(app, 1);
		assertTrue(y != level.ball.getY());

		app.pause();
		Host.frames(app, 1);
		assertEquals("In Game pause", ((GameCanvas2)app.stage.entries.lastElement()).pageName);
	}

	@Test
	public void theLastLevelWonEndsTheGame() throws Exception
	{
		GameApp app = MenuTest.toMainPage(true);
		// From level 12 the level select reaches Game13. DOWN chooses Hard, which sets speed 60.
		app.progress.setLevel(12);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.DOWN);
		Host.press(app, Canvas.RIGHT);
		Host.press(app, Canvas.RIGHT);
		assertEquals("Game13", Host.page(app));
		assertEquals(60F, app.progress.speed, 0F);

		launchAtTheLastBrick(app);
		assertTrue(playUntil(app, "EndGame"));
		assertEquals(4, app.progress.episode);
		assertEquals(10, app.progress.score);
	}

	@Test
	public void aBrickBouncesTheBallAwayFromTheSideItWasHitOn()
	{
		Sprite2 brick = new Sprite2();
		brick.setScaleX(1);
		brick.setScaleY(1);
		brick.setCellsWide(20);
		brick.setCellsHigh(10);
		brick.setPosition(50, 50);
		Sprite2 ball = new Sprite2();
		ball.setScaleX(1);
		ball.setScaleY(1);
		ball.setCellsWide(4);
		ball.setCellsHigh(4);

		// above, below, left of and right of the brick, each moving into it
		float[][] cases = { { 57, 47, 10, 20 }, { 57, 58, -10, -20 }, { 47, 53, 20, 10 }, { 68, 53, -20, -10 } };
		float[][] normals = { { 0, 1 }, { 0, -1 }, { -1, 0 }, { 1, 0 } };

		for (int i = 0; i < cases.length; i++)
		{
			ball.setPosition(cases[i][0], cases[i][1]);
			ball.setVelocity(cases[i][2], cases[i][3]);
			assertTrue(brick.collides(ball, true));
			assertEquals(normals[i][0], brick.collisionNormal.x, 0F);
			assertEquals(normals[i][1], brick.collisionNormal.y, 0F);
			assertEquals(22.36F, ball.velocity.length(), 0.1F);
		}

		// The ball's left edge at 80 is past the brick's right edge at 70, so they don't collide.
		ball.setPosition(80, 53);
		assertFalse(brick.collides(ball, true));
	}

	@Test
	public void theBounceOffATopKeepsTheSpeedAndTurnsTheBallUp()
	{
		Vec3 fall = new Vec3();
		fall.set(30, 40, 0);
		Vec3 up = new Vec3();
		up.set(0, 1, 0);

		// A fall of (30,40) has length 50. Against an upward normal, the result keeps that length
		// and points up (negative y), for either sideways sign.
		Vec3 bounce = Vec3.computeAngle(fall, up);
		assertEquals(50, bounce.length(), 0.1F);
		assertTrue(bounce.y < 0);

		fall.set(-30, 40, 0);
		assertTrue(Vec3.computeAngle(fall, up).y < 0);
	}

	@Test
	public void aTintIsKeptOnLoadAndReplacedOnChange() throws Exception
	{
		Host.start(false);
		Sprite2 ball = new Sprite2();
		// A tint set before the image loads is applied on load; setting -1 afterwards gives a
		// different pixel.
		ball.setTint(0xFF808080);
		ball.loadImage("Ball.png");
		int[] pixel = new int[1];
		ball.bitmap.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFF101010, pixel[0]);

		ball.setTint(-1);
		ball.bitmap.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFF202020, pixel[0]);
	}

	@Test
	public void tilesWiderThanHighLeaveNoGapBetweenRows() throws Exception
	{
		Host.start(false);
		Sprite2 tiles = new Sprite2();
		tiles.loadImage("TilesGame.png");
		// Halving the cell height makes the cells wider than high. The pixel just below the first
		// row, at y = getHeight(), must already belong to a tile.
		tiles.setCellsHigh(tiles.cellsWide / 2);
		tiles.ensureBitmap();
		Image screen = Image.createImage(GameApp.getScaledWidth(), GameApp.getScaledHeight());
		tiles.draw(screen.getGraphics());

		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 1, tiles.getHeight(), 1, 1);
		assertEquals(0xFFD0E4D0, pixel[0]);
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the game: one level a page ("Game" ... "Game13"); the ball, launched from the paddle,
// falls under gravity and breaks the page's bricks
public final class GameScreen extends BaseScreen
{
	public Vector		bricks		= new Vector();
	public Sprite2		paddle;
	public ChainSprite	ball;
	public int			direction;
	public float		time;
	public boolean		over;

	// the page's bricks and paddle are played here, where the screen draws them
	public void handleEvent(Event evt)
	{
		// Only placements labelled Brick or Paddle are taken over; every other placement is left
		// to the page.
		if (evt.target.label.equals("Brick") || evt.target.label.equals("Paddle"))
		{
			Sprite2 sprite = ((Sprite)evt.target).image;
			sprite.setPosition(evt.target.frame.x, evt.target.frame.y);
			((Sprite)evt.target).image = null;

			if (evt.target.label.equals("Paddle"))
			{
				paddle = sprite;
			}
			else
			{
				bricks.addElement(sprite);
			}
		}
	}

	public void onEnter()
	{
		ball = new ChainSprite();
		ball.loadImage("Ball.png");
		SoundPlayer.getOrCreate("/Data/Snd/game.mid").play(false);
	}

	public void onExit()
	{
		SoundPlayer.getOrCreate("/Data/Snd/game.mid").stop();
		super.onExit();
	}

	// the level stands still once it is over or while another page (the pause) is over it
	private boolean isRunning()
	{
		return !over && GameApp.getInstance().stage.entries.lastElement() == page;
	}

	private void fire(String input)
	{
		GameApp.getInstance().pointer.clear();
		// Inputs are matched by the String hash, so the name must hash like the one the transition
		// was added with.
		GameApp.getInstance().pageManager.onInput(input.hashCode());
	}

	public void onPause()
	{
		if (isRunning())
		{
			fire("PAUSE");
		}
	}

	// left and right are kept while held; fire launches the ball, GAME_A pauses
	public boolean acceptKey(int code)
	{
		if (!isRunning())
		{
			return true;
		}

		// 9 and 10 are the left and right key values. The direction lasts until the next update,
		// which clears it.
		if (9 == code || 10 == code)
		{
			direction = 9 == code ? -1 : 1;
			return false;
		}

		// Fire only launches a resting ball, up and to the right: at speed 40 the velocity is (40,
		// -280).
		if (0 == code && !ball.moving)
		{
			ball.setVelocity(GameApp.getInstance().progress.speed, -7.0F * GameApp.getInstance().progress.speed);
		}
		else if (1 == code)
		{
			fire("PAUSE");
		}

		return true;
	}

	public void update(float elapsed)
	{
		if (!isRunning())
		{
			return;
		}

		GameProgress progress = GameApp.getInstance().progress;
		time += elapsed;

		paddle.setVelocity(3.0F * progress.speed * direction, 0.0F);
		// direction is cleared every frame, so the paddle moves only while a key keeps setting it.
		direction = 0;
		paddle.animate(elapsed);
		// This keeps the paddle inside [0, screen width - paddle width].
		paddle.setX(Math.max(0.0F, Math.min(paddle.getX(), GameApp.getScaledWidth() - paddle.getWidth())));

		if (!ball.moving)
		{
			// A resting ball rides centred on top of the paddle.
			ball.setPosition(paddle.getCenterX() - ball.getWidth() / 2.0F, paddle.getY() - ball.getHeight());
		}

		// The bottom is taken before animate so the paddle test can tell that the ball crossed the
		// paddle's top during this frame.
		float bottom = ball.getY() + ball.getHeight();
		ball.animate(elapsed);

		if (ball.getX() < 0.0F || ball.getX() + ball.getWidth() > GameApp.getScaledWidth())
		{
			ball.setVelocityX(ball.getX() < 0.0F ? MathUtil.abs(ball.getVelocityX()) : -MathUtil.abs(ball.getVelocityX()));
		}

		if (ball.getY() < 0.0F)
		{
			ball.setVelocityY(MathUtil.abs(ball.getVelocityY()));
		}

		// a ball that comes down onto the paddle this frame goes back up as fast as it was launched
		if (ball.getVelocityY() > 0.0F && bottom <= paddle.getY() && ball.getY() + ball.getHeight() >= paddle.getY() && ball.getX() + ball.getWidth() >= paddle.getX() && ball.getX() <= paddle.getX() + paddle.getWidth())
		{
			ball.setVelocityY(-7.0F * progress.speed);
		}

		for (int i = 0; i < bricks.size(); ++i)
		{
			Sprite2 brick = (Sprite2)bricks.elementAt(i);

			if (brick.collides(ball, true))
			{
				bricks.removeElement(brick);
				progress.addScore(10);
				SoundPlayer.getOrCreate("/Data/Snd/explosion1.wav").play(true);
				// At most one brick breaks per frame. Stopping here also avoids walking a Vector
				// that just shrank.
				break;
			}
		}

		// the ball never moves sideways faster than the paddle can follow it
		ball.setVelocityX(Math.max(-2.0F * progress.speed, Math.min(ball.getVelocityX(), 2.0F * progress.speed)));

		if (ball.getY() > GameApp.getScaledHeight())
		{
			ball.registerHit(true);
		}

		// Clearing is tested before loss, so breaking the last brick on the frame the ball dies
		// still wins the level.
		if (0 == bricks.size())
		{
			over = true;
			fire(progress.advance() ? "END_LEVEL" : "END_GAME");
		}
		else if (ball.dead || time > progress.timeLimit)
		{
			over = true;
			fire("GAME_OVER");
		}
	}

	public void render(Graphics gr)
	{
		for (int i = 0; i < bricks.size(); ++i)
		{
			((Sprite2)bricks.elementAt(i)).draw(gr);
		}

		paddle.draw(gr);
		ball.draw(gr);

		gr.setColor(0);
		// Score, then the remaining seconds, truncated toward zero.
		gr.drawString(GameApp.getInstance().progress.score + "  " + (int)(GameApp.getInstance().progress.timeLimit - time), 2, 2, Graphics.TOP | Graphics.LEFT);
	}
}

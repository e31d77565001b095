/*
 * Starts GameApp with this canvas's size, then loops update, input, render, flush and a 30 ms
 * sleep until handleInput returns false, which ends the midlet. Keys reach the app's pointer as
 * game actions; hiding the canvas pauses the app.
 */
package main;

import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameApp;

// the game's canvas: hands GameApp its sizes and keys, and runs it frame by frame
public final class GameLoop extends GameCanvas implements Runnable
{
	private final CKIMainClosure midlet;

	public GameLoop(CKIMainClosure midlet)
	{
		// false keeps key events flowing to keyPressed and keyReleased.
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public void run()
	{
		GameApp.setCanvas(this);
		GameApp.setBaseWidth(getWidth());
		GameApp.setBaseHeight(getHeight());
		GameApp.setBonus(0);
		GameApp app = new GameApp();
		GameApp.setScreenWidth(getWidth());
		GameApp.setScreenHeight(getHeight());
		app.start();

		long last = System.currentTimeMillis();

		while (true)
		{
			long now = System.currentTimeMillis();
			// seconds since the last frame: 45 ms gives 0.045.
			float elapsed = (now - last) / 1000F;
			last = now;

			app.update(elapsed);

			if (!app.handleInput(elapsed))
			{
				break;
			}

			app.render(getGraphics());
			flushGraphics();

			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException err)
			{
			}
		}

		midlet.notifyDestroyed();
	}

	protected void keyPressed(int keyCode)
	{
		GameApp.getInstance().pointer.setKey(getGameAction(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		GameApp.getInstance().pointer.releaseKey(getGameAction(keyCode));
	}

	protected void hideNotify()
	{
		GameApp.getInstance().pause();
	}
}

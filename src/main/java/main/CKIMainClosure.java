package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameApp;

// the MIDlet the host starts: it shows the game's canvas and runs its loop
public final class CKIMainClosure extends MIDlet
{
	private GameLoop loop;

	protected void startApp()
	{
		// startApp runs again when the app resumes after pauseApp, so the null check keeps one
		// loop and one thread.
		if (null == loop)
		{
			loop = new GameLoop(this);
			Display.getDisplay(this).setCurrent(loop);
			new Thread(loop).start();
		}
	}

	protected void pauseApp()
	{
		GameApp.getInstance().pause();
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}

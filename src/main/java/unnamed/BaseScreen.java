package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseScreen
{
	public GameCanvas2	overlay;

	public void onEnter()
	{
	}

	public void onExit()
	{
		this.overlay = null;
	}

	public void onResume()
	{
	}

	public boolean acceptKey(int code)
	{
		return true;
	}

	public void onCommand(String command)
	{
	}

	public void update(float elapsed)
	{
	}

	public void handlePointer(float deltaTime)
	{
	}

	public void render(Graphics gr)
	{
	}

	public void dispose()
	{
	}

	public void handleEvent(Event evt)
	{
	}
}

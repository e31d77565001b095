/*
 * Base screen whose hooks for lifecycle, input, update, drawing and events do nothing by default;
 * acceptKey admits every key, and onExit drops the page link.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseScreen
{
	public GameCanvas2	page;

	public void onEnter()
	{
	}

	public void onExit()
	{
		this.page = null;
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

	public void onPause()
	{
	}

	public void handleEvent(Event evt)
	{
	}
}

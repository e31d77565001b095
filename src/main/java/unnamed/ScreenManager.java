/*
 * Keeps entries, the ordered list of open pages (GameCanvas2), each of which may hold a BaseScreen
 * chosen by its page name. showScreen finds or creates a page, calls enter and then the screen's
 * onEnter, and appends the page. hideScreen removes the page, then calls exit and onExit. Both
 * clear loaded images. Keys, update, tick and paint go to every open page in list order, so later
 * pages are painted after earlier ones. The current page is the one whose name matches the page
 * manager's current name.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenManager
{	
	/**
	 * The listed menu names map to MenuScreen, and other names starting with Game map to
	 * GameScreen. GameOver names, and anything else, get no screen. The GameOver test must come
	 * before the Game prefix test, which those names would otherwise match.
	 */
	private static BaseScreen createScreenFor(String name)
	{
		if (name.equals("Main Page") || name.equals("Options") || name.equals("Customer") || name.equals("In Game pause") || name.equals("HiScore") || name.equals("NewRecord") || name.equals("Loading Screen") || name.equals("Start Page") || name.equals("Choose Diff") || name.equals("Preloading") || name.equals("EndGame") || name.equals("EndLevel"))
		{
			return new MenuScreen();
		}
		
		if (name.startsWith("GameOver"))
		{
			return null;
		}
		
		if (name.startsWith("Game"))
		{
			return new GameScreen();
		}
		
		return null;
	}
	
	/**
	 * Looks first in open entries, then in pending, and otherwise builds a new page whose screen
	 * links back to it. A page found in pending is returned but stays in pending.
	 */
	private GameCanvas2 getOrCreateEntry(String name)
	{
		GameCanvas2 entry = findEntry(name);
		
		if (null != entry)
		{
			return entry;
		}
		
		entry = null;
		
		int idx = 0;
		
		while (idx < pending.size())
		{
			entry = (GameCanvas2)pending.elementAt(idx);
			
			if (entry.pageName.equals(name))
			{
				break;
			}
			
			entry = null;
			idx += 1;
		}
		
		if  (null == entry)
		{
			entry = new GameCanvas2();
			entry.setName(name);
			
			BaseScreen screen = createScreenFor(name);
			entry.screen = screen;
			
			if (null != screen)
			{
				screen.page = entry;
			}
		}

		return entry;
	}
	
	private GameCanvas2 findEntry(String name)
	{
		GameCanvas2 current = null;
		int idx = 0;
		
		while (idx < entries.size())
		{
			current = (GameCanvas2)entries.elementAt(idx);

			if (current.pageName.equals(name))
			{
				return current;
			}

			idx += 1;
		}

		return null;
	}
	
	/**
	 * Removes only the first page with the name and reports whether one was found.
	 */
	private boolean removeEntry(String name)
	{
		GameCanvas2 entry = null;
		int idx = 0;
		
		while (idx < entries.size())
		{
			entry = (GameCanvas2)entries.elementAt(idx);
			
			if (entry.pageName.equals(name))
			{
				entries.removeElement(entry);
				
				return true;
			}
			
			entry = null;
			idx += 1;
		}

		return false;
	}
	
	public final BaseScreen getCurrentScreen()
	{
		GameCanvas2 entry = getCurrent();
		
		if (null != entry)
		{
			return entry.screen;
		}
		
		return null;
	}
	
	/**
	 * Returns null when the current name is not among the open pages.
	 */
	public final GameCanvas2 getCurrent()
	{
		return findEntry(GameApp.getInstance().pageManager.getCurrentName());
	}
	
	public final void showScreen(String name)
	{
		GameCanvas2 entry = getOrCreateEntry(name);
		entry.enter();
		BaseScreen screen = entry.screen;
		
		if (null != screen)
		{
			screen.onEnter();
		}
		
		GameApp.getInstance().resources.clearImages();
		// The page is appended even if it is already open, because getOrCreateEntry returns it
		// from entries, so the same page can appear twice.
		entries.addElement(entry);
	}
	
	public final void hideScreen(String name)
	{
		// For a name that is not open, a fresh page is built only to receive exit and onExit.
		GameCanvas2 entry = getOrCreateEntry(name);
		BaseScreen screen = entry.screen;
		removeEntry(name);
		entry.exit();
		
		if (null != screen)
		{
			screen.onExit();
		}
		
		GameApp.getInstance().resources.clearImages();
	}
	
	public final void visitAll()
	{
		int idx = 0;
		
		while (idx < entries.size())
		{
			entries.elementAt(idx);
			
			idx += 1;
		}
	}
	
	public final void pauseAll()
	{
		GameCanvas2 entry = null;
		int idx = 0;
		
		while (idx < entries.size())
		{
			entry = (GameCanvas2)entries.elementAt(idx);
			
			if (null != entry.screen)
			{
				entry.screen.onPause();
			}
			
			idx += 1;
		}
	}
	
	public final boolean handleKey(int key)
	{
		boolean handled = false;
		int idx = 0;
		
		while (idx < entries.size())
		{
			// handleKey is called before the or, so every page still sees the key after an earlier
			// page has handled it.
			handled = ((GameCanvas2)entries.elementAt(idx)).handleKey(key) || handled;
			
			idx += 1;
		}

		return handled;
	}
	
	public final void update(float delta)
	{
		int idx = 0;
		
		while (idx < entries.size())
		{
			((GameCanvas2)entries.elementAt(idx)).update(delta);
			
			idx += 1;
		}
	}
	
	public final void tick(float delta)
	{
		int idx = 0;
		
		while (idx < entries.size())
		{
			((GameCanvas2)entries.elementAt(idx)).tick(delta);
			
			idx += 1;
		}
	}
	
	public final void paint(Graphics canvas)
	{
		int idx = 0;
		
		while (idx < entries.size())
		{
			((GameCanvas2)entries.elementAt(idx)).paint(canvas);
			
			idx += 1;
		}
	}
	
	public ScreenManager()
	{
		entries = new Vector();
		pending = new Vector();
	}
	
	public Vector entries;
	
	public Vector pending;
}

/*
 * enter loads the page resource, feeds it to the shared BitReader, builds the item table and the
 * root, then walks every placed widget, listing BTN_ labels as focusable buttons and passing each
 * to the screen if one is set. handleKey moves that focus and paint marks it; tick, paint and
 * getFocused need enter to have run.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a page: the widgets read from /Data/Pages/<name>.bin and the screen that runs them
public final class GameCanvas2
{
	public String pageName;

	public BaseScreen screen;

	public boolean active;

	public ItemTable table;

	public Animation root;

	public Vector buttons;

	public int focus;

	public final void setName(String name)
	{
		pageName = "" + name;
	}

	public final void enter()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try
		{
			InputStream in = getClass().getResourceAsStream("/Data/Pages/" + pageName + ".bin");
			byte[] buffer = new byte[512];
			int count;

			while (-1 != (count = in.read(buffer)))
			{
				bytes.write(buffer, 0, count);
			}

			in.close();
		}
		catch (Exception err)
		{
			// a missing resource leaves in null, so the read throws and ends here; parsing then
			// runs on the bytes gathered so far, possibly none.
			ErrorHandler.handleError("!File \"" + pageName + "\"(Cannot find under /Data/Pages/ dir)", err);
		}

		byte[] data = bytes.toByteArray();
		BitReader.getInstance().setData(data, data.length);
		// the item table goes first because the page data stores it ahead of the placements.
		table = new ItemTable(this);
		table.readItems();
		root = new Animation(this);
		root.load();

		buttons = new Vector();
		focus = 0;
		active = true;
		handOn(root.events);
	}

	// every placed widget, nested ones too, goes to the screen; buttons take the focus in order
	private void handOn(Vector events)
	{
		int idx = 0;

		while (idx < events.size())
		{
			Event event = (Event)events.elementAt(idx);

			if (event.target.label.startsWith("BTN_"))
			{
				buttons.addElement(event.target);
			}

			if (null != screen)
			{
				screen.handleEvent(event);
			}

			if (null != event.children)
			{
				handOn(event.children);
			}

			idx += 1;
		}
	}

	public final void exit()
	{
		root = null;
		table = null;
		buttons = null;
		active = false;
	}

	public final void close()
	{
		exit();
	}

	public final boolean handleKey(int key)
	{
		if (null == screen)
		{
			return true;
		}

		boolean used = screen.acceptKey(key);

		// the screen sees each key first; 7 and 8 then step the focus within 0..buttons.size()-1,
		// so with three buttons key 8 leaves focus 2 unchanged.
		if (7 == key && focus > 0)
		{
			focus -= 1;
		}
		else if (8 == key && focus < buttons.size() - 1)
		{
			focus += 1;
		}

		return used;
	}

	public final Widget getFocused()
	{
		if (focus < buttons.size())
		{
			return (Widget)buttons.elementAt(focus);
		}

		return null;
	}

	public final void update(float elapsed)
	{
		if (null != screen)
		{
			screen.update(elapsed);
		}
	}

	public final void tick(float elapsed)
	{
		if (active)
		{
			root.update(elapsed);
			root.advance();
		}
	}

	public final void paint(Graphics g)
	{
		root.paint(g);

		Widget focused = getFocused();

		if (null != focused)
		{
			g.setColor(0xFF0000);
			// a small triangle pointing right, ending 3 px left of the button's frame.
			g.fillTriangle(focused.frame.x - 10, focused.frame.y, focused.frame.x - 10, focused.frame.y + 8, focused.frame.x - 3, focused.frame.y + 4);
		}

		if (null != screen)
		{
			screen.render(g);
		}
	}
}

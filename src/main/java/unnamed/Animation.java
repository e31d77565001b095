/*
 * Keeps the widgets placed inside one sprite, each wrapped in an Event, and drives them. load
 * reads placements from the shared GameScale.reader until a chunk with count zero. advance and
 * update step each placed widget. paint draws the sprite's own image and then each visible widget
 * at its frame. load needs the reader positioned at the placements and page.table already filled
 * with the definitions the ids index. The copy constructor builds fresh widgets, so two animations
 * never share an Event.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a sprite's timeline: the widgets placed inside it, read up to its end chunk
public final class Animation
{
	/**
	 * When set and its Sprite has an image, paint draws that image first, under every placed
	 * widget.
	 */
	public Event scene;

	public Listener viewState;

	/**
	 * Events in load order, which is also paint order, so a later placement draws over an earlier
	 * one.
	 */
	public Vector events;

	private final GameCanvas2 page;

	public Animation(GameCanvas2 entry)
	{
		page = entry;
		events = new Vector();
	}

	public Animation(Animation other)
	{
		this(other.page);

		int idx = 0;

		while (idx < other.events.size())
		{
			events.addElement(new Event(copyOf(((Event)other.events.elementAt(idx)).target)));
			idx += 1;
		}
	}

	/**
	 * Anything that is not a Sprite is cast to TextLabel, so any other Widget subtype throws
	 * ClassCastException here.
	 */
	private static Widget copyOf(Widget widget)
	{
		if (widget instanceof Sprite)
		{
			return new Sprite((Sprite)widget);
		}

		return new TextLabel((TextLabel)widget);
	}

	// each placement: definition id, position in twips, instance name
	public final void load()
	{
		ChunkHeader header = new ChunkHeader();
		header.readNext();

		while (0 != header.count)
		{
			// The 16-bit id picks a definition in the page's item table; copying it gives each
			// placement its own widget even when one definition is placed several times.
			Widget widget = copyOf(page.table.items[GameScale.reader.readBits(16, false, true)].widget);
			widget.setFrame(new Listener(GameScale.toScaledX(GameScale.reader.readSigned(16, false, true)), GameScale.toScaledY(GameScale.reader.readSigned(16, false, true))));

			// A name is one length byte followed by that many bytes, each taken as one char.
			char[] name = new char[GameScale.reader.readBits(8, true, true)];
			int idx = 0;

			while (idx < name.length)
			{
				name[idx] = (char)GameScale.reader.readBits(8, true, true);
				idx += 1;
			}

			widget.setLabel(new String(name));
			events.addElement(new Event(widget));
			header.readNext();
		}
	}

	public final void advance()
	{
		int idx = 0;

		while (idx < events.size())
		{
			((Event)events.elementAt(idx)).target.update();
			idx += 1;
		}
	}

	/**
	 * Only Sprites receive the elapsed time; text labels are passed over.
	 */
	public final void update(float elapsed)
	{
		int idx = 0;

		while (idx < events.size())
		{
			Widget widget = ((Event)events.elementAt(idx)).target;

			if (widget instanceof Sprite)
			{
				((Sprite)widget).animate(elapsed);
			}

			idx += 1;
		}
	}

	// the sprite's own image, then its visible widgets, each where it stands
	public final void paint(Graphics g)
	{
		if (null != scene && null != ((Sprite)scene.target).image)
		{
			((Sprite)scene.target).image.draw(g);
		}

		int idx = 0;

		while (idx < events.size())
		{
			Widget widget = ((Event)events.elementAt(idx)).target;

			if (widget.visible)
			{
				// Moves the origin to the widget's frame, then restores it, so each widget is
				// drawn relative to the sprite and offsets don't pile up.
				g.translate(widget.frame.x, widget.frame.y);
				widget.paint(g);
				g.translate(-widget.frame.x, -widget.frame.y);
			}

			idx += 1;
		}
	}
}

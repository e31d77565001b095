package unnamed;

import java.util.Vector;

// one placed widget in a page's tree; a sprite's own placed widgets are its children
public final class Event extends TreeNode
{
	public Widget target;

	public Event(Widget widget)
	{
		target = widget;
		widget.setContainer(this);

		if (widget instanceof Sprite)
		{
			Vector placed = ((Sprite)widget).animation.events;
			int idx = 0;

			while (idx < placed.size())
			{
				addChild((Event)placed.elementAt(idx));
				idx += 1;
			}
		}
	}
}

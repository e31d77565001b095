/*
 * A base widget holding frame, skin, label, depth, scale, state, container and visibility. paint,
 * update and setScale do nothing here, and every is-query returns false, for subclasses to
 * override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Widget extends ErrorHandler
{	
	public void paint(Graphics canvas)
	{
		
	}
	
	public void update()
	{
		
	}
	
	// -- Setters --
	public void setContainer(Event pageEvent)
	{
		container = pageEvent;
	}
	
	public void setFrame(Listener position)
	{
		frame = position;
	}
	
	public void setLabel(String string)
	{
		// Concatenating onto an empty string turns a null argument into the text null.
		label = "" + string;
	}
	
	public void setScale(float factor)
	{
		
	}
	
	// -- Accessors --
	public boolean isEnabled()
	{
		return false;
	}
	
	public boolean isSelectable()
	{
		return false;
	}
	
	public boolean isPressable()
	{
		return false;
	}
	
	public boolean isDraggable()
	{
		return false;
	}
	
	public boolean isFinished()
	{
		return false;
	}
	
	public Widget()
	{
		label = new String();
		state = 0;
		container = null;
		visible = true;
	}
	
	/**
	 * Fields are copied by reference except container, which is reset to null, so the copy starts
	 * outside any container.
	 */
	public Widget(Widget widget)
	{
		frame = widget.frame;
		skin = widget.skin;
		label = widget.label;
		
		depth = widget.depth;
		scale = widget.scale;
		state = widget.state;
		container = null;
		visible = widget.visible;
	}
	
	public Listener frame;
	
	public Skin skin;
	
	public String label;
	
	public int depth;
	
	public float scale;
	
	public int state;
	
	public Event container;
	
	public boolean visible;
}

package unnamed;

// where a widget stands inside its parent, in pixels
public final class Listener
{
	public int x;

	public int y;

	public Listener(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}

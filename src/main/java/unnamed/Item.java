package unnamed;

// one definition of a page's item table: a sprite or a text
public final class Item
{
	// chunk code of a text definition; every other definition is a sprite
	public static final int TEXT = 37;

	public Widget widget;

	private final GameCanvas2 owner;

	public Item(GameCanvas2 page)
	{
		owner = page;
	}

	public final void read()
	{
		ChunkHeader header = new ChunkHeader();
		header.readHeader(false);

		if (TEXT == header.count)
		{
			TextLabel text = new TextLabel();
			text.readBody();
			widget = text;
		}
		else
		{
			Sprite sprite = new Sprite(owner);
			sprite.load();
			widget = sprite;
		}
	}
}

package unnamed;

public final class ItemTable
{
	public Item[] items;

	public int count;

	public final void readItems()
	{
		count = ScreenScale.scaleListener.readBits(8, true, true);

		if (255 == count)
		{
			count = ScreenScale.scaleListener.readBits(16, false, true);
		}
		
		items = new Item[count];

		int i = 0;

		while (i < count)
		{
			items[i] = new Item(owner);
			items[i].read();
			++i;
		}
	}
	
	public ItemTable(LevelData level)
	{
		owner = level;
	}
	
	private final LevelData owner;
}

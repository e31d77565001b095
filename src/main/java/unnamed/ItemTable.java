/*
 * Builds the items array from the shared GameScale.reader: it reads a count, then each new Item
 * reads its own data in turn.
 */
package unnamed;

public final class ItemTable
{
	public Item[] items;

	public int count;

	public final void readItems()
	{
		count = GameScale.reader.readBits(8, true, true);

		// An 8-bit value of 255 means the real count follows in 16 bits.
		if (255 == count)
		{
			count = GameScale.reader.readBits(16, false, true);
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
	
	public ItemTable(GameCanvas2 level)
	{
		owner = level;
	}
	
	private final GameCanvas2 owner;
}

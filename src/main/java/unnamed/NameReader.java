/*
 * Abstract base; each subclass gives its own read with no arguments.
 */
package unnamed;

public abstract class NameReader
{
	public abstract void read();
}

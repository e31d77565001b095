/*
 * Reports an unsupported action through ErrorHandler with a fixed message.
 */
package unnamed;

public final class UnsupportedAction
{
	public static void reportUnsupported()
	{
		ErrorHandler.throwError("Action not supported!!");
	}
}

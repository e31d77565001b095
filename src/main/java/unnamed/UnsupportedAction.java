package unnamed;

import java.util.Vector;

public final class UnsupportedAction
{
	public UnsupportedAction()
	{
		new Vector();
	}

	public static void reportUnsupported()
	{
		ErrorHandler.throwError("Action not supported!!");
	}
}

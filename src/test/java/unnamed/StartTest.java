/*
 * Checks the boot sequence on an emptied store: the Preloading page, the three loading captions in
 * order, the Start Page with its version text, and the Start Page's two ways out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsTheLoadingTextsThenTheStartPage() throws Exception
	{
		GameApp app = Host.start(true);
		assertEquals("Preloading", Host.page(app));

		Vector seen = new Vector();

		// Runs at most 100 frames and records each distinct loading caption once, in the order
		// seen.
		for (int i = 0; i < 100 && !"Start Page".equals(Host.page(app)); i++)
		{
			Host.frames(app, 1);

			if ("Loading Screen".equals(Host.page(app)) && !seen.contains(Host.caption(app, "TXT_Loading")))
			{
				seen.addElement(Host.caption(app, "TXT_Loading"));
			}
		}

		assertEquals("[Loading., Loading.., Loading...]", seen.toString());
		assertEquals("Start Page", Host.page(app));
		assertEquals("V1.0.1", Host.caption(app, "TXT_Version"));
	}

	@Test
	public void leftOnTheStartPageSavesAndQuits() throws Exception
	{
		GameApp app = Host.start(true);
		Host.frames(app, 80);
		assertEquals("Start Page", Host.page(app));

		// press returns false because the app asks to end; leaving through QuitGame saves one
		// record.
		assertFalse(Host.press(app, Canvas.LEFT));
		assertEquals("QuitGame", Host.page(app));
		assertEquals(1, RecordStore.openRecordStore("BkOutData", false).getNumRecords());
	}

	@Test
	public void rightOnTheStartPageOpensTheMainPage() throws Exception
	{
		GameApp app = Host.start(true);
		Host.frames(app, 80);

		// RIGHT opens the Main Page, and the app keeps running.
		assertTrue(Host.press(app, Canvas.RIGHT));
		assertEquals("Main Page", Host.page(app));
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.CKIMainClosure;
import main.GameLoop;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

// the host's device in-process, and the game's own GameApp driven frame by frame on it
final class Host
{
	/**
	 * Each frame is 0.05 s, so 20 frames make a second.
	 */
	static final float FRAME = 0.05F;

	private static Graphics screen;

	static GameApp start(boolean freshStore) throws Exception
	{
		// The device is set up once per JVM; later starts reuse it and its record stores.
		if (null == screen)
		{
			List args = new ArrayList();
			// Record stores are kept in memory, so they last only as long as the JVM and are
			// shared between tests.
			args.add("--rms");
			args.add("memory");
			// The emulator field is private, hence the reflection.
			java.lang.reflect.Field field = Headless.class.getDeclaredField("emulator");
			field.setAccessible(true);
			((Common)field.get(new Headless())).initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			// the game's MIDlet, whose class the host reads resources through
			MIDletBridge.setThreadMIDletContext(new MIDletContext());
			new CKIMainClosure();
			screen = Image.createImage(176, 208).getGraphics();
		}

		if (freshStore)
		{
			// the game leaves the store open: empty it instead
			RecordStore store = RecordStore.openRecordStore("BkOutData", true);

			// Record ids start at 1; ids already deleted throw and are skipped.
			for (int id = 1; id < store.getNextRecordID(); id++)
			{
				try
				{
					store.deleteRecord(id);
				}
				catch (Exception gone)
				{
				}
			}
		}

		GameApp.setCanvas(new GameLoop(null));
		GameApp.setBaseWidth(176);
		GameApp.setBaseHeight(208);
		GameApp app = new GameApp();
		GameApp.setScreenWidth(176);
		GameApp.setScreenHeight(208);
		app.start();
		return app;
	}

	// runs frames as the loop does; false once the app has asked to end
	static boolean frames(GameApp app, int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Each frame runs update, then input, then render, as the loop does.
			app.update(FRAME);

			if (!app.handleInput(FRAME))
			{
				// Once the app asks to end, the frame is not rendered.
				return false;
			}

			app.render(screen);
		}

		return true;
	}

	// a game action (Canvas.UP, FIRE, ...) pressed for one frame, then released
	static boolean press(GameApp app, int gameAction)
	{
		app.pointer.setKey(gameAction);
		boolean running = frames(app, 1);
		app.pointer.releaseKey(gameAction);
		// The second frame lets the release be seen. The result is false if either frame ended the
		// app.
		return running && frames(app, 1);
	}

	static String page(GameApp app)
	{
		return app.pageManager.getCurrentName();
	}

	// the placed widget of that name on the page shown on top
	static Widget widget(GameApp app, String name)
	{
		GameCanvas2 page = (GameCanvas2)app.stage.entries.lastElement();
		return find(page.root.events, name);
	}

	private static Widget find(java.util.Vector events, String name)
	{
		// Depth first through the children, with null children taken as none; the first match
		// wins.
		for (int i = 0; null != events && i < events.size(); i++)
		{
			Event event = (Event)events.elementAt(i);
			Widget found = name.equals(event.target.label) ? event.target : find(event.children, name);

			if (null != found)
			{
				return found;
			}
		}

		return null;
	}

	static String caption(GameApp app, String name)
	{
		return ((TextLabel)widget(app, name)).caption;
	}
}

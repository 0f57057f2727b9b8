package net.syralia.rm.operation;

import net.syralia.dp.ddi.DDICapabilities;
import net.syralia.dp.ddi.DDIMenu;
import net.syralia.dp.ddi.DeviceDI;

/**
 * Provides a layer of intelligence to the internal DDI interface. We need
 * to check the protocol we are using for display capabilities.
 */
public class Displayer {

	/** Cached data. */
	private DeviceDI ddi;
	private DDICapabilities caps;

	public Displayer(DeviceDI ddi) {
		this.ddi = ddi;
		// Capabilities are read once, in the constructor; a null value turns off messages and
		// menus.
		caps = ddi.getCapabilities();
	}
	
	/** 
	 * Displays a message on the device that initiated the session.
	 * @param message the message to display.
	 */
	public void display(String message) throws Exception {
		// Messages are skipped without error on devices that cannot display them.
		if (caps != null && caps.hasMessages()) {
			ddi.displayMessage(message);
		}
	}

	/** 
	 * Creates a menu for the device that initiated the session.
	 * @return a menu to use, or null if not supported.
	 */
	public DDIMenu createMenu() {
		if (caps != null && caps.hasMenus()) {
			return ddi.createMenu();
		}

		return null;
	}
}

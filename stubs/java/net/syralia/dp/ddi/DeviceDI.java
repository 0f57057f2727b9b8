/*
 * Stand-in for the host server's device display interface: messages and menus on the device.
 */
package net.syralia.dp.ddi;

/**
 * Shows messages and menus on the connected device.
 */
public interface DeviceDI {

	/** @return what the device can display, or null if unknown. */
	public DDICapabilities getCapabilities();

	public void displayMessage(String message);

	/** @return a new, empty menu. */
	public DDIMenu createMenu();
}

/*
 * Stand-in for the host server's connection control connector: redirects the device and tells the
 * number it dialed.
 */
package net.syralia.dp.api;

import java.util.List;

/**
 * Controls the connection of a device.
 */
public interface EDPConnector {

	/**
	 * Sends the device to the given destinations and ends the connection.
	 * @param destinations the URLs, the primary first.
	 */
	public void redirect(List destinations);

	/** @return the number the device dialed, or null if it gave none. */
	public String getDialedNumber();
}

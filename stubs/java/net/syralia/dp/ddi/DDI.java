/*
 * Stand-in for the host server's device display connector ("connector_ddi" of a session).
 */
package net.syralia.dp.ddi;

/**
 * The display connector of a session.
 */
public interface DDI {

	/** @return the display interface of the connected device. */
	public DeviceDI getDeviceDI();
}

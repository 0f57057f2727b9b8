/*
 * Stand-in for the host server's unknown device exception: the device manager throws it for a
 * device that is not provisioned.
 */
package net.syralia.dp.api.srvint;

public class UnknownDeviceException extends Exception {
	public UnknownDeviceException(String id) {
		super("Unknown device: " + id);
	}
}

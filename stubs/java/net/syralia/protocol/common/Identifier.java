/*
 * Stand-in for the host server's device identifier type: a device ID in string form.
 */
package net.syralia.protocol.common;

public interface Identifier {
	public byte[] getBytes();

	public String toString();
}

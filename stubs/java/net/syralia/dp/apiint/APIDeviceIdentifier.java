/*
 * Stand-in for the host server's API device identifier: a device ID kept as the string given,
 * equal to another identifier with the same string.
 */
package net.syralia.dp.apiint;

import net.syralia.protocol.common.Identifier;

public class APIDeviceIdentifier implements Identifier {
	private String id;

	public APIDeviceIdentifier(String id) {
		this.id = id;
	}

	public byte[] getBytes() {
		return id.getBytes();
	}

	public int hashCode() {
		return id.hashCode();
	}

	public boolean equals(Object obj) {
		return obj instanceof Identifier && id.equals(obj.toString());
	}

	public String toString() {
		return id;
	}
}

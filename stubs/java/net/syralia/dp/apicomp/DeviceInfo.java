/*
 * Stand-in for the host server's device description: what the device manager provisions a
 * device with (its ID, its type and whether it starts restricted).
 */
package net.syralia.dp.apicomp;

import net.syralia.protocol.common.Identifier;

public class DeviceInfo {
	private Identifier id;
	private String type;
	private boolean restricted;

	public DeviceInfo(Identifier id, String type) {
		this.id = id;
		this.type = type;
	}

	public Identifier getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}
}

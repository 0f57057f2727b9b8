/*
 * Stand-in for the host server's device display capabilities.
 */
package net.syralia.dp.ddi;

/**
 * What a device can display.
 */
public class DDICapabilities {

	private boolean messages;
	private boolean menus;

	public DDICapabilities(boolean messages, boolean menus) {
		this.messages = messages;
		this.menus = menus;
	}

	public boolean hasMessages() {
		return messages;
	}

	public boolean hasMenus() {
		return menus;
	}
}

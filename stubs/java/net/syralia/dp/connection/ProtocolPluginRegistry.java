/*
 * Stand-in for the host server's protocol plug-in registry: one plug-in serves every device
 * type.
 */
package net.syralia.dp.connection;

import net.syralia.protocol.common.ProtocolPlugin;

public class ProtocolPluginRegistry {
	private static ProtocolPluginRegistry instance = new ProtocolPluginRegistry();

	private ProtocolPlugin plugin = new ProtocolPlugin();

	public static ProtocolPluginRegistry getInstance() {
		return instance;
	}

	/** The plug-in that understands the device type. */
	public ProtocolPlugin get(String deviceType) {
		return plugin;
	}
}

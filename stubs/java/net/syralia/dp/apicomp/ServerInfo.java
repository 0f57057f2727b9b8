/*
 * Stand-in for the host server's registry of extensions and services that plug-ins use.
 */
package net.syralia.dp.apicomp;

import java.util.HashMap;
import java.util.Map;

import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.protocol.common.EnURLStreamHandler;

/**
 * The host server as plug-ins see it.
 */
public class ServerInfo {
	static {
		// the host makes java.net.URL accept the devices' en:// addresses
		EnURLStreamHandler.register();
	}

	private static ServerInfo instance = new ServerInfo();

	private Map extensions = new HashMap();
	private AttributeManager attributeManager = new AttributeManager();

	public static ServerInfo getInstance() {
		return instance;
	}

	public synchronized void registerExtension(String name, Object extension) {
		extensions.put(name, extension);
	}

	public synchronized void unRegisterExtension(String name) {
		extensions.remove(name);
	}

	/** The extension registered under the name, or null. */
	public synchronized Object getExtension(String name) {
		return extensions.get(name);
	}

	public AttributeManager getAttributeManager() {
		return attributeManager;
	}
}

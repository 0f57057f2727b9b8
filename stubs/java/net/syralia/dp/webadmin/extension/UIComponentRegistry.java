/*
 * Stand-in for the host server's console registry: keeps the console configuration files that
 * plug-ins registered, found on the classpath.
 */
package net.syralia.dp.webadmin.extension;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syralia.util.log.Log;

/**
 * The console configurations of the plug-ins.
 */
public class UIComponentRegistry {

	/** File name to its location, in the order registered. */
	private static Map configs = new LinkedHashMap();

	/** Registers the configuration file of that name on the classpath; a missing file is logged. */
	public static synchronized void register(String file) {
		URL url = UIComponentRegistry.class.getClassLoader().getResource(file);
		if (url == null) {
			Log.log(UIComponentRegistry.class, "Console configuration not found: " + file, 4, 0);
			return;
		}
		configs.put(file, url);
	}

	public static synchronized void unregister(String file) {
		configs.remove(file);
	}

	/** @return the locations of the registered configuration files, in the order registered. */
	public static synchronized List getConfigurations() {
		return new ArrayList(configs.values());
	}
}

/*
 * Stand-in for the host server's remote API registry: handlers by application and request name.
 */
package net.syralia.appproto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the handlers of the remote API, by application name and request name.
 */
public class RemoteApplicationProtocol {

	private static final RemoteApplicationProtocol instance = new RemoteApplicationProtocol();

	/** Application name to a map of request name to handler. */
	private Map applications = new LinkedHashMap();

	public static RemoteApplicationProtocol getInstance() {
		return instance;
	}

	/**
	 * Registers a handler for a request of an application; a handler registered before under the
	 * same names is replaced.
	 */
	public synchronized void registerHandler(String appName, String name, Handler handler) {
		Map handlers = (Map) applications.get(appName);
		if (handlers == null) {
			handlers = new HashMap();
			applications.put(appName, handlers);
		}
		handlers.put(name, handler);
	}

	/**
	 * @return the handler of the request of the application, or null if none is registered.
	 */
	public synchronized Handler getHandler(String appName, String name) {
		Map handlers = (Map) applications.get(appName);
		return handlers == null ? null : (Handler) handlers.get(name);
	}

	/**
	 * @return the first handler registered for the request name in any application, or null.
	 */
	public synchronized Handler getHandler(String name) {
		Iterator it = applications.values().iterator();
		while (it.hasNext()) {
			Handler h = (Handler) ((Map) it.next()).get(name);
			if (h != null) {
				return h;
			}
		}
		return null;
	}
}

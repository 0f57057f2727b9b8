/*
 * Stand-in for the host server's registry of extensions and services that plug-ins use.
 */
package net.syralia.dp.apicomp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.syralia.dp.api.Server;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.protocol.common.EnURLStreamHandler;
import net.syralia.util.PropertiesManager;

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
	private Map mappedApplications = new HashMap();
	private Map servers = new HashMap();

	/**
	 * Thrown when a properties file cannot be found or read.
	 */
	public static class LoadPropertiesException extends Exception {
		public LoadPropertiesException(String message) {
			super(message);
		}
	}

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

	/** Sends the device connections of the path to the application. */
	public synchronized void addMappedApplication(String path, String appName) {
		mappedApplications.put(path, appName);
	}

	public synchronized void removeMappedApplication(String path) {
		mappedApplications.remove(path);
	}

	/** The application mapped to the path, or null. */
	public synchronized String getMappedApplication(String path) {
		return (String) mappedApplications.get(path);
	}

	/** The server of the application, made on first use. */
	public synchronized Server getServer(String appName) {
		Server server = (Server) servers.get(appName);
		if (server == null) {
			server = new Server();
			servers.put(appName, server);
		}
		return server;
	}

	/** Reads the properties file from the classpath into the PropertiesManager. */
	public void loadProperties(String file) throws LoadPropertiesException {
		InputStream in = ServerInfo.class.getClassLoader().getResourceAsStream(file);
		if (in == null) {
			throw new LoadPropertiesException("Properties file not found: " + file);
		}
		try {
			Properties props = new Properties();
			props.load(in);
			in.close();
			PropertiesManager.getInstance().addProperties(props);
		}
		catch (IOException e) {
			throw new LoadPropertiesException("Reading " + file + ": " + e.getMessage());
		}
	}
}

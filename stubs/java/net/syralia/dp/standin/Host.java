/*
 * Stand-in for the host server's start: opens the database, registers the host modules, starts the
 * plug-ins, serves HTTP (the remote API and the console) and takes device connections. Settings
 * are Java system properties: dp.db.url, dp.plugins, dp.http.port, dp.device.port.
 */
package net.syralia.dp.standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

import net.syralia.cm.ConfigManager;
import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.api.PluginModule;
import net.syralia.dp.api.Strategy;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.fw.application.FirmwareManager;
import net.syralia.ispmgr.ISPManager;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

/**
 * The host server.
 */
public class Host {

	/** The console webapp, served at "/" when the folder exists. */
	private static final String WEBAPP = "src/main/webapp";

	private List plugins = new ArrayList();
	private org.eclipse.jetty.server.Server http;
	private ServerSocket devicePort;

	public static void main(String[] args) throws Exception {
		final Host host = new Host();
		host.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				host.stop();
			}
		});
		host.http.join();
	}

	/**
	 * Opens the database, registers the host modules, starts the plug-ins and the servers.
	 */
	public void start() throws Exception {
		DB.open(System.getProperty("dp.db.url", "jdbc:h2:./data/dp"));
		ServerInfo serverInfo = ServerInfo.getInstance();
		serverInfo.registerExtension("ReplMonitor", ReplMonitor.getInstance());
		serverInfo.registerExtension("FirmwareManager", new FirmwareManager());
		serverInfo.registerExtension("ConfigManager", new ConfigManager());
		serverInfo.registerExtension("ISPManager", new ISPManager());

		String[] names = System.getProperty("dp.plugins", "net.syralia.rm.main.Startup").trim().split("\\s*,\\s*");
		for (int i = 0; i < names.length && names[i].length() > 0; i++) {
			PluginModule plugin = (PluginModule) Class.forName(names[i]).getDeclaredConstructor().newInstance();
			plugin.start();
			plugins.add(plugin);
		}
		for (int i = 0; i < plugins.size(); i++) {
			((PluginModule) plugins.get(i)).pluginsLoaded();
		}

		startHttp();
		startDevicePort();
		Log.log(this, "Host started: http://localhost:" + getHttpPort() + "/, devices on port "
				+ getDevicePort(), 2, 0);
	}

	/**
	 * Shuts the plug-ins down and stops the servers.
	 */
	public void stop() {
		for (int i = 0; i < plugins.size(); i++) {
			((PluginModule) plugins.get(i)).shutdown();
		}
		try {
			devicePort.close();
			http.stop();
		}
		catch (Exception e) {
			Log.log(this, "Stopping: " + e, 4, 0);
		}
	}

	/** @return the port HTTP is served on. */
	public int getHttpPort() {
		return ((ServerConnector) http.getConnectors()[0]).getLocalPort();
	}

	/** @return the port devices connect to. */
	public int getDevicePort() {
		return devicePort.getLocalPort();
	}

	private void startHttp() throws Exception {
		http = new org.eclipse.jetty.server.Server();
		ServerConnector connector = new ServerConnector(http);
		connector.setHost("localhost");
		connector.setPort(Integer.parseInt(System.getProperty("dp.http.port", "8080")));
		http.addConnector(connector);

		ContextHandlerCollection contexts = new ContextHandlerCollection();
		ServletContextHandler api = new ServletContextHandler();
		api.setContextPath("/sda");
		api.addServlet(ApiHandler.class, "/servlet/ApiHandler");
		contexts.addHandler(api);
		if (new File(WEBAPP).isDirectory()) {
			WebAppContext webapp = new WebAppContext(WEBAPP, "/");
			webapp.setParentLoaderPriority(true);
			webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
					".*/struts-[^/]*\\.jar$");
			webapp.setAttribute("org.eclipse.jetty.containerInitializers",
					Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
			contexts.addHandler(webapp);
		}
		http.setHandler(contexts);
		http.start();
	}

	/**
	 * Takes device connections on localhost, each on its own thread, with the strategy of the
	 * application mapped to "/".
	 */
	private void startDevicePort() throws IOException {
		devicePort = new ServerSocket(Integer.parseInt(System.getProperty("dp.device.port", "7070")), 50,
				InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("device port") {
			public void run() {
				while (!devicePort.isClosed()) {
					try {
						Socket socket = devicePort.accept();
						Thread t = new Thread(new DeviceConnection(socket, getStrategy()), "device");
						t.setDaemon(true);
						t.start();
					}
					catch (IOException e) {
						// the port was closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** @return the new-connection strategy of the application mapped to "/", or null. */
	private Strategy getStrategy() {
		ServerInfo serverInfo = ServerInfo.getInstance();
		String app = serverInfo.getMappedApplication("/");
		return app == null ? null : serverInfo.getServer(app).getNewConnectionStrategy();
	}
}

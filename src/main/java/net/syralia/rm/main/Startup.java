package net.syralia.rm.main;

import net.syralia.dp.api.Application;
import net.syralia.dp.api.PluginModule;
import net.syralia.dp.api.Server;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.webadmin.extension.UIComponentRegistry;
import net.syralia.rm.handlers.HandlerRegistrar;
import net.syralia.rm.install.RelationshipModuleInstaller;
import net.syralia.rm.operation.OperationStrategy;
import net.syralia.util.log.Log;

/**
 * Provides entry point for Relationship Manager.
 */
public class Startup implements Application, PluginModule {

	/** Relationship Manager properties file name. */
	private static final String PROPERTIES_FILE = "relmanager.properties";

	/**
	 * Starts the Relationship Manager application.
	 */
	public void start() {
		// Properties load first so the handlers and the connection strategy registered after them
		// can read them; a load failure is only logged and startup goes on.
		loadProperties();
		registerHandlers();
		registerApplication();
		registerConsoleConfig();
		Log.log(this, "Started " + getName() + ".", 2,
				66);
	}

	/**
	 * Called when plugin modules have been loaded and they can be operated
	 * upon.
	 */
	public void pluginsLoaded() {
		// Installation waits until plugins are loaded, because the installer hook and the
		// attribute manager it uses may come from other modules.
		install();
	}

	/**
	 * Shuts down the Relationship Manager application.
	 */
	public void shutdown() {
		// Shutdown undoes the application and console registration but not the handlers or the
		// installed attributes.
		unRegisterApplication();
		unregisterConsoleConfig();
	}

	/**
	 * Registers this with the server listeners. At this time we simply
	 * register for all connections.
	 */
	private void registerApplication() {
		ServerInfo serverInfo = getServerInfo();
		serverInfo.registerExtension(getName(), this);
		// Mapping "/" sends every connection to this application; unRegisterApplication removes
		// the same "/" mapping.
		serverInfo.addMappedApplication("/", getName());

		// Setup a strategy for handling new connections on assigned port.
		getServer().setNewConnectionStrategy(new OperationStrategy());
	}

	/**
	 * Unregisters this from the server.
	 */
	private void unRegisterApplication() {
		ServerInfo serverInfo = getServerInfo();
		serverInfo.unRegisterExtension(getName());
		serverInfo.removeMappedApplication("/");
	}

	/** Load Relationship Manager properties. */
	private void loadProperties() {
		try {
			ServerInfo serverInfo = getServerInfo();
			serverInfo.loadProperties(PROPERTIES_FILE);
		}
		catch (ServerInfo.LoadPropertiesException e) {
			Log.log(this, "Exception loading " + getName() + " properties: " + e.toString(), 4,
					64);
		}
	}

	/**
	 * Returns the unique application name. This name is used for establishing
	 * connections assigned to this application.
	 * 
	 * @return this application name.
	 */
	private String getName() {
		// This name is the key used for the extension registration, the "/" mapping and the server
		// lookup, so all of them must use the same value.
		return "RelationshipManager";
	}

	/**
	 * Create and instance of the RelationshipModuleInstaller and run the
	 * install method.
	 */
	private void install() {
		RelationshipModuleInstaller i = new RelationshipModuleInstaller();
		i.install();
		Log.log(this, getName() + ": installed custom attributes." , 2,
				66);
	}
	
	/**
	 * Registers all of this application command handlers with the handler manager.
	 */
	private void registerHandlers() {
		HandlerRegistrar.register();
	}

	/**
	 * Convenience accessor.
	 * 
	 * @return the Relationship Manager server.
	 */
	private Server getServer() {
		return getServerInfo().getServer(getName());
	}

	/**
	 * Accessor for the ServerInfo singleton.
	 * 
	 * @return the ServerInfo singleton.
	 */
	private ServerInfo getServerInfo() {
		return ServerInfo.getInstance();
	}

    /**
     * The Relationship Manager is also responsible for registering its
     * configuration pages with the administration console manager.
     */
    private void registerConsoleConfig() {
        // The same file name must be passed to unregister in unregisterConsoleConfig.
        UIComponentRegistry.register("webadmin-config.xml");
    }

    /** @see #registerConsoleConfig */
    private void unregisterConsoleConfig() {
        UIComponentRegistry.unregister("webadmin-config.xml");
    }
}

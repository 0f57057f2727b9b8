package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.apicomp.ServerInfo;

/**
 * State that records whether the configuration manager reports a pending update for the session.
 */
public class ConfigChecker extends AbstractState {
	private boolean needsUpdate;

	/**
	 * Sole constructor.
	 */
	public ConfigChecker(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Asks the configuration manager whether the
	 * device configuration needs an update.
	 */
	@Override
	public boolean process() {
		ConfigManager cm = getConfigManager();
		// With no configuration manager installed, no update is needed.
		needsUpdate = (cm != null && cm.needsUpdate(machine.getSession()));
		machine.setState(trans.next(this));
		return true;
	}
	
	public boolean needsUpdate() {
		return needsUpdate;
	}

	/**
	 * Returns a configuration manager if available.
	 * @return the configuration manager, or null if none installed.
	 */
	private ConfigManager getConfigManager() {
		ServerInfo serverInfo = ServerInfo.getInstance();
		return (ConfigManager) 
				serverInfo.getExtension("ConfigManager");
	}
}

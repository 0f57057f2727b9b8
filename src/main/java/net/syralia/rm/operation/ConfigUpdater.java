package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.rm.facade.RelationshipManager;

public class ConfigUpdater extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public ConfigUpdater(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Displays the update message and starts the
	 * configuration update for the session.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		machine.display(getConfigurationMessage());
		// No null check here; the configuration manager must be installed, which the earlier
		// checker state is expected to confirm.
		getConfigManager().updateConfiguration(session);
		machine.setState(trans.next(this));
		// Returns false so the machine waits for the update callbacks.
		return false;
	}

	/**
	 * Returns the configuration message from the Relationship Manager Module.
	 * @return the message to be displayed to the user when update starts.
	 */
	private String getConfigurationMessage() {
		try {
			return getRM().getUpdatingConfigMessage();
		}
		catch (Exception e) {
			machine.log(e.getMessage());
			// On failure an empty message is shown, and the update still starts.
			return "";
		}
	}
	
	private RelationshipManager getRM() {
		return new RelationshipManager();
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

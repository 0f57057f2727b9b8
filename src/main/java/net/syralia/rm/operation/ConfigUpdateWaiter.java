package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.cm.Listener;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;

/**
 * State that waits for the configuration manager to report completion or abort through a listener.
 */
public class ConfigUpdateWaiter extends AbstractState {

	/** Cached states. */
	private boolean complete;
	private boolean aborted;

	/**
	 * Sole constructor.
	 */
	public ConfigUpdateWaiter(StateMachine machine) {
		super(machine);
		
		ConfigManager cm = getConfigManager();
		if (cm != null) {
			// The listener is registered when this object is built, not when it is processed.
			cm.addListener(new ConfigListener(machine.getSession()));
		}
	}

	/**
	 * Processes the state. Waits for the configuration update to complete.
	 */
	@Override
	public boolean process() {
		machine.setState(trans.next(this));
		// Stays false until the listener reports completion or abort.
		return complete || aborted;
	}

	/**
	 * Check if the update completed for the session.
	 * 
	 * @return true if session registered the completed update.
	 */
	public boolean updateComplete() {
		return complete;
	}
	
	/** 
	 * Check if the update was aborted. Done here in case a different
	 * state is desired after an aborted configuration event.
	 * 
	 * @return true if the update has been aborted.
	 */
	public boolean updateAborted() {
		return aborted;
	}
	
	/** Removes this state as a listener. */
	public void removeListener() {
		ConfigManager cm = getConfigManager();
		if (cm != null) {
			// Removal is keyed by session, not by the listener object.
			cm.removeListener(machine.getSession());
		}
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


	public class ConfigListener implements Listener {
		
		/** Session being registered for state changes. */
		private Session session;

		public ConfigListener(Session session) {
			this.session = session;
		}

		public void complete(){
			complete = true;
			// The listener removes itself before the machine runs again, so the transition that
			// follows no longer has it registered.
			removeListener();
			machine.process();
		}
		
		public void aborted(){
			aborted = true;
			removeListener();
			machine.process();
		}

		public Session getSession(){
			return session;
		}
		
	} 
}

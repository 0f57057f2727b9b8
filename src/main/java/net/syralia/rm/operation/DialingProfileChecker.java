package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManager;

/**
 * State that records whether the dialed number uses the initial profile and whether the dialing
 * profiles were updated.
 */
public class DialingProfileChecker extends AbstractState {

	/** Cached data. */
	private boolean initialProfile, updatedProfile;

	/**
	 * Sole constructor.
	 */
	public DialingProfileChecker(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Checks the dialed number against the ISP Manager
	 * and asks the configuration manager about updated dialing profiles.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();

        ISPManager ispManager = getISPManager();
        // Both flags are cleared on each pass so values from an earlier pass are not carried over.
        initialProfile = false;
        updatedProfile = false;
        if (ispManager != null) {
        	String dialedNumber = getDialedNumber(session);
            // With no ISP manager or no dialed number, the profile is treated as not initial.
            if (dialedNumber != null) {
            	initialProfile = 
            			ispManager.isUsingInitialDialingProfile(dialedNumber);
            }
        }

        updatedProfile = updatedProfile();

		machine.setState(trans.next(this));
		return true;
	}

	/** Gets the dialed number from the device.
	 * 
	 * @param session the active device session.
	 * @return the number that initiated the session.
	 */
	private String getDialedNumber(Session session) {
		// Assumes the session has the "EDPConnectionControl" connector.
		EDPConnector cc = (EDPConnector) session
				.getConnector("EDPConnectionControl");
		return cc.getDialedNumber();
	}
	
	public boolean hasUpdatedProfile() {
		return updatedProfile;
	}
	
	public boolean isInitialProfile() {
		return initialProfile;
	}


	/**
	 * Determines if the dialing profiles of the device have been updated.
	 * 
	 * @return true if the configuration manager reports updated dialing
	 * profiles, false otherwise or if none is installed.
	 */
	private boolean updatedProfile() {
		boolean result = false;
		if (getConfigManager() != null) {
			// The extension is looked up twice; both lookups must give the same manager.
			result = getConfigManager().wereDialingProfilesUpdated(machine.getSession());
		}

		return result;
	}

	/**
	 * Returns an ISP manager if available.
	 * @return the ISP manager, or null if none installed.
	 */
	private ISPManager getISPManager() {
		ServerInfo serverInfo = ServerInfo.getInstance();
		return (ISPManager) 
				serverInfo.getExtension("ISPManager");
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

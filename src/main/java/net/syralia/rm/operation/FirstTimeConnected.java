package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

public class FirstTimeConnected extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public FirstTimeConnected(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		machine.display(getFirstTimeMessage(session.getDeviceIdentifier()));
		// The flag is set after the message is shown; if setting it fails, the welcome will show
		// again on the next connection.
		setFirstTimeConnectedFlag(session.getDeviceIdentifier());
		machine.setState(trans.next(this));
		return true;
	}

	/**
	 * Marks the welcome message as displayed for the device, so it is only
	 * shown once.
	 * 
	 * @param deviceIdentifier
	 */
	private void setFirstTimeConnectedFlag(String deviceIdentifier) {
		try {
			RelationshipManager manager = getRM();
			DeviceIdentifier did = manager.getDID(deviceIdentifier);
			manager.setWelcomeDisplayed(did, true);
		}
		catch (Exception e) {
			machine.log(e.getMessage());
		}
	}

	/**
	 * Returns the welcome message for the device offering.
	 * 
	 * @param deviceIdentifier the device identifier.
	 * @return the first time message, or a default one on error.
	 */
	private String getFirstTimeMessage(String deviceIdentifier) {
		try {
			RelationshipManager manager = getRM();
			DeviceIdentifier did = manager.getDID(deviceIdentifier);
			String offeringName = manager.getDeviceOfferingName(did);
			
			return manager.getFirstTimeMessage(offeringName);
		}
		catch (Exception e) {
			machine.log(e.getMessage());
			// A lookup failure still shows a generic welcome.
			return "Welcome,..";
		}
	}
	
	private RelationshipManager getRM() {
		return new RelationshipManager();
	}
}

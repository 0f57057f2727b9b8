package net.syralia.rm.operation;

import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

public class FirstTimeConnectedChecker extends AbstractState {

	/** Cached data. */
	private boolean firstTime;

	/**
	 * Sole constructor.
	 */
	public FirstTimeConnectedChecker(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Checks whether the device is connecting for the
	 * first time.
	 */
	@Override
	public boolean process() {
		firstTime = firstTimeConnected(machine.getSession().getDeviceIdentifier());
		machine.setState(trans.next(this));
		return true;
	}

	public boolean isFirstTime() {
		return firstTime;
	}
	
	/**
	 * Verify if this customer has already been welcomed?
	 * 
	 * @return true if the welcome message has not been displayed yet.
	 */
	private boolean firstTimeConnected(String deviceIdentifier) {
		try {
			RelationshipManager manager = new RelationshipManager();
			DeviceIdentifier did = manager.getDID(deviceIdentifier);
			// Any failure counts as not a first connection, so no welcome is shown.
			return !manager.welcomeDisplayed(did);
		}
		catch (Exception e) {
			// Just don't display anything on error.
			return false;
		}
	}
}

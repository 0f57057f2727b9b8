package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

public class FirmwareUpdater extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public FirmwareUpdater(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Displays the update message and starts the
	 * firmware update for the session.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		machine.display("Updating device");
		
		FirmwareLoader fl = getFirmwareLoader(session);
		// Throws if the session has no loader; returns false so the machine waits for the
		// listener.
		fl.updateFirmware();
		machine.setState(trans.next(this));
		return false;
	}
	
	/** 
	 * Gets the firmware loader for the device. It is kept in
	 * the session properties.
	 * @param session the active device session.
	 */
	private FirmwareLoader getFirmwareLoader(Session session) {
		return (FirmwareLoader) 
				session.getProperty("firmware_loader");
	}
}

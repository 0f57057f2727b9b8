package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

/**
 * State that starts a device reset through the firmware loader kept in the session.
 */
public class DeviceResetter extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public DeviceResetter(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Initiates a device reset.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		FirmwareLoader fl = getFirmwareLoader(session);
		// The loader is not null-checked; a missing "firmware_loader" property throws here.
		fl.resetDevice();
		machine.setState(trans.next(this));
		return true;
	}

	/**
	 * Returns true if the device is disconnecting as a result of the reset.
	 */
	public boolean willDisconnectOnReset() {
		// Uses the same session loader, so it also throws if none is set.
		return getFirmwareLoader(
				machine.getSession()).willDisconnect();
	}

	/** 
	 * Gets the firmware loader for the device. It is kept in
	 * the session properties.
	 * 
	 * @param session the active device session.
	 * @return the firmware loader for the session, or null if none is set.
	 */
	private FirmwareLoader getFirmwareLoader(Session session) {
		return (FirmwareLoader) 
				session.getProperty("firmware_loader");
	}
}

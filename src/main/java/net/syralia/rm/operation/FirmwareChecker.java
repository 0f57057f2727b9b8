package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.fw.application.FirmwareManager;
import net.syralia.fw.application.ImageUnavailableException;

/**
 * State that asks the firmware manager whether the session needs an update and records when no
 * image exists.
 */
public class FirmwareChecker extends AbstractState {

	/** Is update is required. */
	private boolean needsUpdate;
	
	/** Asserts if update is required, but no image found. */
	private boolean noImage;

	/**
	 * Sole constructor.
	 */
	public FirmwareChecker(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Asks the firmware manager whether an update
	 * is needed.
	 */
	@Override
	public boolean process() {
		// Cleared on each pass so a result from an earlier pass is not reused.
		needsUpdate = false;
		
		if (hasFirmwareManager()) {
			needsUpdate = checkUpdate(machine.getSession());
		}
		
		machine.setState(trans.next(this));
		return true;
	}
	
	/**
	 * Returns true if the firmware manager indicated an update was required.
	 */
	public boolean needsUpdate() {
		return needsUpdate;
	}
	
	/**
	 * Returns true if no firmware image was found to update an out-of-date device.
	 */
	public boolean noImage() {
		return noImage;
	}

	/** 
	 * Checks if an update is required. Handles the potential exception state.
	 * 
	 * @return true if an update is required.
	 */
	private boolean checkUpdate(Session session) {
		// noImage is reset only here, so it keeps its old value on passes where no firmware
		// manager is present.
		noImage = false;
		
		try {
			FirmwareManager manager = getFirmwareManager();
			if (manager == null) {
				return false;
			}

			return manager.needsUpdate(session);
		}
		catch (ImageUnavailableException e) {
			machine.log("No firmware image: " + e);
			// A missing image counts as no update needed, and the flag lets a later transition
			// handle that case.
			noImage = true;
		}

		return false;
	}
	
	/** 
	 * Returns true if a firmware manager is present.
	 */
	private boolean hasFirmwareManager() {
		return (getFirmwareManager() != null);
	}
	
	/**
	 * Gets the firmware manager if one is installed.
	 * @return the firmware manager. null if none installed.
	 */
	private FirmwareManager getFirmwareManager() {
		ServerInfo serverInfo = ServerInfo.getInstance();
		
		return (FirmwareManager) 
				serverInfo.getExtension("FirmwareManager");
	}
}

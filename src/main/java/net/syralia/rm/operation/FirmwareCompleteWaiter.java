package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.DownloadListener;
import net.syralia.fw.application.FirmwareLoader;

/**
 * State that waits for download callbacks from the session's firmware loader.
 */
public class FirmwareCompleteWaiter extends AbstractState {

	/** Cached states. */
	private boolean complete;
	private boolean aborted;

	/**
	 * Sole constructor.
	 */
	public FirmwareCompleteWaiter(StateMachine machine) {
		super(machine);
		
		FirmwareLoader fl = getFirmwareLoader(machine.getSession());
		if (fl != null) {
			// The listener is added once, in the constructor; with no loader the state waits with
			// nothing to wake it.
			fl.addListener(new FirmwareListener());
		}
	}

	/**
	 * Processes the state. Waits for the firmware update to complete.
	 */
	@Override
	public boolean process() {
		machine.setState(trans.next(this));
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
	 * state is desired after an aborted firmware event.
	 * 
	 * @return true if the update has been aborted.
	 */
	public boolean updateAborted() {
		return aborted;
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

	public class FirmwareListener implements DownloadListener {
		
		/** 
		 * Firmware update is complete. Wake up now.
		 */
		public void complete(Session session) {
			complete = true;
			// Each callback re-runs the machine; this listener is never removed.
			machine.process();
		}

		/** 
		 * Firmware aborted.
		 */
		public void aborted(Session session) {
			aborted = true;
			machine.process();
		}
	} 
}

package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;

/**
 * State that passes its stored destinations to the connector's redirect.
 */
public class DeviceRedirector extends AbstractState {

	/** Cached destination. */
	private List destinations;

	/**
	 * Sole constructor.
	 */
	public DeviceRedirector(StateMachine machine, List destinations) {
		super(machine);
		this.destinations = destinations;
	}

	/**
	 * Processes the state.
	 */
	@Override
	public boolean process() {
		redirect(machine.getSession());
		machine.setState(trans.next(this));
		return true;
	}

	/**
	 * Redirects the device to its proper Internet destination(s) by way
	 * of the EDP connector connection control interface.
	 * 
	 * @param session the device session.
	 */
	private void redirect(Session session) {
		// The connection is logged as done before the device is sent elsewhere.
		session.logConnectionDone();
		EDPConnector cc = (EDPConnector) session
				.getConnector("EDPConnectionControl");
		// The connector is not null-checked; the session must have "EDPConnectionControl".
		cc.redirect(destinations);
	}
}

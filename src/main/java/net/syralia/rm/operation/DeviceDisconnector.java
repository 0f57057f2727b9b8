/*
 * State that resets the session connection, then sets the successor chosen by trans and returns
 * true.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;

public class DeviceDisconnector extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public DeviceDisconnector(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		session.resetConnection();
		// Comes after the reset, so trans picks the next state once the connection is reset.
		machine.setState(trans.next(this));
		return true;
	}
}

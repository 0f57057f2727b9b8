/*
 * State that does no work of its own: it asks trans for its successor and returns true.
 */
package net.syralia.rm.operation;

public class ConnectionWaiter extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public ConnectionWaiter(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state.
	 */
	@Override
	public boolean process() {
		machine.setState(trans.next(this));
		return true;
	}
}

/*
 * State that only sets the successor from trans; unlike most states here, process returns false.
 */
package net.syralia.rm.operation;

public class Disconnected extends AbstractState {

	/**
	 * Sole constructor.
	 */
	public Disconnected(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state.
	 */
	@Override
	public boolean process() {
		machine.setState(trans.next(this));
		return false;
	}
}

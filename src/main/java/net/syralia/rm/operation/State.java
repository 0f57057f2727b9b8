package net.syralia.rm.operation;

/**
 * One state of the device connection state machine.
 */
public interface State {

	/**
	 * Processes the state and sets the machine's next state.
	 * 
	 * @return true if the machine goes on with the next state, false if it waits.
	 */
	public boolean process();
}

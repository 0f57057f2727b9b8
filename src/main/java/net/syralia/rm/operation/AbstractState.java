package net.syralia.rm.operation;

/**
 * Base of the states: holds the machine and its transitioner.
 */
public abstract class AbstractState implements State {

	/** The machine this state belongs to. */
	protected StateMachine machine;

	/** The machine's transitioner, which picks the state after this one. */
	protected StateTransitioner trans;

	public AbstractState(StateMachine machine) {
		this.machine = machine;
		// The transitioner is copied once, so the machine must have it before any state is built.
		trans = machine.getTrans();
	}
}

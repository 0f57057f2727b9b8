/*
 * Holds one connection's session, displayer, transitioner and current state. It starts in the
 * transitioner's initial state, a ConnectionWaiter. process() runs the current state repeatedly;
 * each state sets its successor via setState before returning, so every loop pass runs the newly
 * set state. The loop ends when a state returns false, leaving that state current for the next
 * execute call. Display and log calls route through the session.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Loggable;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.log.DebugApp;
import net.syralia.dp.apicomp.log.MinorLog;
import net.syralia.dp.apicomp.log.StatLog;

public class StateMachine {

    private StateTransitioner trans;
    private Displayer displayer;
    private Session session;
    private State state;
    
    public StateMachine(Session session, Displayer displayer) {
        this.session = session;
        this.displayer = displayer;
        trans = new StateTransitioner(this);
        state = trans.next();
    }

    /**
     * @return Returns the state.
     */
    public State getState() {
        return state;
    }

    /**
     * @param state The state to set.
     */
    public void setState(State state) {
        // Every transition is logged at debug level with the old and new state.
        logDebug("State: " + this.state + " going to: " + state);
        this.state = state;
    }

    public StateTransitioner getTrans() {
        return trans;
    }

    /**
     * Runs states until one returns false.
     */
    public void process() {
        boolean moreToDo = true;
        while (moreToDo) {
            // The state field is re-read each pass, so a state replaced by setState inside
            // process() takes effect immediately.
            moreToDo = state.process();
        }
    }

    public Session getSession() {
        return session;
    }
    
    public void setDisplayer(Displayer displayer) {
        this.displayer = displayer;
    }
    
    public void display(String what) {
        try {
            // A display failure is logged and swallowed, so the state that called it still sets
            // its next state.
            displayer.display(what);
        } catch (Exception e) {
            log(e.getMessage());
        }
    }

    /**
     * @return Returns the displayer.
     */
    public Displayer getDisplayer() {
        return displayer;
    }
    
    /**
     * Plain strings go to the minor log, logDebug to the debug log, and Loggable objects to the
     * stat log.
     */
    public void log(String what) {
        session.log(what, new MinorLog(this));
    }
    
    public void logDebug(String what) {
        session.log(what, new DebugApp(this));
    }
    
    public void log(Loggable what) {
        session.log(what, new StatLog(this));
    }
    

}

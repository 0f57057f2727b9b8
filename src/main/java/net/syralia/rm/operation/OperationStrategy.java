/*
 * Entry point that runs the device-connection state machine for a session. execute() fetches the
 * StateMachine stored on the session, creating it with a displayer for the device on first use, so
 * later calls for the same session resume from its current state. It then runs states until one
 * returns false. Any exception is logged at debug level and the session is ended with done().
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Context;
import net.syralia.dp.api.Session;
import net.syralia.dp.api.Strategy;
import net.syralia.dp.apicomp.log.DebugApp;
import net.syralia.dp.ddi.DDI;

public class OperationStrategy implements Strategy {

    private static final String SM = "rm_state_machine";
    
    /* (non-Javadoc)
     * @see net.syralia.dp.api.Strategy#execute(net.syralia.dp.api.Context)
     */
    public void execute(Context context) {
        Session session = null;
        StateMachine sm = null;
        try {
            session = context.getSession();
            sm = getStateMachine(session);
            sm.process();
        } catch (Exception e) {
            session.log("Exception processing device connection: " + e.toString(), new DebugApp(this));
            session.done();
        }
    }
    
    // The state machine is kept on the session so it survives between calls
    private StateMachine getStateMachine(Session session) {
        StateMachine sm = (StateMachine) session.getProperty(SM);
        if (sm == null) {
            sm = new StateMachine(session, createDisplayer(session));
            session.setProperty(SM, sm);
        }
        return sm;
    }

    /**
     * The displayer writes to the device interface obtained from the session's "connector_ddi"
     * connector.
     */
    private Displayer createDisplayer(Session session) {
        DDI connector = (DDI) session.getConnector("connector_ddi");
        return new Displayer(connector.getDeviceDI());
    }

}

/*
 * Checks whether the firmware loader stored on the session asks for a device reset and keeps the
 * answer for the transitioner. With no loader under "firmware_loader", needsReset stays false and
 * the transitioner goes on to the dialing profile check.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

public class ResetChecker extends AbstractState {

    private boolean needsReset;

    public ResetChecker(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        // Cleared first so an earlier pass cannot leave a stale reset request.
        needsReset = false;
        Session session = machine.getSession();
        // The session property is read twice; both reads must return the same loader for the null
        // check to cover the call.
        if (getFirmwareLoader(session) != null) {
            needsReset = getFirmwareLoader(session).needsReset();
        }
        machine.setState(trans.next(this));
        return true;
    }

    public boolean needsReset() {
        return needsReset;
    }

    private FirmwareLoader getFirmwareLoader(Session session) {
        return (FirmwareLoader) session.getProperty("firmware_loader");
    }

}

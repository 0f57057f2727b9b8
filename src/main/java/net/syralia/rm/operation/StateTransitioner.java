/*
 * Decides which State follows each state, with one overloaded next method per state type; since
 * each state calls trans.next(this), the compile-time type of this selects the rule. Main path:
 * ConnectionWaiter, ProvisionedChecker, RestrictedChecker, RegisteredChecker,
 * FirstTimeConnectedChecker, firmware checks, config checks, ResetChecker, DialingProfileChecker,
 * InitialDialingProfileChecker, AccountChecker, then a redirect or account selection. A failed
 * check logs a minor message, records an aborted connection with a code on the session and goes to
 * DeviceDisconnector; disconnection and redirection lead to Disconnected and back to
 * ConnectionWaiter. Every rule builds a new state object except unfinished waiters, which return
 * themselves.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.api.Loggable;

public class StateTransitioner {
    
    private StateMachine machine;
    /**
     * Codes handed to the session's logConnectionAborted, one per abort reason.
     */
    private static final int NOT_REGISTERED = 5101;
    private static final int INITIAL_PROFILE = 5102;
    private static final int NO_ACCOUNTS = 5103;
    private static final int NOT_PROVISIONED = 5104;
    private static final int RESTRICTED = 5105;
    private static final int FATAL_ERROR = 5106;
    
    
    public StateTransitioner(StateMachine machine) {
        super();
        this.machine = machine;
    }

    /**
     * Initial state used by the StateMachine constructor.
     */
    public State next() {
        return new ConnectionWaiter(machine);
    }

    /**
     * Example: 0 accounts goes to NoAccountHandler, 1 account is redirected straight to the
     * destinations of account index 0, and 3 accounts go to AccountSelectionWaiter.
     */
    public State next(AccountChecker accountChecker) {
        int accountCount = accountChecker.getNumberOfAccounts();
        if (accountCount == 0) return new NoAccountHandler(machine);
        if (accountCount == 1) {
            List destinations = accountChecker.createDestinationsFor(0);
            return new DeviceRedirector(machine, destinations);
        }
        return new AccountSelectionWaiter(machine);
    }

    public State next(AccountSelectionWaiter waiter) {
        if (waiter.selected()) {
            List destinations = waiter.getDestinations();
            return new DeviceRedirector(machine, destinations);
        }
        // Returning the same waiter keeps it current until a selection is made.
        return waiter;
    }

    public State next(ConfigChecker checker) {
        if (checker.needsUpdate()) {
            return new ConfigUpdater(machine);
        }
        return new ResetChecker(machine);
    }

    public State next(ConfigUpdater updater) {
        return new ConfigUpdateWaiter(machine);
    }

    /**
     * Aborted is tested before complete, so an aborted update always leads to a device reset.
     */
    public State next(ConfigUpdateWaiter waiter) {
        if (waiter.updateAborted()) {
            return new DeviceResetter(machine);
        }
        if (waiter.updateComplete()) {
            return new ResetChecker(machine);
        }
        return waiter;
    }

    public State next(ConnectionWaiter waiter) {
        return new ProvisionedChecker(machine);
    }

    

    /**
     * Can only go to disconnected
     */
    public State next(DeviceDisconnector disconnector) {
        return new Disconnected(machine);
    }

    /**
     * Can only go to disconnected
     */
    public State next(DeviceRedirector redirector) {
        return new Disconnected(machine);
    }

    public State next(DeviceResetter resetter) {
        // If the reset will drop the connection the machine waits for a new one; otherwise it
        // continues with the dialing profile check.
        if (resetter.willDisconnectOnReset()) {
            return new Disconnected(machine);
        }
        return new DialingProfileChecker(machine);
    }

    /**
     * Either way the path reaches InitialDialingProfileChecker; an initial profile with no updated
     * profile first passes through NoDialingProfilesError to show its message.
     */
    public State next(DialingProfileChecker checker) {
        if (checker.isInitialProfile()) {
            if (!checker.hasUpdatedProfile()) {
                return new NoDialingProfilesError(machine);
            }
        }
        return new InitialDialingProfileChecker(machine);
    }

    /**
     * After disconnecting, wait for the next connection
     */
    public State next(Disconnected disconnected) {
        return new ConnectionWaiter(machine);
    }

    /**
     * Firmware handling mirrors the config path: update, wait, then ConfigChecker, with an aborted
     * update going to DeviceResetter.
     */
    public State next(FirmwareChecker checker) {
        if (checker.needsUpdate()) {
            return new FirmwareUpdater(machine);
        }
        return new ConfigChecker(machine);
    }

    public State next(FirmwareCompleteWaiter waiter) {
        if (waiter.updateAborted()) {
            return new DeviceResetter(machine);
        }
        if (waiter.updateComplete()) {
            return new ConfigChecker(machine);
        }
        return waiter;
    }

    public State next(FirmwareUpdater updater) {
        return new FirmwareCompleteWaiter(machine);
    }

    /**
     * go to firmwarechecker
     */
    public State next(FirstTimeConnected connected) {
        return new FirmwareChecker(machine);
    }

    public State next(FirstTimeConnectedChecker checker) {
        if (checker.isFirstTime()) return new FirstTimeConnected(machine);
        return new NotFirstTimeConnected(machine);
    }

    /**
     * If initial dialing profile disconnect else account checker
     */
    public State next(InitialDialingProfileChecker checker) {
        if (checker.isInitialProfile()) {
            String error = "Disconnecting device using initial dialing profiles.";
            // The reason is written to the minor log and recorded with code INITIAL_PROFILE before
            // disconnecting.
            log(error);
            logConnectionAborted(INITIAL_PROFILE, error);
            return new DeviceDisconnector(machine);
        }
        return new AccountChecker(machine);
    }

    public State next(NoAccountHandler initialSetup) {
        // A RuntimeException from createDefaultDestinations propagates out of the machine to
        // OperationStrategy, which logs it and ends the session.
        List destinations = initialSetup.createDefaultDestinations();
        return new DeviceRedirector(machine, destinations);
    }

    /**
     * Always go back to InitialDialingProfileChecker
     */
    public State next(NoDialingProfilesError noDpe) {
        return new InitialDialingProfileChecker(machine);
    }

    /**
     * go to firmwarechecker
     */
    public State next(NotFirstTimeConnected notFirstTime) {
        return new FirmwareChecker(machine);
    }

    /**
     * if not provisioned disconnect else restricated
     */
    public State next(ProvisionedChecker checker) {
        // isProvisioned() runs the lookup and auto-provisioning again rather than reusing the
        // result from ProvisionedChecker.process.
        if (!checker.isProvisioned()) {
            String error = "Disconnecting unprovisioned device.";
            log(error);
            logConnectionAborted(NOT_PROVISIONED, error);
            return new DeviceDisconnector(machine);   
        }
        return new RestrictedChecker(machine);
    }

    public State next(RegisteredChecker registeredChecker) {
        // Disconnects only when no default service exists and the device is not registered,
        // recording code NO_ACCOUNTS.
        if (registeredChecker.registrationRequired()) {
            if (!registeredChecker.isRegistered()) {
                String error = "No accounts defined and registration is required";
                log(error);
                logConnectionAborted(NO_ACCOUNTS,
                                     error);
                return new DeviceDisconnector(machine);
            }
        }
        return new FirstTimeConnectedChecker(machine);
    }

    public State next(RestrictedChecker checker) {
        // A restricted device is disconnected with code RESTRICTED; otherwise registration is
        // checked next.
        if (checker.isRestricted()) {
            String error = "Disconnecting restricted device.";
            log(error);
            logConnectionAborted(RESTRICTED, error);
            return new DeviceDisconnector(machine);
        }
        return new RegisteredChecker(machine);
    }

    /**
     * If reset go to deviceresetter
     */
    public State next(ResetChecker checker) {
        // A requested reset goes to DeviceResetter, which comes back to DialingProfileChecker
        // unless the reset disconnects the device.
        if (checker.needsReset()) {
            return new DeviceResetter(machine);
        }
        return new DialingProfileChecker(machine);
    }

    /**
     * Builds the disconnect reason from the exception's toString, logs it and records it with code
     * FATAL_ERROR before disconnecting.
     */
    public State abort(Exception exception) {
        String error = "Disconnecting due to fatal error: " + exception.toString();
        log(error);
        logConnectionAborted(FATAL_ERROR, error);
        return new DeviceDisconnector(machine);
    }

    /**
     * Delegates to the session of the owning machine.
     */
    private void logConnectionAborted(int code, String msg) {
        machine.getSession().logConnectionAborted(code, msg);
    }

    /**
     * String messages go to the machine's minor log; the Loggable overload goes to its stat log.
     */
    private void log(String minorLog) {
        machine.log(minorLog);
    }
    
    private void log(Loggable loggable) {
        machine.log(loggable);
    }
}

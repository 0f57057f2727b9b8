/*
 * Struts action that fills the connection-details sub-form of the device form for one device. It
 * checks, in order, that the user is logged on, that the authorization check at level 5 passes,
 * and that the form is not null. Only then does it query DeviceInformationManager with the form's
 * device id. Details are copied only when the connected flag starts with y. Retrieval failures are
 * logged, not reported, so the request still ends on the success screen.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConnectionInfo;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.webadmin.DefaultAction;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ConnectionInfoAction extends DefaultAction {

    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws
            IOException, ServletException {

        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        String action = request.getParameter("action");
        if (action == null) {
            action = "connectioninfo";
        }
        ActionErrors errors = new ActionErrors();

        // Ensure that the user has logged on
        if (!isLoggedOnUser(request)) {
            // An anonymous user goes to the logon screen before any other check runs.
            return toLogonScreen();
        }

        // Ensure this user has sufficient privilege level to perform this
        // function.
        try {
            // A failed check returns to the previous screen, but an exception thrown by the check
            // sends the user to the failure screen instead.
            if (!isAuthorizedUser(request, 5)) {
                saveError(errors, "error.accesslevel");
                return toPreviousScreen(mapping);
            }
        }
        catch (Exception ex) {
            logMinor(ex.getMessage(), true);
            saveError(errors, "error.accesslevel");
            return toFailureScreen(mapping);
        }
        // A missing form leads to the failure screen with the same access-level error key.
        if (form == null) {
            logMinor("DeviceForm is not available.", true);
            saveError(errors, "error.accesslevel");
            return toFailureScreen(mapping);
        }
        // The mapping must bind this action to a DeviceForm, or this cast throws
        // ClassCastException.
        DeviceForm deviceForm = (DeviceForm) form;
        // The sub-form must already be on the device form; if it is null, setConnected throws
        // NullPointerException, which the catch below logs.
        DeviceConnectionForm infoForm = deviceForm.getConnectionInfoForm();
        clearMessages(session);
        String currentDeviceID = "";
        try {
            ConnectionInfo info =
                    DeviceInformationManager.getInstance().getConnectionInfo(
                    deviceForm.getDeviceId());
            infoForm.setConnected(info.getConnected());
            // Only a connected flag that begins with lowercase y fills the other fields; for any
            // other value only the connected flag changes and the rest keep their earlier values.
            if (info.getConnected().startsWith("y")) {
                infoForm.setApplication(info.getApplication());
                infoForm.setConnectionLayerName(info.getConnectionLayerName());
                infoForm.setConnectionLayerRx(info.getConnectionLayerRx());
                infoForm.setConnectionLayerTx(info.getConnectionLayerTx());
                infoForm.setConnectionLayerVersion(info.
                        getConnectionLayerVersion());
                infoForm.setConnectionLayerWait(info.getConnectionLayerWait());
                infoForm.setConnectionMethod(info.getConnectionMethod());
                infoForm.setConnectionTime(info.getConnectionTime());
                infoForm.setDownloadBytes(info.getDownloadBytes());
                infoForm.setLastRxTime(info.getLastRxTime());
                // Message types are shown in words: "ka" becomes keep-alive and any other value
                // becomes regular message; an empty network type below becomes normal.
                infoForm.setLastRxType(info.getLastRxType().equals("ka")?"keep-alive":"regular message");
                infoForm.setLastTxTime(info.getLastTxTime());
                infoForm.setLastTxType(info.getLastTxType().equals("ka")?"keep-alive":"regular message");
                infoForm.setNetAddress(info.getNetAddress());
                infoForm.setNetType(info.getNetType().equals("")?"normal":info.getNetType());
                infoForm.setPersistentMDH(info.getPersistentMDH());
                infoForm.setProtocolName(info.getProtocolName());
                infoForm.setProtocolVersion(info.getProtocolVersion());
                infoForm.setServer(info.getServer());
                // Drops as many leading characters as the device id has, so device id "AB" and
                // session id "AB-17" give "-17". A session id shorter than the device id throws
                // StringIndexOutOfBoundsException, which is caught below.
                infoForm.setSessionId(info.getSessionId().substring(deviceForm.
                        getDeviceId().length()));
                infoForm.setSource(info.getSource());
                infoForm.setSpeed(info.getSpeed());
                infoForm.setUploadBytes(info.getUploadBytes());
                infoForm.setViaHeaders(info.getViaHeaders());
            }
            info = null;
        }
        catch (Exception ex) {
            // The failure is only logged. Fields already copied stay on the sub-form and nothing
            // is added to errors, so control goes on to the success screen.
            logRetrieveError(ex);
        }

        if (!errors.empty()) {
            saveErrors(request, errors);
            return toPreviousScreen(mapping);
        } else {
            return toSuccessScreen(mapping);
        }
    }

    private void logRetrieveError(Exception ex) {
        logMinor("Connection information could not be retrieved\n" + ex.toString(), true);
    }
}

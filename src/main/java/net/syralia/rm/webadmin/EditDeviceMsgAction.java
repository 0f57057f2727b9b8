package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Implementation of <strong>Action</strong> that loads the device messages
 * into the device form.</p>
 *
 */

public final class EditDeviceMsgAction extends Action {

    // --------------------------------------------------------- Public Methods

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform
        (ActionMapping mapping,
         ActionForm form,
         HttpServletRequest request,
         HttpServletResponse response)
        throws IOException, ServletException {

        // Define variables

        getLocale(request);
        // Neither the locale nor the resources are stored, so these two calls change nothing this
        // method later reads.
        getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();
        String action = "create";

		/* Check if user is logged in */
		
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			// An unauthenticated request goes to the global logon forward before any form or
			// session state is touched.
			return (servlet.findForward("logon"));
		}

		/* Check if user is authorized to perform this operation */
 		
		try {
			User loggedInUser = (User) request.getSession().getAttribute("user");
			// The session attribute "user" must hold a User; if it is missing, the
			// NullPointerException lands in the catch below and is reported as an access-level
			// error.
			AdminIdentity adminIdentity = new AdminIdentity(loggedInUser.getUsername(), loggedInUser.getPassword());
			if (!AuthenticationManager.getInstance().getAccessLevel(adminIdentity.getId())
					.isAuthorized(AdminOperationFactory.create(5))){
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
				saveErrors(request, errors);
			    return (mapping.findForward("failure"));
			}
		} catch (Exception e) {
			// Any failure in the check, not only an interrupt, is logged under this label and
			// refused like a denied user.
			Log.log( this, "InterruptedException: " + e.getMessage(), 4, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
			saveErrors(request, errors);
		    return (mapping.findForward("failure"));
        }

		// Look up (or create) the form bean for this request

        if (form == null) {
			// A new form is stored under the mapping's attribute in request scope only when the
			// scope is exactly "request"; any other value, including null, puts it in the session.
			form = new DeviceForm();

            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        
		try {
			DeviceForm deviceMsgForm = (DeviceForm)form;

			RelationshipManager rman = new RelationshipManager();

			// If any of these lookups throws, the fields set before it keep their new values and
			// the rest keep whatever the form held before.
			deviceMsgForm.setConnectMsg( rman.getConnectedMessage());
			deviceMsgForm.setNoDialProfileMsg( rman.getNoDialingProfilesErrorMessage());
			deviceMsgForm.setUpdateConfigMsg( rman.getUpdatingConfigMessage() );
			deviceMsgForm.setAction(action);
			rman = null;
		} catch (PersistenceException pe) {
			logRetrieveError(pe);
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", pe.getMessage()));
		}

		// Report any errors we have discovered back to the original form 

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // Return a success forward

        return (mapping.findForward("success"));
    }

    // ------------------------------------------------------ Private Methods

    private void logRetrieveError (Exception e) {
        logMessage("EditDeviceMsgAction: Form information could not be retrieved\n" + e.toString());
    }

    private void logMessage( String message ) {
        Log.log( this, message, 2, 6144 );
    }
}

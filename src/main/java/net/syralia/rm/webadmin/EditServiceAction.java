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
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Implementation of <strong>Action</strong> that handles service edit operations.</p> 
 *
 */

public final class EditServiceAction extends Action {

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
        getResources();
        HttpSession		session = 	request.getSession();
        ServiceForm 	serviceForm = null;
        // A missing "action" parameter means "create"; any value that matches none of the named
        // cases goes to "replop".
        String 			action = 	request.getParameter("action");

        if (action == null)
			action = "create";

		ActionErrors errors = new ActionErrors();
			
		/* Check if user is logged in */
		
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			return (servlet.findForward("logon"));
		}

		/* Check if user is authorized to perform this operation */
 		
		try {
			User loggedInUser = (User) request.getSession().getAttribute("user");
			AdminIdentity adminIdentity = new AdminIdentity(loggedInUser.getUsername(), loggedInUser.getPassword());
			if (!AuthenticationManager.getInstance().getAccessLevel(adminIdentity.getId())
					.isAuthorized(AdminOperationFactory.create(5))){
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
				saveErrors(request, errors);
			    return (mapping.findForward("failure"));
			}
		} catch (Exception e) {
			Log.log( this, "InterruptedException: " + e.getMessage(), 4, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
			saveErrors(request, errors);
		    return (mapping.findForward("failure"));
        }

		// Look up (or create) the form bean for this request

        if (form == null) {
			form = new ServiceForm();

            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        
		// The form holds the service name, so update reads the record named by the form, not by a
		// request parameter.
		serviceForm = (ServiceForm) form;
		
		try {
			RelationshipManager rman = new RelationshipManager();

			if ("create".equalsIgnoreCase(action)) {
			    // Leave all fields blank on create
			} else if ("update".equalsIgnoreCase(action)) {
						// When no name is set, update leaves the fields as they are and still goes
						// on to "success".
						if (serviceForm.getServiceName() != null) {
							// If the service is unknown, the error is shown on the edit page.
							Service service = rman.getService(serviceForm.getServiceName());
							serviceForm.setHostName(service.getHostName());
							serviceForm.setIpAddress(service.getIpAddress());
							serviceForm.setReplicationTarget(service.getReplTarget());
							if ( service.isRegistrationRequired()){
									serviceForm.setRegistrationRequired(true);
							} else {
									serviceForm.setRegistrationRequired(false);
							}
							if ( service.isRestricted()){
									serviceForm.setRestricted(true);
							} else {
									serviceForm.setRestricted(false);
							}	
						}
			} else if ("delete".equalsIgnoreCase(action)) {					   
				return mapping.findForward("delete");
			} else if ("view".equalsIgnoreCase(action)){
				return mapping.findForward("view");
			} else if ("refresh".equalsIgnoreCase(action)){
				// Refresh removes the session entry "service" so the view page builds it afresh.
				session.removeAttribute("service");
				return mapping.findForward("view");
			} else if ("download".equalsIgnoreCase(action)){
				return mapping.findForward("download");
			} else {  // Forward to "replop" page for any other action
				// Every action that is not listed, including typos, lands here.
				return mapping.findForward("replop");
			}
		} catch (UnknownServiceException use) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", use.getMessage()));
			} catch (PersistenceException pe) {
				logRetrieveError(pe);
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", pe.getMessage()));
			} catch (Exception e) {
				logMessage("Edit Service: error occurred: " + e.toString() );
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
		} finally {
			// The action is written back to the form on every path, including the early returns in
			// the try block.
			serviceForm.setAction(action);
			session = null;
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
        logMessage("Service(s) could not be retrieved\n" + e.toString());
    }

    private void logMessage( String message ) {
        Log.log( this, message, 2, 6144 );
    }

    private void stackTrace( Exception e ) {
        if (System.getProperty("rm.webadmin.stacktrace") != null) {
            e.printStackTrace();
        }
    }


}

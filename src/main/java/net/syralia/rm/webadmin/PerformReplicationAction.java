/*
 * Runs one replication command (start, stop, resume or sync) for the service named in a
 * ServiceForm, chosen by the form's action value. After the logon check and a check that a name
 * was given, it calls the matching RelationshipManager method. It then refreshes the ServiceList
 * cached in the session under "service", so listing pages show the new replication state, and
 * records the outcome as successMessage or errorMessage. Every path past validation goes to the
 * "success" forward, so the user learns the outcome only from that session message.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.ServiceList;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 *	Action to perform replication commands.
 *
 */
public class PerformReplicationAction extends Action {

	public ActionForward perform(ActionMapping mapping,
		ActionForm actionForm,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException	
	{
	
		// Extract attributes we will need
		getLocale(request);
		getResources();
		HttpSession session = request.getSession();
		ServiceForm serviceForm = (ServiceForm)actionForm;
		String message = null;
		boolean success = false;
		
		String action = serviceForm.getAction();
		
		// default action: create
		if (action == null)	{
	        // "create" matches none of the four commands, so a missing action ends in the "Unknown
	        // action parameter" branch with success left false.
	        action = "create";
	    }
	    
	    if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			return (servlet.findForward("logon"));
	    }
	    ActionErrors errors = new ActionErrors();
	    ServiceList list = null;
	    
	    // field validation
	    String serviceName = serviceForm.getServiceName();
	    // A null or empty name is reported under the "spName" key, and the action returns to the
	    // input page before any manager call.
	    if ((serviceName == null) || (serviceName.length() < 1)) {
	    	errors.add("spName", new ActionError("error.spName.required"));
	    }
	    
	    // Report any errors we have discovered back to the original form
	    if (!errors.empty()) {
	    	saveErrors(request, errors);
	    	return (new ActionForward(mapping.getInput()));
	    }

        try {
			RelationshipManager manager =  new RelationshipManager();
			
			// This is the same form value checked above, passed to the manager exactly as entered.
			String serviceId = serviceForm.getServiceName();	
			
			if ("start".equalsIgnoreCase(action)) {
				
				manager.startReplication(serviceId);
				
				message = "Replication initiated for '" + serviceId + "'.";
				success = true;
				
			} else if ("stop".equalsIgnoreCase(action)) {
			
				manager.stopReplication(serviceId);
				
				message = "Replication stopped for '" + serviceId + "'.";
				success = true;
					
			} else if ("resume".equalsIgnoreCase(action)) {
			
				manager.resumeReplication(serviceId);
				
				message = "Replication resumed for '" + serviceId + "'.";
				success = true;
					
			} else if ("sync".equalsIgnoreCase(action)) {
			
				manager.syncReplication(serviceId);
				
				message = "Synchronization initiated for '" + serviceId + "'.";
				success = true;
					
			} else {
				// Success stays false here, so this text is stored as errorMessage; the cached
				// list is still refreshed below.
				message = "Unknown action parameter";
			}
			
			// The suffix is added only on success, for example "Replication stopped for 'svcA'.
			// See status in Replication column."
			if (success) {
				message += " See status in Replication column.";
			}
			
			// should update in base list also
			list = (ServiceList) session.getAttribute("service");
			
			// Only a list already cached in the session is refreshed; when none exists,
			// ListServiceAction builds one from getAllServices on its next view.
			if (list != null) {
				list.setItemList(manager.getAllServices());
				session.setAttribute("service", list);
			}
				
        } catch (IllegalArgumentException e) {
        	// no replication target exists - service not mirrored
            message = "Service '" + serviceForm.getServiceName() + "' does not" +
            						" have a replication target.";
        } catch (Exception e) {
            // The user sees only a generic text, while the exception details go to the log through
            // logRetrieveError.
            message = "An unexpected error occurred. Please check server log.";
            logRetrieveError(e);
		}
        
        // Remove the obsolete form bean
        if (mapping.getAttribute() != null) {
            // The form bean is removed from its declared scope so a later command does not reuse
            // stale field values.
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
                session.removeAttribute(mapping.getAttribute());
        }
        
        // Forward success message back to client
        if (message != null) {
        	logMessage(message, success);
	        
        	// The success flag picks the session key that the next page reads.
        	if (success) {
        		session.setAttribute("successMessage", message);
        	} else {
        		session.setAttribute("errorMessage", message);
        	}
        }
        
        // Success and failure both forward to "success"; the outcome is told only by the session
        // message set above.
        return (mapping.findForward("success"));

	}

    /**
     * Helper method to simplify the logging of messages.
     */
    private void logMessage(String message, boolean success) {
    	// Success and failure messages are logged with different last arguments, 4096 and 6144,
    	// the same pair the other actions use for their success and failure logs.
    	if (success) {
    		Log.log(this, message, 2, 4096);
    	} else {
    		Log.log(this, message, 2, 6144);
    	}
    }

    private void logRetrieveError(Exception e) {

        // A retrieval error is always logged through the failure branch.
        logMessage("Service details could not be retrieved\n" + e.toString(), false);
    }

    /**
     * Print stack trace if configured to do so.
     */
    private void stackTrace(Exception e) {
        // The trace is printed when the rm.webadmin.stacktrace system property is set at all,
        // whatever its value.
        String trace = System.getProperty("rm.webadmin.stacktrace");
        if (trace != null)
            e.printStackTrace();
    }
	
}

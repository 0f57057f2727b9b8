package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Implementation of <strong>Action</strong> that prepares the offering form
 * for creating, updating or deleting offering information.</p>
 *
 */

public final class EditOfferingAction extends Action {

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
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();
        OfferingForm offeringForm = null;


        // A missing "action" parameter is treated as "create"; any value that matches no branch
        // below also falls through to "success".
        String action = request.getParameter("action");
        if (action == null)
			action = "create";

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
			Log.log( this, "EditOfferingAction: " + e.getMessage(), 4, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
			saveErrors(request, errors);
		    return (mapping.findForward("failure"));
        }

		// Look up (or create) the form bean for this request

        if (form == null) {
			form = new OfferingForm();

            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }

		// Initialize the list for display
		offeringForm = (OfferingForm) form;
		
		List allowedServices = new ArrayList();
		List availableServices = new ArrayList();
		List offeringList = new ArrayList();

		// On create the allowed list always starts empty; on any other action the form's own list
		// is kept unless the database replaces it.
		if ((offeringForm.getAllowedServices() != null) && (!"create".equalsIgnoreCase(action)) )
			allowedServices = offeringForm.getAllowedServices();
			
		String subaction = offeringForm.getSubAction();
		
		// Retrieve information from the database
	try {	
			RelationshipManager rman = new RelationshipManager();
			String name = offeringForm.getOfferingName();
			// This first lookup fills the available list for every action, including ones with no
			// branch of their own.
			availableServices = rman.getUnrestrictedServiceNames();
			if ( "create".equalsIgnoreCase(action) ) {
				availableServices = rman.getUnrestrictedServiceNames();
			} else if ( "update".equalsIgnoreCase(action) ) {
					// Retrieve service names for available service list for edit
					offeringList = rman.getUnrestrictedOfferingNames();
					// The offering being edited is removed from the list of candidates, so the
					// form never offers it as its own replacement.
					offeringList.remove(name);
					allowedServices = rman.getServiceNames(name);
					availableServices = rman.getUnrestrictedServiceNames();
					// Services already allowed are removed, so allowed and available never
					// overlap; for example available [A,B,C] with allowed [B] leaves [A,C].
					Iterator it = availableServices.iterator();
					while (it.hasNext()) {
						Object obj = it.next();
						if(allowedServices.contains(obj) ) {
							it.remove();
						}
					}
					// The radio value has to follow the restricted flag, otherwise the page would
					// show an option that disagrees with the stored setting.
					if (rman.isOfferingRestricted(name)) {
						offeringForm.setRestricted(true);
						offeringForm.setRestrictionOption("restrict");
					} else {
						offeringForm.setRestricted(false);
						offeringForm.setRestrictionOption("dont_care");
					}
					offeringForm.setFirstTimeMsg( rman.getFirstTimeMessage(name) );
					offeringForm.setUnregisteredMsg( rman.getUnregisteredMessage(name) );
					String repOff = rman.getReplacementOffering(name);
					// A null, empty or literal "null" replacement (in any letter case) is stored
					// as "", so the page shows a blank field.
					if ((repOff == null) || repOff.equalsIgnoreCase("null") || (repOff.length() == 0) ) {
						repOff = new String("");
					}	
					offeringForm.setReplacementOffering(repOff);
			} else if ( "delete".equalsIgnoreCase(action) ) {
					// Retrieve offering names for offerings list
					offeringList = rman.getUnrestrictedOfferingNames();
			} else if ( "view".equalsIgnoreCase(action) ) {
					// Forward to view mode
				   return mapping.findForward("view");
			} else if ("download".equalsIgnoreCase(action)) {
				// Forward to offering download
				return mapping.findForward("download");
			}
	    } catch (MissingParameterException mpe) {
			logMessage( "Missing parameter:" + mpe.getMessage() );    
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", mpe.getMessage()));
		} catch (UnknownOfferingException uoe) {
			logMessage( "Offering does not exist: " + uoe.getMessage());
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.unknownOffering", uoe.getMessage()));
        } catch (PersistenceException pe) {
            logRetrieveError(pe);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", pe.getMessage()));
	    } catch (Exception e) {
			logRetrieveError(e);
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
		} finally {
			// The sub-action is cleared on every path, even the view and download returns, so it
			// never carries over into the next request.
			subaction = null;
			// Clearing the form field is what has the effect; clearing the local variable has
			// none.
			offeringForm.setSubAction("");
		}
		// A failed lookup leaves the form as it was and shows the error
		if (!errors.empty()) {
			saveErrors(request, errors);
			return (mapping.findForward("failure"));
		}
		// Update offering form
		offeringForm.setAllowedServices(allowedServices);
		offeringForm.setAvailableServices(availableServices);
		offeringForm.setOfferingList(offeringList);
		offeringForm.setAction(action);
		// Delete gets its own forward only after the offering list has been placed on the form.
		if ("delete".equalsIgnoreCase(action))
			return (mapping.findForward("delete"));
		
        // Return a success forward
        return (mapping.findForward("success"));
    }

    // ------------------------------------------------------ Private Methods

    private void logRetrieveError (Exception e) {
        logMessage("Offering details could not be retrieved\n" + e.toString());
    }

    private void logMessage( String message ) {
        Log.log( this, message, 2, 6144 );
    }
}

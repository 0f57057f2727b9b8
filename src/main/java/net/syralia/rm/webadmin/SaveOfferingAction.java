/*
 * Creates, updates or deletes a named offering through RelationshipManager on behalf of the
 * offering form, then refreshes the offering list cached in the session. perform first requires a
 * logged-on user and a real offering name, then dispatches on the form's action. It turns each
 * facade exception into a user-facing message and logs the outcome at a success or failure level.
 * The text goes to the session under "successMessage" or "errorMessage", the form bean is dropped
 * from its scope, and control goes to "success", "deleteFail" or back to the input page.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.InvalidReplacementException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveOfferingAction extends Action
{



    public ActionForward perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {

        getLocale(request);
        getResources();
        HttpSession session = request.getSession();

        OfferingForm offeringForm = (OfferingForm)form;
        String message = null;
        boolean success = false;

        String action = offeringForm.getAction();

        if ( action == null )
        {
            action = "create";
        }

        if (!SessionManager.getInstance().isLoggedOnUser(request))
          return (servlet.findForward("logon"));

        // To collect validation errors.
        ActionErrors errors = new ActionErrors();
        Object o = null;
        String offeringName = null;

        offeringName = offeringForm.getOfferingName();
        // The name "None" is rejected like an empty one, and validation errors return to the input
        // page before any facade call.
        if ((offeringName == null) || (offeringName.length() < 1) || "None".equals(offeringName))
        {
          errors.add("offeringName", new ActionError("error.offeringName.required"));
        }

        if (!errors.empty()) {
          saveErrors(request, errors);
          return new ActionForward(mapping.getInput());
        }

        offeringName = offeringForm.getOfferingName();
        try
        {
            RelationshipManager rm = new RelationshipManager();
            if ("create".equalsIgnoreCase(action))
            {
                rm.addOffering(offeringName,
                                Arrays.asList(offeringForm.getAllowedServicesSelected()));
                rm.setFirstTimeMessage(offeringName, offeringForm.getFirstTimeMsg());
                rm.setUnregisteredMessage(offeringName, offeringForm.getUnregisteredMsg());
                success = true;
            } else if ("update".equalsIgnoreCase(action))
            {
                List allowedServices = Arrays.asList(offeringForm.getAllowedServicesSelected());

                // Restriction is applied first; a restricted offering then keeps its services and
                // messages, since those are updated only when the facade reports it unrestricted.
                if (offeringForm.isRestricted())
                    rm.restrictOffering(offeringName, offeringForm.getReplacementOffering());
                else
                    rm.unrestrictOffering(offeringName);

                if (!(rm.isOfferingRestricted(offeringName)))
                {
                    rm.updateOffering(offeringName, allowedServices);
                    rm.setFirstTimeMessage(offeringName, offeringForm.getFirstTimeMsg());
                    rm.setUnregisteredMessage(offeringName, offeringForm.getUnregisteredMsg());
                }
               
                success = true;
            } else if ("view".equalsIgnoreCase(action))
            {
                // View returns at once, skipping the message, the list refresh and the form bean
                // removal.
                return mapping.findForward( "success" );
            }
            else if ("delete".equalsIgnoreCase(action))
            {
                rm.removeOffering(offeringName);
                success = true;
            }
            else if ("download".equalsIgnoreCase(action))
            {
                // nothing to save
            } else {
               // For "download" and unknown actions success stays false, so the page returns to
               // the input; only the unknown case sets a message.
               message = "Unknown action parameter";
            }

            if (success)
            {
                // The past tense is built by appending "d", so "create", "update" and "delete"
                // read as "created", "updated" and "deleted".
                message = "Offering '" + offeringName + "' " +
                                  action + "d successfully.";
            }
            // The cached list is refreshed only if a page already put it in the session, and it is
            // skipped when any facade call above throws.
            OfferingList ol = (OfferingList)session.getAttribute("offering");
            if (ol != null)
            {
                ol.setItemList(rm.getAllOfferings());
                session.setAttribute("offering", ol);
            }
        } catch (MissingParameterException mpe)
        {
            // Each exception's message is inserted into the user text; only PersistenceException
            // is also logged with its details.
            message = "Missing parameter:" + mpe.getMessage();
        } catch (UnknownOfferingException uoe)
        {
            message = "Offering '" + uoe.getMessage() + "' does not exist.";
        } catch (DuplicateOfferingException doe)
        {
            message = "Offering '" + doe.getMessage() + "' already exists.";
        } catch (InvalidReplacementException ire)
        {
            message = "No replacement offering specified for: " + ire.getMessage();
        } catch (RestrictedException re)
        {
            message = "Offering '" + re.getMessage() + "' must not be restricted.";
        } catch (NotRestrictedException nre)
        {
            message = "Offering '" + nre.getMessage() + "' must be restricted.";
        } catch (PersistenceException pe)
        {
            message = "An error occured saving/retrieving the offering information.";
            logRetrieveError(pe);
        } catch (Exception e)
        {
            message = "Offering '" + offeringName + "' " + action + " failed. " + e.getMessage();
        }
        // Every path that reaches here is logged, at the failure level when success is false.
        logMessage(message, success);

        if (success)
            session.setAttribute("successMessage", message);
        else
            session.setAttribute("errorMessage", message);

       // Remove the obsolete form bean
       if (mapping.getAttribute() != null)
       {
           if ("request".equals(mapping.getScope()))
              request.removeAttribute(mapping.getAttribute());
           else
              session.removeAttribute(mapping.getAttribute());
       }

       // A failed delete goes to the "deleteFail" forward; other failures return to the form's
       // input page.
       if (!success)
       {
           if ("delete".equalsIgnoreCase(action))
               return mapping.findForward("deleteFail");

           return (new ActionForward(mapping.getInput()));
       }

       return (mapping.findForward("success"));
    }

    private void logRetrieveError(Exception e) {
        logMessage("Offering details could not be retrieved\n" + e.toString(), false);
    }

    /**
     * Uses 4096 for success and 6144 for failure, the same two values SaveDeviceMsgAction logs
     * with.
     */
    private void logMessage(String message, boolean success) {
        if (success) {
            Log.log(this, message, 2, 4096);
        } else {
            Log.log(this, message, 2, 6144);
        }
    }
}

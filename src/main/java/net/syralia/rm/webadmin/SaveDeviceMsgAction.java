/*
 * Stores three device status texts, for a connection, for missing dialing profiles and for a
 * configuration update, through a new RelationshipManager, then passes a result text to the next
 * page through the session. perform checks the login through SessionManager, applies the texts for
 * the "create" or "update" action, and puts the result under "successMessage" whether or not the
 * save worked.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveDeviceMsgAction extends Action
{

   private void logMessage(String message)
   {
      Log.log(this, message, 2, 6144);
   }

   public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                 HttpServletResponse response) throws IOException, ServletException
   {
       getLocale(request);
       getResources();
       HttpSession session = request.getSession();
  
       DeviceForm deviceForm = (DeviceForm)form;
      
       String action = deviceForm.getAction();
      
       if ( action == null )
       {
             action = "create";
       }
    
       if (!SessionManager.getInstance().isLoggedOnUser(request))
          return (servlet.findForward("logon"));

       // To collect any validation errors.
       ActionErrors errors = new ActionErrors();

       String successMessage = "";
                  
       try
       {
           RelationshipManager rm = new RelationshipManager();
           // Both actions make the same three calls, and a missing action defaults to "create".
           // Any other action skips saving; its "Unknown action parameter" text is kept because
           // the default text is set only while the message is still empty.
           if ("create".equalsIgnoreCase(action)) {
               rm.setConnectedMessage(deviceForm.getConnectMsg());
               rm.setNoDialingProfilesErrorMessage(deviceForm.getNoDialProfileMsg());
               rm.setUpdatingConfigMessage(deviceForm.getUpdateConfigMsg());
           } else if ("update".equalsIgnoreCase(action)) {
               rm.setConnectedMessage(deviceForm.getConnectMsg());
               rm.setNoDialingProfilesErrorMessage(deviceForm.getNoDialProfileMsg());
               rm.setUpdatingConfigMessage(deviceForm.getUpdateConfigMsg());
           } else {
               successMessage = "Unknown action parameter";
           }
  
           Object o = null;                     
           Log.log(this, "SaveDeviceMsgAction: " + action + " device message(s) " +
                          "successful ", 2, 4096);
      
          if (successMessage.equals(""))
          {
              successMessage = new String("Message(s) successfully changed");
          }

       } catch (PersistenceException pe)
       {
             // The failure text is still stored under "successMessage" and followed by the
             // "success" forward.
             successMessage = "Message(s) could not be changed. Please check the log.";
             logMessage("SaveDeviceMsgAction: " + action +
                        " device message(s) " + "failed " + "\n" + pe.toString());
       }
      
       if (!errors.empty())
       {
          session.setAttribute("err", errors);
          return new ActionForward(mapping.getInput());
       }


      session.setAttribute("successMessage", successMessage);

          // Remove the obsolete form bean
          if (mapping.getAttribute() != null)
          {
             // The form bean is removed from whichever scope the mapping declares, so the next
             // visit to the form starts from a new bean.
             if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
             else
                session.removeAttribute(mapping.getAttribute());
          }

      return mapping.findForward("success");       
  }
}

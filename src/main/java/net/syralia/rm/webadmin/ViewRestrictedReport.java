package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that processes a
 * view restriction  request.
 */
 
public class ViewRestrictedReport extends Action {


    /**
    * Process the specified HTTP request, and create the corresponding HTTP
    * response (or forward to another web component that will create it).
    * Return an <code>ActionForward</code> instance describing where and how
    * control should be forwarded.
    *
    * @param mapping - The ActionMapping used to select this instance
    * @param form - The ActionForm bean for this request (if any)
    * @param request - The HTTP request we are processing
    * @param response - The HTTP response we are creating
    *
    * @exception IOException - if an input/output error occurs
    * @exception ServletException - if a servlet exception occurs
    */
    public ActionForward perform( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response  )
    throws IOException, ServletException {
 

        // Extract attributes we will need
        java.util.Locale locale = getLocale( request );
        getResources();

        request.getSession();

        // Validate the request parameters specified by the user
       
        RestrictionReportForm rrForm = (RestrictionReportForm) form;
        
        // determine action taken
        String action = rrForm.getAction();
        
        // The form must be non-null, because it is read before the logon check. A null action
        // means view.
        if ( action == null ) action = "view";
        
        // Local validations not needed
        
        // -- exit if the user is not current logged on
        if ( ! SessionManager.getInstance().isLoggedOnUser( request ) ) {
            // The logon forward is looked up on the servlet, not on this mapping.
            return ( servlet.findForward( "logon" ) );
        }
        
        // Log the viewing action
        Log.log( this, "Affected items for '" + rrForm.getItemName() + "' " + action + " viewed ", 2, 4096 );

        // This action only logs the view and forwards. It neither loads nor changes any form data.
        return mapping.findForward( "success" );
    }

            
   
}

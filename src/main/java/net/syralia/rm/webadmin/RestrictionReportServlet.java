/*
 * Sends a restriction report to the browser as a downloadable XML file. The itemType parameter
 * picks service or offering. The item name comes from itemName, or, when that is absent, from the
 * matching form bean kept in the session. RelationshipManager supplies the affected accounts, and
 * RestrictionReportManager builds a DOM document from them and formats it as a string. An unknown
 * type gets a 400 response, and any exception while looking up, building or writing the report
 * gets a 500 with "Report not created". POST is handled exactly like GET.
 */
package net.syralia.rm.webadmin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

/** 
 *
 * A servlet for returning restriction report documents (xml) to the user
 *
 */
public class RestrictionReportServlet extends HttpServlet {


    public RestrictionReportServlet(   ) {
        super(   );

    }

    /**
     * Send the restriction report of the selected service or
     * offering to the client as an XML attachment.
     *
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String name, operation, type;

        name = request.getParameter("itemName");
        operation = request.getParameter("action");
        type = request.getParameter("itemType");
        
        HttpSession session = request.getSession();

        try {
            RelationshipManager manager =  new RelationshipManager();
            // No report exists when the type is unknown, so this initial text becomes the body of
            // the 400 error.
            String xml = "Report not created";
            List collection;
            DataOutputStream os;

            if ("service".equalsIgnoreCase(type)) {

                ServiceForm serviceForm = (ServiceForm) session.getAttribute("serviceForm");
                // If no itemName was sent and the session holds no serviceForm, this throws
                // NullPointerException, and the catch below turns it into a 500.
                if (name == null) name = serviceForm.getServiceName();
                // Only the lookup uses the lowercased name; "MailSvc" is queried as "mailsvc" but
                // appears as name="MailSvc" in the report. Offering names are passed through
                // unchanged.
                collection = manager.getAffectedAccountsWithService(name.toLowerCase());
                xml = RestrictionReportManager.getReportAsXMLString(RestrictionReportManager.getServiceReport(collection, name));

            } else if ("offering".equalsIgnoreCase(type)) {


                OfferingForm offeringForm = (OfferingForm) session.getAttribute("offeringForm");
                if (name == null) name = offeringForm.getOfferingName();
                collection = manager.getAffectedAccountsWithOffering(name);
                xml = RestrictionReportManager.getReportAsXMLString(RestrictionReportManager.getOfferingReport(collection, name));

            } else {
                Log.log(this, "RestrictionReportServlet: Unknown item type: '" + type + "' parameter.", 2, 4096);            	
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, xml);
                return;
            }

        	// These headers make the browser save the body as report.xml instead of displaying it.
        	response.setHeader("Content-type", "application/download");
	        response.setHeader("Content-disposition",
	            "attachment; filename=" + "report.xml");

	        os = new DataOutputStream(response.getOutputStream());
	    	// getBytes() encodes the XML with the platform default charset.
	    	os.write(xml.getBytes());
	        os.flush(   );
	        os.close(   );
                    
            // The log label is "offering" only for that type; on this path every other type is
            // "service".
            Log.log(this, "RestrictionReportServlet: Download report for " +
              			("offering".equalsIgnoreCase(type)? "offering" : "service") + " '" + name + "' successful ", 2, 4096);            	

        } catch (Exception e) {
            Log.log(this, "RestrictionReportServlet: Download accounts for " +
              			("offering".equalsIgnoreCase(type)? "offering" : "service") + " '" + name + "' failed \n" +
              			e.getMessage(), 2, 6144);
            // The client gets a fixed text, and the cause is recorded only in the log entry above.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Report not created");
        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

    	// POST requests take exactly the GET path, with the same parameters and session fallbacks.
    	doGet(request, response);

    }


}

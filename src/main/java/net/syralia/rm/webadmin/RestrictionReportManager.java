package net.syralia.rm.webadmin;

import java.util.Iterator;
import java.util.List;

import net.syralia.rm.facade.DeviceAccount;
import net.syralia.util.XMLUtil;
import net.syralia.util.xml.Formatter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class responsible for creating, containing and
 * returning restriction reports.
 *
 */
public class RestrictionReportManager {

	//  constants
    private static final String ERROR_PREFIX = "RestrictionReportManager exception: ";

    // return the report as XML string
    public static String getReportAsXMLString(Document doc) throws Formatter.FormatterException {
    	// Formatting failures propagate as Formatter.FormatterException.
    	return (new Formatter()).format(doc);
    }

    // builds the document object for the offering report
    public static Document getOfferingReport(List accounts, String offeringName) throws RestrictionReportException {

        // Any failure while building the document, including a null list, is wrapped in
        // RestrictionReportException with ERROR_PREFIX.
        try {
            Document doc = XMLUtil.newDocument();
            Element offeringElement = doc.createElement("OfferingRestrictionReport");
            offeringElement.setAttribute("name", offeringName);
            doc.appendChild(offeringElement);

            // Accounts of one device must be adjacent in the list. For devices A,A,B there is one
            // A element with two accounts and additionalAccounts="yes". For A,B,A there are two
            // separate A elements.
            Iterator i = accounts.iterator();
			String previousAddition = "";
			String lastDeviceId = "";
			Element deviceElement = doc.createElement("device");    		
			// An empty list yields a document holding only the root element.
			if (accounts.size() == 0) {
			}
            while (i.hasNext()) {
				String multipleRights = "no";
				DeviceAccount account = (DeviceAccount) i.next();

				// it is possible that this list contains accounts for the
				// same device, check for that and append if so
				if (lastDeviceId.equals(account.getDeviceID())) {
					// The flag belongs to the current device element and changes to "yes" once a
					// second account for that device is seen.
					deviceElement.setAttribute("additionalAccounts", "yes");
				} else {
					// this is a new device, create a new element with the new device_id
					deviceElement = doc.createElement("device");    		
					deviceElement.setAttribute("id", account.getDeviceID());
					deviceElement.setAttribute("additionalAccounts", "no");
					
					offeringElement.appendChild(deviceElement);
				}

				// create the account element and append to parent
				Element accountElement = doc.createElement("account");    		
				accountElement.setAttribute("name", account.getName());
				deviceElement.appendChild(accountElement);
				
				// will need this for multiple-accounts
				lastDeviceId = account.getDeviceID();
            }

            return doc;
        } catch (Exception e) {
            throw new RestrictionReportException(ERROR_PREFIX + e.getMessage());
        }
    }

    // builds the document object for the service report
    public static Document getServiceReport(List accounts, String serviceName) throws RestrictionReportException {

        // Any failure while building the document is wrapped in RestrictionReportException with
        // ERROR_PREFIX.
        try {
            Document doc = XMLUtil.newDocument();
            Element serviceElement = doc.createElement("ServiceRestrictionReport");
            serviceElement.setAttribute("name", serviceName);
            doc.appendChild(serviceElement);

            // The grouping works as in getOfferingReport: consecutive accounts with the same
            // device ID share one device element, so accounts of one device must be adjacent.
            Iterator i = accounts.iterator();
            String previousAddition = "";
            String lastDeviceId = "";
            Element deviceElement = doc.createElement("device");    		
            // An empty list yields only the root element.
            if (accounts.size() == 0) {
            	// nothing to do in this case
            }
            while (i.hasNext()) {
            	String multipleRights = "no";
            	// get the next account
            	DeviceAccount account = (DeviceAccount) i.next();

            	// it is possible that this list contains accounts for the
            	// same device, check for that and append if so
            	if (lastDeviceId.equals(account.getDeviceID())) {
            		deviceElement.setAttribute("additionalAccounts", "yes");
            	} else {
            		// this is a new device, create a new element with the new device_id
            		deviceElement = doc.createElement("device");    		
            		deviceElement.setAttribute("id", account.getDeviceID());
            		deviceElement.setAttribute("additionalAccounts", "no");
            		
            		serviceElement.appendChild(deviceElement);
            	}

            	// create the account element and append to parent
            	Element accountElement = doc.createElement("account");
            	accountElement.setAttribute("name", account.getName());
            	deviceElement.appendChild(accountElement);
            	
            	// will need this for multiple-accounts
            	lastDeviceId = account.getDeviceID();
            }

            return doc;
        } catch (Exception e) {
            throw new RestrictionReportException(ERROR_PREFIX + e.getMessage());
        }
    }

}

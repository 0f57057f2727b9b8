/*
 * Registers a range of devices in one request. It reads the starting id, offering and count from
 * the request document, and makes sure the offering and any given service host exist, letting
 * existing ones stand. It builds one account per account element, links the first account's
 * service to the offering, then adds and registers the devices from the starting id onward. The
 * status of the starting device is written as an XML result; any exception in these steps becomes
 * an error result through appendExceptionInfo.
 */
package net.syralia.rm.handlers;

import java.util.ArrayList;
import java.util.List;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.MaxChecker;
import net.syralia.dp.srvcomp.attributes.MinChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegisterMultiple extends AbstractHandler
{
    public static final String NAME = "register_multiple";
    
    /**
     * One RelationshipManager is created per handler instance and reused by every execute call on
     * that instance.
     */
    private RelationshipManager rm;

    public RegisterMultiple()
    {
        super(NAME);
        rm = new RelationshipManager();
        
        addChecker(
                new MinChecker("account", 1));
        addChecker(
                new MaxChecker("account", 1));
        addChecker(new ValueChecker("offering"));
        addChecker(new ValueChecker("devicetype"));
    }
    
    public Result execute(ParameterSource ps)
        throws BadParameterException
    {
        StringBuilder sb = new StringBuilder();
        
        Document doc = ps.getDocument();
        // validate runs outside the try, so anything it throws leaves execute directly instead of
        // becoming an error result.
        validate(doc);
        
        
        String idstr = getID(doc);
        String offering = getOffering(doc);
        int count = getCount(doc);

        try
        {
            
            DeviceIdentifier id = getDID(idstr);
            
            // The offering must exist before the service link and the device range below name it;
            // an existing offering is accepted because addOffering swallows
            // DuplicateOfferingException.
            addOffering(offering);
            
            //add service
            Service svc = getService(doc);
            // A service_host element is optional; without one no service is added here.
            if (svc != null)
                addService(svc);
            //collect accounts and link the first account's service to the offering
            List<DeviceAccount> accts = getAccounts(doc, id);
            // Only the first account's service is linked; an empty account list makes get(0)
            // throw, which the catch below turns into an error result.
            addService(offering, accts.get(0).getService());
            

            DeviceTypeInfo dt = new DeviceTypeInfo(getDT(doc));
            
            // Devices are added before they are registered with the accounts, so registration
            // works on devices that already exist.
            rm.addDevicesByRange(dt, id, offering, count);
            
            rm.registerDevicesByRange(id, count, accts);
            
            
            // Status is read for the starting id only, not for every device in the range.
            String status = rm.getDeviceStatus(id);

        
            //done processing
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<result>");
            
            append(sb, "id", idstr);
            append(sb, "error", "");
            append(sb, "status", status);
            
            sb.append("</result>");
        
        }
        catch(Exception e)
        {
            // The XML is only written after all registration calls succeed, so sb is still empty
            // when any of them fails.
            appendExceptionInfo(idstr, sb, e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
    
    /**
     * Every account element in the document, in document order, becomes one DeviceAccount tied to
     * the same device id.
     */
    private List<DeviceAccount> getAccounts(Document doc, DeviceIdentifier id)
    {
        List<DeviceAccount> list = new ArrayList<DeviceAccount>();
        NodeList nl = doc.getElementsByTagName("account");
        for (int i = 0; i < nl.getLength(); i++)
        {
            Element elem = (Element)nl.item(i);

            String service = getText(elem, "service");
            String name = getText(elem, "name");
            String login = getText(elem, "login");
            String password = getText(elem, "password");
            String acctInfo = getText(elem, "acct_info");
            
            list.add(new DeviceAccount(id, name, service, 
                    login, password, acctInfo));
        }
        return list;
    }
    
    private Service getService(Document doc)
    {
        // Only the first service_host element is used; with none, null is returned and the caller
        // skips adding a service.
        NodeList nl = doc.getElementsByTagName("service_host");
        if (nl.getLength() > 0)
        {
            Element elem = (Element)nl.item(0);
            String name = getText(elem, "name");
            String ip = getText(elem, "ip");
            String host = getText(elem, "host");
            String repTarget = getText(elem, "reptarget");
            return new Service(name, ip, host, repTarget);
        }
        return null;
    }
    
    /**
     * A duplicate offering is ignored, but any other exception propagates to execute's catch.
     */
    private void addOffering(String offering)
        throws Exception
    {
        try
        {
            rm.addOffering(offering);
        }
        catch(DuplicateOfferingException doe) {}
    }
    
    /**
     * Unlike the Service overload, this link does not swallow duplicates, so a failure here aborts
     * the request.
     */
    private void addService(String offering, String service)
        throws Exception
    {
        rm.addService(offering, service);
    }

    /**
     * A DuplicateServiceException is ignored so an already known service host does not fail the
     * request.
     */
    private void addService(Service svc)
        throws Exception
    {
        try
        {
            rm.addService(svc);
        }
        catch(DuplicateServiceException dse) {}
    }

    private String getDT(Document doc)
    {
        return getText(doc, "devicetype");
    }
    
    private String getOffering(Document doc)
    {
        return getText(doc, "offering");
    }
    
    /**
     * Falls back to 0 when the text is not an integer: "25" gives 25, while "abc" or a missing
     * value, since parseInt(null) also throws NumberFormatException, gives 0.
     */
    private int getCount(Document doc)
    {
        String str = getText(doc, "count");
        try
        {
            return Integer.parseInt(str);
        }
        catch(NumberFormatException nfe)
        {
            return 0;
        }
    }
}

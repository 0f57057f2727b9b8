/*
 * Unregisters the device named by the request's id and reports that device's status afterwards as
 * XML. The RelationshipManager is made once in the constructor and shared by all calls on this
 * handler. Failures after validation, such as an unparsable id or an unregister error, are turned
 * into an error result.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class UnregisterDevice extends AbstractHandler
{
    public static final String NAME = "unregister_device";
    
    private RelationshipManager rm;
    
    public UnregisterDevice()
    {
        super(NAME);
        rm = new RelationshipManager();
    }
    
    public Result execute(ParameterSource ps)
        throws BadParameterException
    {
        StringBuilder sb = new StringBuilder();
        
        Document doc = ps.getDocument();
        validate(doc);
        
        String idstr = getID(doc);
        

        try
        {
            DeviceIdentifier id = getDID(idstr);
            
            // Unregistering comes first, so the status read next reflects the device after
            // removal.
            rm.unregisterDevice(id);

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
            appendExceptionInfo(idstr, sb, e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
    
}

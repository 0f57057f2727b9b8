/*
 * Removes one named account from a device, refusing when the device has exactly one account. The
 * refusal is an exception thrown inside the try, so it reaches the caller as an error result
 * rather than a thrown exception. On success the device's status after the removal is returned as
 * XML.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class RemoveAccount extends AbstractHandler
{
    public static final String NAME = "remove_account";

    public RemoveAccount()
    {
        super(NAME);
        addChecker(new ValueChecker("name"));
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
            RelationshipManager rm = new RelationshipManager();
            // The count covers all of the device's accounts, whatever the name, so a device with
            // one account is protected even if that name does not match it.
            int acctCount = rm.getAccounts(id).size();
            // Only a count of exactly one blocks the delete; any other count goes on to
            // deleteAccount.
            if (acctCount == 1)
            {
                throw new LastAccountDeleteException(
                            "Attempt to delete last account");
            }
            
            String name = getText(doc, "name");
            
            rm.deleteAccount(id, name);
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
    
    /**
     * Inner class, thrown only to route the refusal through the catch block into
     * appendExceptionInfo.
     */
    class LastAccountDeleteException extends Exception
    {
        public LastAccountDeleteException(String msg)
        {
            super(msg);
        }
    }
}

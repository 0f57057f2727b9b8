/*
 * Replaces a device account with the name, service, login, password and optional acct_info values
 * from the request. The service is checked against the device before the update, so a failed check
 * leaves the account unchanged. Checkers for the account tag and the required values are added in
 * the constructor; acct_info has none, so it may be absent. The device's resulting status is
 * returned as XML, and failures inside the try become an error result.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.TagChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class UpdateAccount extends AbstractHandler
{
    public static final String NAME = "update_account";
    
    private RelationshipManager rm;
    
    public UpdateAccount()
    {
        super(NAME);
        rm = new RelationshipManager();
        addChecker(new TagChecker("account"));
        addChecker(new ValueChecker("name"));
        addChecker(new ValueChecker("service"));
        addChecker(new ValueChecker("login"));
        addChecker(new ValueChecker("password"));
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
            
            // Each value is read from the whole document, not from within a particular account
            // element.
            String service = getText(doc, "service");
            String name = getText(doc, "name");
            String login = getText(doc, "login");
            String password = getText(doc, "password");
            String acctinfo = getText(doc, "acct_info");
            
            DeviceAccount acct = new DeviceAccount(id, name, service, 
                    login, password, acctinfo);
            
            // verifyService must come before updateAccount: if it throws, the update is skipped
            // and the catch reports the error.
            rm.verifyService(id, service);
            rm.updateAccount(acct);

            // Status is read after the update so it reflects the changed account.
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

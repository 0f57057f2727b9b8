/*
 * Runs the relationship manager's installer hook on request, reading no parameters from the
 * document. It reports a fixed status string with an empty id; an exception from getting or
 * running the hook becomes an error result, also with an empty id.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.RelationshipManager;

public class RunInstallerHook extends AbstractHandler
{
    public static final String NAME = "run_installer_hook";

    public RunInstallerHook()
    {
        super(NAME);
    }
    
    public Result execute(ParameterSource ps)
        throws BadParameterException
    {
        StringBuilder sb = new StringBuilder();
        
        // The document is fetched but not validated, since this handler registers no checkers.
        ps.getDocument();
        
        try
        {
            RelationshipManager rm = new RelationshipManager();

            rm.getInstallerHook().install();

            //done processing
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<result>");
            
            append(sb, "id", "");
            append(sb, "error", "");
            // The status is a fixed message, not one read back from the relationship manager.
            append(sb, "status", "ran installer hook");
            
            sb.append("</result>");
        
        }
        catch(Exception e)
        {
            appendExceptionInfo("", sb, e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
}

/*
 * Handles an add-account request. It checks that the account element and its name, service, login
 * and password values are present, then builds a DeviceAccount for the device from them. It
 * records the account through RelationshipManager after confirming the service for that device.
 * The reply is a result document holding the id, an empty error and the device's current status,
 * or the id and the exception message if any step fails.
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

/**
 * Add an account request to the device.
 * Syntax is:
<pre>
&lt;add_account
    id=<var>&lt;the unique id of the device&gt;</var>
&gt;
&ltaccount&gt;
  &lt;name&gt;<var>&lt;A nickname for the account&gt;</var>&lt;/name&gt;
  &lt;service&gt;<var>&lt;the unique service identifier&gt;</var>&lt;/service&gt;
  &lt;login&gt;<var>&lt;the login ID&gt;</var>&lt;login&gt;
  &lt;password&gt;<var>&lt;the password&gt;</var>&lt;/password&gt;
  &lt;acct_info&gt;<var>&lt;Other information for the service&lt;/acct&gt;</var>&lt;/acct_info&gt;
&lt;account&gt;
&lt;/add_account&gt;
</pre>
 */
public class AddAccount extends AbstractHandler {

	public static final String NAME = "add_account"; 
	/**
	 * One manager is created per handler and reused for every request that handler executes.
	 */
	private RelationshipManager rm;

	public AddAccount() {
		super(NAME);
		rm = new RelationshipManager();
		addChecker(new TagChecker(hc.ACCT_PARAM));
		addChecker(new ValueChecker(hc.NAME_PARAM));
		addChecker(new ValueChecker(hc.SVC_PARAM));
		addChecker(new ValueChecker(hc.LOGIN_PARAM));
		addChecker(new ValueChecker(hc.PWD_PARAM));
	}
	
	public Result execute(ParameterSource request) throws BadParameterException {
		Document params = request.getDocument();
		// Runs before the try block, so a missing parameter escapes as BadParameterException
		// instead of becoming an error result.
		validate(params);
		String id = getID(params);
		StringBuilder response = new StringBuilder();
		try {
			DeviceIdentifier did = getDID(id);	
			String service = getText(params, hc.SVC_PARAM);
			String display_name = getText(params, hc.NAME_PARAM);
			String login = getText(params, hc.LOGIN_PARAM);
			String password = getText(params, hc.PWD_PARAM);
			// Account info is not among the checked parameters, so it may be absent here.
			String acct_info = getText(params, hc.AI_PARAM);
			DeviceAccount account = 
				new DeviceAccount(did, display_name, service, login, password, acct_info);
			// Checked before addAccount, so an account is stored only when the manager accepts
			// this service for the device.
			rm.verifyService(did, service);
			rm.addAccount(account);
			String status = rm.getDeviceStatus(did);	
			response.append(hc.XML_DECLARATION);
			response.append(hc.RESULT_OPEN);
			append(response, hc.ID_PARAM, id);
			append(response, hc.ERROR_PARAM, "");
			append(response, hc.STATUS_PARAM, status);
			response.append(hc.RESULT_CLOSE);
		} catch (Exception e) {
			appendExceptionInfo(id, response, e);
		}
		return new RequestResult(parseResult(response.toString()));
	}

}

/*
 * Answers a device-information request for a device in any status. A provisioned device gets its
 * status, device type, last known address and offering, the offering's unrestricted service names,
 * and each stored account with its name, service, login, password and info. Any other device gets
 * its status, with "unknown" for type, address and offering. Only the id is required, and any
 * failure while gathering data replaces the whole reply with an error result.
 */
package net.syralia.rm.handlers;

import java.util.Iterator;
import java.util.List;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

/**
 * This request is used to get information about a specific device. It can retrieve information for a device in any status. 
 * Syntax is:
<pre>
&lt;get_device_info
    id=<var>&lt;the unique id of the device&gt;</var>
&gt;
</pre>
 */
public class GetDeviceInfo extends AbstractHandler {

	public static final String NAME = "get_device_info";
	
	public GetDeviceInfo() {
		super(NAME);
	}
	
	public Result execute(ParameterSource request) throws BadParameterException {
		Document params = request.getDocument();
		validate(params);
		String id = getID(params);
		StringBuilder response = new StringBuilder();
		try {
			RelationshipManager rm = new RelationshipManager();
			DeviceIdentifier did = getDID(id);
			// Only provisioned devices are asked for offering, type, address and accounts; other
			// devices get placeholder values.
			if (rm.isProvisioned(did)) {
				appendInfo(response, did);
			} else {
				String status = rm.getDeviceStatus(did);
				response.append(hc.XML_DECLARATION);
				response.append(hc.RESULT_OPEN);
				append(response, hc.ID_PARAM, id);
				append(response, hc.ERROR_PARAM, "");
				append(response, hc.STATUS_PARAM, status);
				append(response, hc.DEVICE_TYPE, "unknown");
				append(response, hc.LKA_PARAM, "unknown");
				append(response, hc.OFFERING_PARAM, "unknown");
			}
			// Closes the result element for both branches; appendInfo leaves it open so this line
			// can close it.
			response.append(hc.RESULT_CLOSE);
		} catch (Exception e) {
			// Throws away whatever was appended before the failure, since appendExceptionInfo
			// writes a full document of its own.
			response = new StringBuilder();
			appendExceptionInfo(id, response, e);
		}
		return new RequestResult(parseResult(response.toString()));
	}
	
	private void appendInfo(StringBuilder response, DeviceIdentifier did) 
		throws Exception {
			RelationshipManager rm = new RelationshipManager();
			String status = rm.getDeviceStatus(did);
			String offering = rm.getDeviceOfferingName(did);
			String dt = rm.getDeviceType(did);
			String lkaddr = rm.getLastKnownAddress(did);
			response.append(hc.XML_DECLARATION);
			response.append(hc.RESULT_OPEN);
			append(response, hc.ID_PARAM, did.toString());
			append(response, hc.ERROR_PARAM, "");
			append(response, hc.STATUS_PARAM, status);
			append(response, hc.DEVICE_TYPE, dt);
			append(response, hc.LKA_PARAM, lkaddr);
			append(response, hc.OFFERING_PARAM, offering);
			// Services are looked up by the offering's name, so an offering that lists none yields
			// no allowed-service elements.
			Iterator it = rm.getUnrestrictedServiceNames(offering).iterator();
			while (it.hasNext()) {
				append(response, hc.ALLOWED_SVC_PARAM, (String)it.next());
			}
			List accounts = rm.getAccounts(did);
			it = accounts.iterator();
			while (it.hasNext()) {
				DeviceAccount account = (DeviceAccount)it.next();
				response.append(hc.ACCT_OPEN);
				append(response, hc.NAME_PARAM, account.getName());
				append(response, hc.SVC_PARAM, account.getService());
				append(response, hc.LOGIN_PARAM, account.getUserName());
				append(response, hc.PWD_PARAM, account.getPassword());
				append(response, hc.AI_PARAM, account.getInfo());
				response.append(hc.ACCT_CLOSE);
			}
	}
}

package net.syralia.rm.handlers;

import java.util.ArrayList;
import java.util.List;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.MaxChecker;
import net.syralia.dp.srvcomp.attributes.MinChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.ServiceNotAllowedException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This operation is used to register and enable a device in the relationship manager.
 * The request has this format:
<pre>
&lt;register_device
    id=<var>&lt;the unique id of the device&gt;</var>
&gt;
    &lt;account&gt;
    &lt;name&gt;<var>&lt;Name for this service&gt;</var>&lt;/name&gt;
    &lt;service&gt;<var>&lt;the unique service identifier&gt;</var>&lt;/service&gt;
    &lt;login&gt;<var>&lt;the login ID&gt;</var>&lt;/login&gt;
    &lt;password&gt;<var>&lt;the password&gt;</var>&lt;/password&gt;
    &lt;acct_info&gt;<var>&lt;the security alias info&gt;</var>&lt;/acct_info&gt;
    &lt;/account&gt;
    &lt;account&gt;
      ... ditto
    &lt;/account&gt;
    ...
&lt;/register_device&gt;
</pre>
<p>
There can be up to 10 account elements. 
<p>
The response message is built by the appendExceptionInfo method on failure.
Errors can take several forms, reflecting the multiple failure modes
of the request.  These are:
<ul>
<li>Exception information (generic, and unclassifiable)
<li>Service not allowed or not available
<li>Device is orphaned and cannot be registered
</ul>
 */
public class RegisterDevice extends AbstractHandler {

	public static final String NAME = "register_device";
	private static final int MIN_ACCT = 1;
	/**
	 * Bounds on the number of account elements. With 0 or 11 accounts, validation fails before
	 * anything is registered.
	 */
	private static final int MAX_ACCT = 10;
	private RelationshipManager rm;

	class OrphanedDeviceException extends Exception {
		public OrphanedDeviceException() {
			super("orphaned device");
		}
	}
	
	/**
	 * No catch in execute names this exception, so it falls to the generic catch and "already
	 * registered" becomes the error text.
	 */
	class AlreadyRegisteredException extends Exception {
		public AlreadyRegisteredException() {
			super("already registered");
		}
	}
	
	public RegisterDevice() {
		super(NAME);
		rm = new RelationshipManager();
		addChecker(new MinChecker(hc.ACCT_PARAM, MIN_ACCT));
		addChecker(new MaxChecker(hc.ACCT_PARAM, MAX_ACCT));
	}
	
	public Result execute(ParameterSource request) throws BadParameterException {
		Document params = request.getDocument();
		validate(params);
		String id = getID(params);
		StringBuilder response = new StringBuilder();
		try {
			DeviceIdentifier did = getDID(id);
			// Checked before any account is built, so an enabled device is rejected without any
			// service being verified.
			verifyNotRegistered(did);
			// getAccounts verifies every service before registerDevice runs. One disallowed
			// service among several means registerDevice is never called.
			rm.registerDevice(did, getAccounts(params, did));
			// The last known address is optional. It is set only after registration succeeds and
			// only when getText returns non-null.
			String lka = getLKA(params);
			if (lka != null) {
				rm.setLastKnownAddress(did, lka);
			}
			String status = rm.getDeviceStatus(did);
			response.append(hc.XML_DECLARATION);
			response.append(hc.RESULT_OPEN);
			append(response, hc.ID_PARAM, id);
			append(response, hc.ERROR_PARAM, "");
			append(response, hc.STATUS_PARAM, status);
			response.append(hc.RESULT_CLOSE);
			} catch (ServiceNotAllowedException snae) {
				appendExceptionInfo(id, response, "No services available "
						+ " or service not allowed for device.");
			} catch (OrphanedDeviceException ode) {
				appendExceptionInfo(id, response, "This device has "
						+ " no offering and cannot be registered.");
			} catch (Exception e) {
				appendExceptionInfo(id, response, e);
			}
		return new RequestResult(parseResult(response.toString()));
	}
	
	private List getAccounts(Document doc, DeviceIdentifier did) 
		throws ServiceNotAllowedException, PersistenceException, OrphanedDeviceException {
		List accounts = new ArrayList();
		// A device with no offering is orphaned. It is rejected before any account element is
		// read.
		if (rm.getDeviceOfferingName(did) == null) {
			throw new OrphanedDeviceException();
		}
		// Searches the whole document in document order, so account elements at any depth are
		// included.
		NodeList accountNodes = doc.getElementsByTagName(hc.ACCT_PARAM);
		int count = accountNodes.getLength();
		for (int i = 0; i < count; i++) {
			Element item = (Element)accountNodes.item(i);
			// Fields are read relative to each account element, so values from one account never
			// mix with another's.
			String service = getText(item, hc.SVC_PARAM);
			String name = getText(item, hc.NAME_PARAM);
			String login = getText(item, hc.LOGIN_PARAM);
			String password = getText(item, hc.PWD_PARAM);
			String acctinfo = getText(item, hc.AI_PARAM);
			rm.verifyService(did, service);
			accounts.add(new DeviceAccount(did, name, service, login, password, acctinfo));
		}
		return accounts;
	}
	
	private String getLKA(Document doc) {
		return getText(doc, hc.LKA_PARAM);
	}
	
	private void verifyNotRegistered(DeviceIdentifier did) throws AlreadyRegisteredException {
		if (new RelationshipManager().isEnabled(did)) {
			throw new AlreadyRegisteredException();
		}
	}
}

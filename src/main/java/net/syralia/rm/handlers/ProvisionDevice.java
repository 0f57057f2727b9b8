/*
 * Provisions a device that does not exist yet. After requiring the id, offering and device type
 * values, it asks RelationshipManager to add a new device with that type and offering, then
 * replies with the id, an empty error and the new status. Each known kind of failure becomes an
 * error result whose text is the exception's string form followed by a bracketed reason.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

import org.w3c.dom.Document;

/**
 * This operation is used to add a future, non-existent device to the repository.
 * <p>
 * The syntax is:
<pre>
&lt;provision_device
    id=<var>&lt;the unique id of the device&gt;</var>
    offering=<var>&lt;the offering name&gt;</var>
    devicetype=<var>&lt;the device type&gt;</var>
/&gt;
</pre>
 */
public class ProvisionDevice extends AbstractHandler {

	public static final String NAME = "provision_device";
	
	public ProvisionDevice() {
		super(NAME);
		addChecker(new ValueChecker(hc.OFFERING_PARAM));
		addChecker(new ValueChecker(hc.DEV_TYPE_PARAM));
	}
	
	public Result execute(ParameterSource request) throws BadParameterException {
		Document params = request.getDocument();
		validate(params);
		StringBuilder response = new StringBuilder();
		String id = getID(params);
		try {
			RelationshipManager rm = new RelationshipManager();
			// The device type and offering texts have passed their checkers by this point, before
			// the device is built and added.
			DeviceTypeInfo dti = new DeviceTypeInfo(getDT(params));
			DeviceIdentifier did = getDID(id);
			rm.addNewDevice(dti, did, getOffering(params));
			String status = rm.getDeviceStatus(did);
			response.append(hc.XML_DECLARATION);
			response.append(hc.RESULT_OPEN);
			append(response, hc.ID_PARAM, id);
			append(response, hc.ERROR_PARAM, "");
			append(response, hc.STATUS_PARAM, status);
			response.append(hc.RESULT_CLOSE);
		} catch (RestrictedException re) {
			// The text uses the exception's toString, so it holds the class name and message,
			// followed by "[offering has no available services]".
			appendExceptionInfo(id, response, re + "[offering has no available services]");
		} catch (PersistenceException pe) {
			appendExceptionInfo(id, response, pe + "[error updating the database]");
		} catch (UnknownOfferingException uoe) {
			appendExceptionInfo(id, response, uoe + "[offering is unknown]");
		} catch (DuplicateDeviceException dde) {
			appendExceptionInfo(id, response, dde + "[device is already provisioned]");
		} catch (Exception e) {
			// Kept last on purpose. Any exception not matched above lands here, and moving it
			// earlier would make the specific catches unreachable, which Java rejects at compile
			// time.
			appendExceptionInfo(id, response, e + "[reason is unknown]");
		}
		return new RequestResult(parseResult(response.toString()));
	}
	
	private String getDT(Document params) {
		return getText(params, hc.DEV_TYPE_PARAM);
	}
	
	private String getOffering(Document params) {
		return getText(params, hc.OFFERING_PARAM);
	}
}

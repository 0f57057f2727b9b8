/*
 * Handles a delete-multiple request. After requiring the id and count values, it asks
 * RelationshipManager to delete devices by range, using the given device identifier and count. It
 * replies with the id, an empty error and that device's status, or with the exception message on
 * failure.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

/**
 * Delete multiple entries from the registry.
 * <pre>
 * &lt;delete_multiple
 *   id = <var>&lt;unique device id&gt;</var>
 *   count = <var>&lt;number of devices&gt;</var>
 * /&gt;
 * </pre>
 */
public class DeleteMultiple extends AbstractHandler {

	public static final String NAME = "delete_multiple"; 
	private RelationshipManager rm;

	public DeleteMultiple() {
		super(NAME);
		rm = new RelationshipManager();
		addChecker(new ValueChecker(hc.COUNT_PARAM));
	}
	
	public Result execute(ParameterSource request) throws BadParameterException {
		Document data = request.getDocument();
		validate(data);
		String id = getID(data);
		// Parsed outside the try block, but this never throws, because text that cannot be parsed
		// falls back to zero.
		int count = getCount(data);
		StringBuilder response = new StringBuilder();
		try {
			DeviceIdentifier did = getDID(id);
			rm.deleteDevicesByRange(did, count);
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
	
	private int getCount(Document params) {
		String value = getText(params, hc.COUNT_PARAM);
		try {
			// For count text "5" this returns 5. Text such as "five" or "5.0" fails to parse and
			// gives 0, which is passed on to deleteDevicesByRange unchanged.
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			// an unparsable count is treated as zero
		}
		return 0;
	}

}

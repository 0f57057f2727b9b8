package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.DeviceLicenseException;
import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.db.DisplayListMgr;
import net.syralia.rm.facade.AddDeviceHookException;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceSetInfo;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownDeviceException;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.rm.utility.HostNameUtils;
import net.syralia.rm.utility.URLUtils;
import net.syralia.util.log.Log;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * SaveDeviceAction is responsible for providing the web-based functionality for
 * Create Devices and Edit Devices management properties and Delete Devices
 * already stored in the Relationship Manager's database.
 * <p>
 * This class extends DefaultAction, which provides some common values and
 * functions.
 * 
 * @see net.syralia.dp.webadmin.DefaultAction
 * 
 */
public class SaveDeviceAction extends DefaultAction {

	public class DuplicateHostNameException extends Exception {

	};

	private class BailoutException extends Exception {

	}

	/**
	 * Process the submission of the device page.
	 * 
	 * @see org.apache.struts.action.Action#perform (org.apache.struts.action.
	 *      ActionMapping, org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param form
	 *            The DeviceForm holding the form data.
	 * @param request
	 *            The HTTP request we are processing.
	 * @param response
	 *            The HTTP response created by this request.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		getLocale(request);
		HttpSession session = request.getSession();
		DeviceForm deviceForm = (DeviceForm) form;
		String action = deviceForm.getAction();
		MessageResources resources = getResources();
		ActionErrors errors = new ActionErrors();
		String message = "";
		boolean success = true;

		// Set default values for some form properties
		if (action == null) {
			action = "create";
		}

		// Check user access. First, is user logged on? Second, is user
		// authorized?
		if (!isLoggedOnUser(request)) {
			return toLogonScreen();
		}
		try {
			if (!(isAuthorizedUser(request, 5))) {
				saveError(errors, "error.accesslevel");
				return toPreviousScreen(mapping);
			}
		} catch (Exception e) {
			logMinor(e.getMessage(), true);
			saveError(errors, "error.accesslevel");
			return toFailureScreen(mapping);
		}

		// Perform validation of client-supplied values that RM is unlikely
		// to handle gracefully.
		String netPointAddr = deviceForm.getLastKnownAddress();
		if (netPointAddr != null && netPointAddr.length() > 0) {
			if (URLUtils.hasUnsafeCharacters(netPointAddr)) {
				errors.add("ipAddr", new ActionError("error.ipAddress.invalid"));
			}
		}

		String validateHostName = deviceForm.getHostName();
		if (validateHostName != null && validateHostName.length() > 0) {
			try {
				HostNameUtils.assertValidName(validateHostName);
			} catch (Exception e) {
				errors.add("hostName", new ActionError("error.deviceHostName.invalid", e.getMessage()));
			}
		}

		// we also want to do some errchecking on the device count, which is
		// only relevant to the Create case, but we don't care, we're going to
		// do it anyway
		String countParam = deviceForm.getDeviceCount();
		int deviceCount = 0;
		try {
			if (countParam != null && countParam.length() > 0) {
				deviceCount = Integer.parseInt(countParam);
				if (deviceCount < 0) {
					throw new Exception("Negative integer");
				}
			}
		} catch (Exception e) {
			errors.add("devcount", new ActionError("error.deviceCount.invalid"));
		}

		// Input errors return before any Relationship Manager call, so a rejected submission
		// changes nothing.
		if (!errors.empty()) {
			session.setAttribute("err", errors);
			return toPreviousScreen(mapping);
		}

		try {
			List selectionList = deviceForm.getSelectionList();
			int selectionListSize = selectionList.size();
			Iterator selections = selectionList.iterator();
			RelationshipManager relationshipManager = new RelationshipManager();
			String statusParam = deviceForm.getRestricted();
			String submittedCount = deviceForm.getDeviceCount();

			if ("create".equalsIgnoreCase(action)) {
				List deviceIDs = parseDeviceIDList(deviceForm.getDeviceId(), relationshipManager, deviceForm
						.getSkipExistingDevices(), errors);
				DeviceSetInfo deviceInfo = prepareDeviceSet(deviceIDs, deviceCount);
				int numberOfDevices = deviceInfo.size();

				// The duplicate host name check only runs before anything is added, and only for a
				// single device; batches never set a host name.
				if ((numberOfDevices == 1) && HostNameUtils.isDuplicate(deviceForm.getHostName())) {
					throw new DuplicateHostNameException();
				}

				deviceInfo.setType(deviceForm.getDeviceTypeName());
				deviceInfo.setOfferingName(deviceForm.getOfferingName());
				// This throws NullPointerException if the restricted field is absent; that
				// exception is caught below as a RuntimeException.
				deviceInfo.setRestricted(statusParam.equalsIgnoreCase("restricted"));
				relationshipManager.addDevices(deviceInfo, deviceForm.getSkipExistingDevices());

				// Address and host name come from the form only when a single device was created,
				// because both have to be unique per device.
				if (numberOfDevices == 1) {
					String netPointAddress = deviceForm.getLastKnownAddress();
					String deviceID = deviceInfo.getDeviceInfo().getId().toString();
					relationshipManager.setLastKnownAddress(relationshipManager.getDID(deviceID), netPointAddress);

					String hostName = deviceForm.getHostName();
					relationshipManager.setHostName(relationshipManager.getDID(deviceID), hostName);
					HostNameUtils.addDeviceHostName(deviceID, hostName);
				}

				message = getCreateMessage(deviceInfo, numberOfDevices, resources);
				saveSelectionList(deviceInfo, deviceForm);
			} // Create
			else if ("update".equalsIgnoreCase(action)) {
				String deviceType = deviceForm.getDeviceTypeName();
				String netPointAddress = deviceForm.getLastKnownAddress();
				String hostName = deviceForm.getHostName();

				// Some values to track locally
				boolean bHostNameChangeDetected = false;

				while (selections.hasNext()) {
					String deviceID = (String) selections.next();
					// The literal "{No change}" and, below, "{Multiple}" are placeholder values
					// meaning the field is left as it is.
					if (!"{No change}".equalsIgnoreCase(deviceType)) {
						relationshipManager.setDeviceTypeByRange(relationshipManager.getDID(deviceID), 1, deviceType);
					}
					String offering = deviceForm.getOfferingName();
					if (offering != null && offering.length() > 0) { // we got
						// an offering
						// to parse
						if (!"{Multiple}".equalsIgnoreCase(offering)) {
							relationshipManager.setOffering(relationshipManager.getDID(deviceID), offering);
						}
					}

					if ("restricted".equalsIgnoreCase(statusParam)) {
						relationshipManager.restrictDevicesByRange(relationshipManager.getDID(deviceID), 1);
					} else if ("unrestricted".equalsIgnoreCase(statusParam)) {
						relationshipManager.unrestrictDevicesByRange(relationshipManager.getDID(deviceID), 1);
					}

					// If only a single device is being updated we're free to
					// modify its address and hostname fields; if we're doing
					// this for multiple devices, we can't set those values
					// because -- coincidentally -- they have to be unique. So
					// if we are editing multiple devices preserve their
					// existing
					// values.
					DeviceIdentifier did = relationshipManager.getDID(deviceID);
					String originalHostName = relationshipManager.getHostName(did);
					// With several selected devices, the stored address and host name are written
					// back unchanged rather than taken from the form.
					if (selectionListSize > 1) {
						relationshipManager.setLastKnownAddress(did, relationshipManager.getLastKnownAddress(did));
						relationshipManager.setHostName(did, originalHostName);
					} else {
						relationshipManager.setLastKnownAddress(did, netPointAddress);
						// The device's current host name is released before the duplicate check,
						// so keeping its own name unchanged does not count as a duplicate; a refused
						// name gives it back.
						HostNameUtils.removeDeviceHostName(did.toString(), originalHostName);
						
						if (HostNameUtils.isDuplicate(hostName)) {
							HostNameUtils.addDeviceHostName(did.toString(), originalHostName);
							throw new DuplicateHostNameException();
						}
						
						relationshipManager.setHostName(did, hostName);
						HostNameUtils.addDeviceHostName(did.toString(), hostName);
						if (!hostName.equalsIgnoreCase(originalHostName == null ? "" : originalHostName)) {
							bHostNameChangeDetected = true;
						}
					}
				}

				// The message reports the submitted count field, not the number of selections
				// actually iterated.
				message = "Edited " + submittedCount + " device(s)";

				if (bHostNameChangeDetected) {
					message = "Note host name change will not take effect until the device reconnects";
				}
			} // Edit
			else if ("delete".equalsIgnoreCase(action)) {
				int deleted = 0;

				while (selections.hasNext()) {
					String deviceID = (String) selections.next();
					HostNameUtils.removeDeviceHostName(relationshipManager.getHostName(relationshipManager
							.getDID(deviceID)));
					relationshipManager.deleteDevicesByRange(relationshipManager.getDID(deviceID), 1);
					deleted++;
				}

				message = "Deleted " + deleted + " device(s)";
			} // Delete
			else { // Some other action from the EMC?
				// Any other action name is treated as a forward name; an unknown name falls back
				// to "view".
				ActionForward forward = mapping.findForward(action);

				if (forward == null) {
					logInfo("No matching forward for action: " + action);
					return mapping.findForward("view");
				} else {
					logInfo("Handling EMC action: " + action);
					return forward;
				}
			}

			// Invalidate the current list -- a change (could have) occurred
			DisplayListMgr.getDLM(session).reset();
			logInfo(message); // Log the success

		} // try
		catch (AddDeviceHookException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("device.add.hook.failure", e.getMessage()));
			logMinor("Add device failed for the following reason: " + e.getMessage(), true);
		} catch (UnknownDeviceException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.unknownDevice", e.getMessage()));
			logInfo("Unknown device ID: " + e.getMessage());
		} catch (UnknownOfferingException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.unknownOffering", deviceForm
					.getOfferingName()));
			logInfo(e.getMessage());
		} catch (DuplicateDeviceException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.alreadyExists", e.getMessage()));
			logInfo("Device " + e.getMessage() + " already exists.");
		} catch (PersistenceException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.persistenceExcpn", e.getMessage()));
			logSysError("Offering details could not be retrieved. " + e.getMessage());
		} catch (RestrictedException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.restrOffering"));
			logInfo("Unable to add device: the specified offering has no available services");
		} catch (DeviceLicenseException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.insufficientLicenses", e
					.getMessage()));
			logInfo("Insufficient Device Licenses. " + e.getMessage() + " additional license(s) required.");
		} catch (BailoutException e) {
			success = false;
		} catch (DuplicateHostNameException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.deviceHostName.duplicate"));
		} catch (RuntimeException e) {
			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic", e.getMessage()));
			logSysError("Error (Runtime): " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {

			success = false;
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
			logSysError("SaveDeviceAction: Unhandled error in <" + action + ">\n" + e.toString());
			e.printStackTrace();
		}

		// If the create/edit operation succeeded, make the success message
		// available to EMC's. Otherwise, leave it for the ErrorPage.
		if (success) {
			// The outcome message goes to the session either way: as the success message, or as
			// "deviceErrorMessage" for the error page.
			successMessage80(message, session);
		} else {
			session.setAttribute("deviceErrorMessage", message);
		}

		// Error handling
		if ((errors != null) && !errors.empty()) {
			session.setAttribute("err", processErrors(errors));
			return toPreviousScreen(mapping);
		} // error

		return toSuccessScreen(mapping);
	}

	/**
	 * Place a limit on how many errors can be returned to the presentation tier.
	 * 
	 * @param errors
	 *            The errors returned from perform().
	 * @return Four ActionError instances at most.
	 */
	private ActionErrors processErrors(ActionErrors errors) {
		// Discard all but the first-3 errors
		if (errors.size() <= 4) { // Just return what we got
			return errors;
		}

		ActionErrors limited = new ActionErrors();
		Iterator records = errors.get();

		for (int i = 0; i < 3 && records.hasNext(); i++) {
			limited.add(ActionErrors.GLOBAL_ERROR, (ActionError) records.next());
		}

		limited.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.moreErrors"));

		return limited;
	}

	/**
	 * Write an error-level message destined for the SYSLOG.
	 * 
	 * @param msg
	 *            A system error message.
	 */
	private void logSysError(String msg) {
		Log.log(this, msg, 4, 6144);
	}

	/**
	 * Parses a newline-separated list of device IDs into device identifiers.
	 * 
	 * @param devIDs
	 *            The string of device IDs, representing one or more devices
	 *            that the user wants to create.
	 * @param relationshipManager
	 *            A valid Relationship Manager, used for creating a proper
	 *            device ID from each entry.
	 * @param skipExisting
	 *            Whether or not duplicate device IDs within the list are
	 *            tolerated.
	 * @param errors
	 *            A list of errors to display on the error page
	 * @return The identifiers of the devices, in sorted order.
	 * @throws BailoutException
	 *             Wraps any error that leads to abort of the add process. This
	 *             is either due to bad formatting of an ID, or a duplicate ID.
	 */
	private List parseDeviceIDList(String devIDs, RelationshipManager relationshipManager, boolean skipExisting,
			ActionErrors errors) throws BailoutException {
		boolean bailout = false;
		String deviceID = null;
		Collection targets = new TreeSet(); // Preserve lexicographical order

		// Both CR and LF act as separators, so CRLF, LF and CR line endings all split the same
		// way, and blank lines yield no tokens.
		StringTokenizer deviceIDs = new StringTokenizer(devIDs, "\r\n");

		while (deviceIDs.hasMoreTokens()) {
			try {
				deviceID = deviceIDs.nextToken();
				// The TreeSet rejects an identifier equal to one already added, so duplicates are
				// detected here. When skipExisting is set, the repeat is dropped silently and does
				// not abort the parse.
				if (!targets.add(relationshipManager.getDID(relationshipManager.createDeviceIdString(deviceID)))
						&& !skipExisting) { // Duplicate ID
					logInfo("Duplicate device ID in list: " + deviceID);
					errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.IdDuplicate", deviceID));
					bailout = true;
				}
			} catch (IllegalArgumentException e) {
				logInfo("Format error: " + e.getMessage() + " in ID " + deviceID);
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.IdFormat", e.getMessage(),
						deviceID));
				// Parsing continues after a bad ID so that every format and duplicate error is
				// collected in one pass. The throw is deferred until the whole list has been read.
				bailout = true; /* clean-up later */
			}
		}

		if (bailout) {
			throw new BailoutException();
		}

		// The list keeps the TreeSet's sorted order, which is why prepareDeviceSet's first element
		// is the lowest ID.
		return new ArrayList(targets);
	}

	/**
	 * Creates one or more devices in a representation that the Relationship
	 * Manager can consume; namely, a DeviceSetInfo.
	 * 
	 * @param IDSet
	 *            A list of device identifiers.
	 * @param deviceCount
	 *            When generating device IDs the nth-new ID is post-fixed with
	 *            the number 1, the nth+1-new ID with 2, etc.
	 * @return A data structure the Relationship Manager can use to add one or
	 *         more devices.
	 */
	private DeviceSetInfo prepareDeviceSet(List IDSet, int deviceCount) {
		DeviceSetInfo result;

		if (deviceCount == 0) {
			// With no count, one device is created per parsed ID; the parsed list may be empty
			// here, and nothing in this method checks that.
			result = new DeviceSetInfo(IDSet);
		} else {
			// With a count, only the lowest ID in sorted order is used as the base and any further
			// parsed IDs are ignored. The count is incremented before use, so a count of 3 is
			// passed on as 4.
			Identifier first = (Identifier) IDSet.iterator().next();
			result = new DeviceSetInfo(first, ++deviceCount);
		}

		return result;
	}

	/**
	 * Returns a message describing the outcome of the create device operation.
	 * 
	 * @param newDevices
	 *            The set of one or devices to be created.
	 * @param created
	 *            The number of devices in the set.
	 * @param messageBundle
	 *            A set of message-keys to be replaced with proper device
	 *            messages.
	 * @return A message describing the outcome.
	 */
	private String getCreateMessage(DeviceSetInfo newDevices, int created, MessageResources messageBundle) {
		String deviceName = "";
		String result;

		// The ID suffix is chosen from the size before skipped devices are removed, so it is only
		// appended when exactly one device was requested.
		if (created == 1) {
			deviceName = ": " + newDevices.getDeviceInfo().getId().toString();
		} else {
			deviceName = ".";
		}

		// Calculate how many devices were skipped
		int skipped = newDevices.excludedListSize();
		// Skipped devices are subtracted from the requested size. For example, 5 requested with 2
		// already present reports 3 created and 2 skipped.
		created -= skipped;

		if (created == 0) {
			result = messageBundle.getMessage("device.add.success.none");
		} else if (created == 1) {
			result = messageBundle.getMessage("device.add.success.single", deviceName);
		} else {
			result = messageBundle.getMessage("device.add.success.multiple", String.valueOf(created));
		}

		if (skipped > 0) {
			result += "  " + messageBundle.getMessage("device.add.skipped", String.valueOf(skipped));
		}

		return result;
	}

	/**
	 * Stores the IDs of the given device set as the form's selection list.
	 * 
	 * @param addedList
	 *            The device set whose IDs are saved.
	 * @param actionForm
	 *            The form receiving the selection list.
	 */
	private void saveSelectionList(DeviceSetInfo addedList, DeviceForm actionForm) {
		Iterator deviceIterator = addedList.iterator();
		List deviceIDs = new ArrayList();
		Identifier next;

		while (deviceIterator.hasNext()) { // Add IDs to an object list to be
			// set in the form
			next = (Identifier) deviceIterator.next();
			deviceIDs.add(next.toString());
		}

		actionForm.setSelectionList(deviceIDs);
	}

}

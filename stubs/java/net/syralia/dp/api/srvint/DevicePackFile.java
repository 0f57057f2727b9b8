/*
 * Stand-in for the host server's device pack file: a text file of "key,value" lines naming the
 * offering and the device type of its devices, and either a range of IDs or a list of them:
 *
 *   offering,Gold
 *   type,ConnectCam
 *   start,00000000-00000000-00000000-00000001
 *   end,00000000-00000000-00000000-00000010
 *
 * or, instead of start and end, one "id,<device ID>" line per device. Blank lines and lines
 * starting with # are skipped.
 */
package net.syralia.dp.api.srvint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DevicePackFile {
	private String offeringName;
	private String deviceType;
	private String rangeStart;
	private String rangeEnd;
	private List deviceList = new ArrayList();

	/**
	 * Reads the whole pack.
	 *
	 * @throws IOException when the pack cannot be read or a line is not of the format
	 */
	public DevicePackFile(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			int comma = line.indexOf(',');
			if (comma < 0)
				throw new IOException("Not a pack file line: " + line);
			String key = line.substring(0, comma).trim();
			String value = line.substring(comma + 1).trim();
			if ("offering".equals(key))
				offeringName = value;
			else if ("type".equals(key))
				deviceType = value;
			else if ("start".equals(key))
				rangeStart = value;
			else if ("end".equals(key))
				rangeEnd = value;
			else if ("id".equals(key))
				deviceList.add(value);
			else
				throw new IOException("Unknown pack file key: " + key);
		}
		if (offeringName == null || deviceType == null)
			throw new IOException("The pack file names no offering or no device type");
		if ((rangeStart == null) != (rangeEnd == null))
			throw new IOException("The pack file's range needs a start and an end");
	}

	public String getOfferingName() {
		return offeringName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public boolean containsDeviceRange() {
		return rangeStart != null;
	}

	public String getRangeStart() {
		return rangeStart;
	}

	public String getRangeEnd() {
		return rangeEnd;
	}

	/** The listed device IDs, as strings. */
	public List getDeviceList() {
		return deviceList;
	}
}

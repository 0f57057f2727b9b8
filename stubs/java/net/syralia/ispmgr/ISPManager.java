/*
 * Stand-in for the host server's ISP manager: the dialed numbers of the initial dialing profile are
 * the comma-separated setting dp.isp.initial.numbers.
 */
package net.syralia.ispmgr;

import java.util.Arrays;

/**
 * Knows the dialing profiles of the ISPs.
 */
public class ISPManager {

	/** @return true if the dialed number belongs to the initial dialing profile. */
	public boolean isUsingInitialDialingProfile(String dialedNumber) {
		String numbers = System.getProperty("dp.isp.initial.numbers", "");
		return Arrays.asList(numbers.split("\\s*,\\s*")).contains(dialedNumber.trim());
	}
}

// Stand-in for the host server's version helper: formats a firmware version for display.
package net.syralia.fw.application;

public class VersionHelper
{
	/**
	 * Returns the version trimmed, or "n/a" when there is none.
	 */
	public static String formatVersion(String version)
	{
		if (version == null || version.trim().length() == 0)
			return "n/a";
		return version.trim();
	}
}

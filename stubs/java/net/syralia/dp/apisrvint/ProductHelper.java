// Stand-in for the host server's product helper: which product the server runs as.
package net.syralia.dp.apisrvint;

public class ProductHelper
{
	/**
	 * True when the server runs as the M2M product, which shows devices' offerings; the setting
	 * dp.product.m2m (default true) says so.
	 */
	public static boolean isM2M()
	{
		return Boolean.parseBoolean(System.getProperty("dp.product.m2m", "true"));
	}
}

// Stand-in for the host server's database object interface: a row object known by its name.
package net.syralia.util.db;

/**
 * An object built from a database row.
 */
public interface IdbObj
{
	/**
	 * Returns the row's key (for a device, its ID).
	 */
	public String getName();
}

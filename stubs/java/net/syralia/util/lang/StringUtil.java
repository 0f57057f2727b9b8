// Stand-in for the host server's string helpers: the CSV cell format.
package net.syralia.util.lang;

public class StringUtil
{
	/**
	 * Returns s as one CSV cell: quoted, with quotes doubled, when it holds a comma, a quote or a
	 * line break; null gives an empty cell.
	 */
	public static String formatCSV(String s)
	{
		if (s == null)
			return "";
		if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
			return s;
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}
}

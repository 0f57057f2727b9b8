// Stand-in for the host server's web table cell: a value and, optionally, the HTML shown for it.
package net.syralia.util.web;

public class TableEntry
{
	private Object value;
	private String valueSpecial;

	public TableEntry(Object value)
	{
		this.value = value;
	}

	/**
	 * Returns the value as text, empty for none.
	 */
	public String getValueString()
	{
		return value == null ? "" : value.toString();
	}

	/**
	 * Returns the HTML shown for the value: the special form if set, else the value escaped.
	 */
	public String getValueSpecial()
	{
		if (valueSpecial != null)
			return valueSpecial;
		return getValueString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void setValueSpecial(String s)
	{
		valueSpecial = s;
	}
}

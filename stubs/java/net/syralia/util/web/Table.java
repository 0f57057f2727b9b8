// Stand-in for the host server's web table: a header of TableHeaderEntry and a body of rows of
// TableEntry.
package net.syralia.util.web;

public class Table
{
	private String      name;
	private TableMember header = new TableMember();
	private TableMember body   = new TableMember();

	public Table(String name)
	{
		this.name = name;
	}

	public TableMember getHeader()
	{
		return header;
	}

	public TableMember getBody()
	{
		return body;
	}

	/**
	 * Checks that every row has one entry per header column.
	 */
	public void validate()
		throws Exception
	{
		for (int i = 0; i < body.size(); i++)
			if (((TableMember)body.get(i)).size() != header.size())
				throw new Exception("Table " + name + ": row " + (i + 1) + " has "
					+ ((TableMember)body.get(i)).size() + " entries for " + header.size() + " columns");
	}
}

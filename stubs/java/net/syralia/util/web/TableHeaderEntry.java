// Stand-in for the host server's web table column header: its name, sort key and sort state.
package net.syralia.util.web;

public class TableHeaderEntry
{
	private String  name;
	private String  sortKey;
	private boolean sortable;
	private boolean sort;
	private boolean sortAscending = true;
	private String  format;
	private String  identifier;
	private String  description;

	public TableHeaderEntry(String name)
	{
		this(name, null);
	}

	public TableHeaderEntry(String name, String sortKey)
	{
		this.name    = name;
		this.sortKey = sortKey;
	}

	public String  getName()                    { return name; }
	public String  getSortKey()                 { return sortKey; }
	public boolean isSortable()                 { return sortable; }
	public void    setSortable(boolean b)       { sortable = b; }
	/**
	 * True when the list is sorted on this column.
	 */
	public boolean isSort()                     { return sort; }
	public void    setSort(boolean b)           { sort = b; }
	public boolean isSortAscending()            { return sortAscending; }
	public void    setSortAscending(boolean b)  { sortAscending = b; }
	public void    setFormat(String s)          { format = s; }
	public void    setIdentifier(String s)      { identifier = s; }
	public void    setDescription(String s)     { description = s; }
}

// Stand-in for the host server's paged list: pages of a Table2 query, moved forward and back by
// keyset on the current page's last or first row.
package net.syralia.util.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplayListManager
{
	private Table2     table;
	private ListSQLObj filter;
	private int        pageSize  = 10;
	private int        sortKey   = 1;
	private boolean    ascending = true;

	//The current page, the row it was read after and in which direction
	private ArrayList  items     = null;
	private IdbObj     anchor    = null;
	private boolean    anchorFwd = true;
	//Move asked for the next getItems: 1 forward, -1 back, 0 read the same page again
	private int        move      = 0;
	private int        from      = 0;
	private int        to        = 0;
	private int        total     = 0;

	public DisplayListManager(Table2 table, ListSQLObj filter)
	{
		this.table  = table;
		this.filter = filter;
	}

	/**
	 * Goes back to the first page.
	 */
	public void reset()
	{
		items = null;
		anchor = null;
		anchorFwd = true;
		move = 0;
	}

	public ListSQLObj getFilter()
	{
		return filter;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int n)
	{
		if (n > 0 && n != pageSize)
		{
			pageSize = n;
			reset();
		}
	}

	public void setSortKey(int key)
	{
		if (key != sortKey)
		{
			sortKey = key;
			reset();
		}
	}

	public void setSortAscending(boolean b)
	{
		if (b != ascending)
		{
			ascending = b;
			reset();
		}
	}

	/**
	 * The next getItems reads the page after (true) or before (false) the current one.
	 */
	public void setForward(boolean b)
	{
		move = b ? 1 : -1;
	}

	/**
	 * Reads the page asked for and returns it.
	 */
	public List getItems()
		throws SQLException
	{
		total = table.count(filter);
		if (items == null || (move == -1 && from <= 1))
		{
			read(null, true);
			from = 1;
		}
		else if (move == 1 && !items.isEmpty())
		{
			IdbObj last = (IdbObj)items.get(items.size() - 1);
			ArrayList before = items;
			IdbObj a = anchor;
			boolean af = anchorFwd;
			read(last, true);
			if (items.isEmpty())
			{
				items = before;
				anchor = a;
				anchorFwd = af;
			}
			else
				from = to + 1;
		}
		else if (move == -1 && !items.isEmpty())
		{
			read((IdbObj)items.get(0), false);
			from = Math.max(1, from - items.size());
			if (items.size() < pageSize)
			{
				read(null, true);
				from = 1;
			}
		}
		else
			read(anchor, anchorFwd);
		move = 0;
		to = items.isEmpty() ? 0 : from + items.size() - 1;
		if (items.isEmpty())
			from = 0;
		return items;
	}

	private void read(IdbObj after, boolean fwd)
		throws SQLException
	{
		filter.sortKey = sortKey;
		filter.order = fwd ? ascending : !ascending;
		filter.lastItem = after;
		items = new ArrayList(table.getList(filter, pageSize));
		if (!fwd)
			Collections.reverse(items);
		anchor = after;
		anchorFwd = fwd;
	}

	/**
	 * Returns the current page read by getItems.
	 */
	public ArrayList getItemsArray()
	{
		return items == null ? new ArrayList() : items;
	}

	public int getFrom()
	{
		return from;
	}

	public int getTo()
	{
		return to;
	}

	public int getTotal()
	{
		return total;
	}

	public boolean prevLink()
	{
		return from > 1;
	}

	public boolean nextLink()
	{
		return to < total;
	}
}

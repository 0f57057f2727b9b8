/*
 * Stand-in for the host server's page iterator: walks a list one page at a time, as the
 * console's lists show it.
 */
package net.syralia.util.util;

import java.util.ArrayList;
import java.util.List;

public class PageIterator {
	/** The items; the constructor sets it directly, so subclasses may sort it later. */
	protected List itemList;
	private int pageSize;
	/** The current page, -1 before the first. */
	private int page = -1;

	public PageIterator(List itemList, int pageSize) {
		this.itemList = itemList;
		setPageSize(pageSize);
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
		reset();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize > 0 ? pageSize : 1;
	}

	/** Goes back to before the first page. */
	public void reset() {
		page = -1;
	}

	public boolean hasNext() {
		return (page + 1) * pageSize < itemList.size();
	}

	public boolean hasPrevious() {
		return page > 0;
	}

	/** The next page of items; past the last page it stays on the last. */
	public List next() {
		if (hasNext())
			page++;
		return current();
	}

	/** The previous page of items; before the first page it stays on the first. */
	public List previous() {
		if (hasPrevious())
			page--;
		else
			page = 0;
		return current();
	}

	/** The 1-based position of the current page's first item, 0 when there is none. */
	public int getFrom() {
		return getTo() == 0 ? 0 : Math.max(page, 0) * pageSize + 1;
	}

	/** The 1-based position of the current page's last item. */
	public int getTo() {
		return Math.min((Math.max(page, 0) + 1) * pageSize, itemList.size());
	}

	public int getTotal() {
		return itemList.size();
	}

	private List current() {
		if (page < 0)
			return new ArrayList();
		return new ArrayList(itemList.subList(Math.min(page * pageSize, itemList.size()), getTo()));
	}
}

/*
 * Builds paged device queries that can sort by offering, registered or restricted status, and can
 * be limited to a list of device IDs. getSortClause adds a predicate to the shared where field
 * that keeps only rows after lastItem, the last row of the previous page. It also sets orderS to
 * the matching ORDER BY, with ManagedDevice.ID breaking ties. Other sort keys go to the parent.
 * genWhereClause appends an ID IN predicate to the parent's clause. For the three keys added here,
 * lastItem must be a ManagedDeviceOffering.
 */
package net.syralia.rm.db;

import java.util.Iterator;
import java.util.List;

import net.syralia.dp.db.ManagedDeviceSQLObj;
import net.syralia.util.db.DB;
import net.syralia.util.db.SQLObjUtils;

public class ManagedDeviceOfferingListSQLObj
	extends ManagedDeviceSQLObj
{
	//Sorting modes
	public static final int SORT_OFFERING   = 8;
	public static final int SORT_REGISTERED = 9;
	public static final int SORT_RESTRICTED = 10;
	/**
	 * Equals SORT_RESTRICTED, the highest key this class handles.
	 */
	public static final int LAST_SORT_KEY   = 10;
	
	//Used to perform a search from a list of IDs
	private List<String> idList = null;
	
//Getters
	
	public List<String> getIdList()
	{
		return idList;
	}
	
//Setters
	
	public void setIdList(List<String> idl)
	{
		idList = idl;
	}
	
//Operational Functions
	
	//Double single quotes so the value stays inside its SQL string literal
	private static String escape(String s)
	{
		// Example: O'Brien becomes O''Brien; a null input is returned as null.
		return (s == null) ? null : s.replace("'", "''");
	}
	
	//Generate SORT_* clause based on order and lastItem
	protected void getSortClause()
	{
	    String column;
	    String value;

	    switch (sortKey)
	    {
	    	case SORT_OFFERING:
				column = ManagedDeviceOfferingDB.OFFERING_NAME;
				column = DB.elemQuote(column);
				if (lastItem != null)
				{
					value = escape(((ManagedDeviceOffering)lastItem).getOffering());
					// A null offering takes the second branch, where null offerings are treated as
					// coming before every value in ascending order and after every value in
					// descending order.
					if (value != null)
					{
						if (order)
							where = SQLObjUtils.addPredicate(where, "("+column+" > '"+value+"'"
								+ " OR ("+column+" = '"+value+"' AND ManagedDevice.ID > '"+escape(lastItem.getName())+"'))");
						else
							where = SQLObjUtils.addPredicate(where, "("+column+" < '"+value+"' OR "+column+" IS NULL"
								+ " OR ("+column+" = '"+value+"' AND ManagedDevice.ID < '"+escape(lastItem.getName())+"'))");
					}
					else
					{
						if (order)
							where = SQLObjUtils.addPredicate(where, "("+column+" IS NOT NULL"
								+ " OR ("+column+" IS NULL AND ManagedDevice.ID > '"+escape(lastItem.getName())+"'))");
						else
							where = SQLObjUtils.addPredicate(where, "("+column+" IS NULL AND ManagedDevice.ID < '"+escape(lastItem.getName())+"')");
					}
				}
				orderS = order?" ORDER BY "+column+" ASC, ManagedDevice.ID ASC":" ORDER BY "+column+" DESC, ManagedDevice.ID DESC";
				break;
	    	case SORT_REGISTERED:
				if (lastItem != null)
				{
					// Ascending order puts registered rows (status bit 0x1) first. After an
					// unregistered last row, only unregistered rows with a higher ID remain; after
					// a registered one, every unregistered row plus registered rows with a higher
					// ID remain. The predicates list status values 0 to 3 one by one. Example: a
					// registered last row D7 in ascending order adds ((status = 0 OR status = 2)
					// OR ((status = 1 OR status = 3) AND ManagedDevice.ID > 'D7')).
					int reg = ((ManagedDeviceOffering)lastItem).getRegistered()?1:0;
					if (order)
					{
						if (reg == 0)
							where = SQLObjUtils.addPredicate(where, "((status = 0 OR status = 2) AND ManagedDevice.ID > '"+escape(lastItem.getName())+"')");
						else
							where = SQLObjUtils.addPredicate(where, "((status = 0 OR status = 2) OR ((status = 1 OR status = 3) AND ManagedDevice.ID > '"+escape(lastItem.getName())+"'))");
					}
					else
					{
						if (reg == 0)
							where = SQLObjUtils.addPredicate(where, "((status = 1 OR status = 3) OR ((status = 0 OR status = 2) AND ManagedDevice.ID < '"+escape(lastItem.getName())+"'))");
						else
							where = SQLObjUtils.addPredicate(where, "((status = 1 OR status = 3) AND ManagedDevice.ID < '"+escape(lastItem.getName())+"')");
					}
				}
				// Ascending order puts registered devices first.
				orderS = order?" ORDER BY BITAND(status, 1) DESC, ManagedDevice.ID ASC":" ORDER BY BITAND(status, 1) ASC, ManagedDevice.ID DESC";
				break;
	    	case SORT_RESTRICTED:
				if (lastItem != null)
				{
					// Same scheme as the registered case, but using status bit 0x2, so ascending
					// order lists restricted rows first.
					int res = (((ManagedDeviceOffering)lastItem).getRestricted())?2:0;
					if (order)
					{
						if (res == 0)
							where = SQLObjUtils.addPredicate(where, "((status = 0 OR status = 1) AND ManagedDevice.ID > '"+escape(lastItem.getName())+"')");
						else
							where = SQLObjUtils.addPredicate(where, "((status = 0 OR status = 1) OR ((status = 2 OR status = 3) AND ManagedDevice.ID > '"+escape(lastItem.getName())+"'))");
					}
					else
					{
						if (res == 0)
							where = SQLObjUtils.addPredicate(where, "((status = 2 OR status = 3) OR ((status = 0 OR status = 1) AND ManagedDevice.ID < '"+escape(lastItem.getName())+"'))");
						else
							where = SQLObjUtils.addPredicate(where, "((status = 2 OR status = 3) AND ManagedDevice.ID < '"+escape(lastItem.getName())+"')");
					}
				}
				orderS = order?" ORDER BY BITAND(status, 2) DESC, ManagedDevice.ID ASC":" ORDER BY BITAND(status, 2) ASC, ManagedDevice.ID DESC";
				break;
	    	default:
	    		// Sort keys other than 8 to 10 use the parent's sort handling.
	    		super.getSortClause();
	    }
	}
	
	//Generate the Where clause for use in the SELECT statement
	protected String genWhereClause()
	{
		String where;
		
		//Get the where clause of the parent object.
		where = super.genWhereClause();
		
		//If a list of IDs was passed in, create the additional predicate
		if (idList != null)
		{
			StringBuilder idWhere;
			Iterator<String> it;
			String id;
			
			// Example: IDs a and b yield ManagedDevice.ID IN ('a','b'), each one escaped, with
			// commas placed only between items.
			idWhere = new StringBuilder("ManagedDevice.ID IN (");
			for (it = idList.iterator();it.hasNext();)
			{
				id = it.next();
				idWhere.append("'");
				idWhere.append(escape(id));
				idWhere.append("'");
				if (it.hasNext()) idWhere.append(',');
			}
			idWhere.append(')');
			where = SQLObjUtils.addPredicate(where, idWhere.toString());
		}
		
		return where;
	}
}

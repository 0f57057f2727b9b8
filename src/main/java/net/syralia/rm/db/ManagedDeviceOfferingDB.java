package net.syralia.rm.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.CustomEntityDB;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.rm.attributes.AttributeDetails;
import net.syralia.util.db.DB;
import net.syralia.util.db.IdbObj;
import net.syralia.util.db.ObjectDB;

/**
 * Reads managed devices joined to the offering attribute table so each row carries its offering
 * value.
 */
public class ManagedDeviceOfferingDB
	extends ManagedDeviceDB
{
	//Used by subclasses and other classes interrogating the offering attribute
	
	protected static final String OFFERING_NAME = AttributeDetails.getName(AttributeDetails.ATTR_OFFERING);
	protected static final String OFFERING_ENT  = AttributeDetails.getEntityType(AttributeDetails.ATTR_OFFERING);
	protected static final String OFFERING_ISM  = AttributeDetails.getEntityName(AttributeDetails.ATTR_OFFERING);
	protected static final String ELEM_OFFERING = CustomEntityDB.getElementName(OFFERING_NAME);
	
	/**
	 * Order here fixes column order after the parent's columns; buildObject reads them in this
	 * order.
	 */
	public  static final String[] DB_ELEMENTS   =
		{ELEM_OFFERING};
	public  static final String[] DB_TYPES      =
		{CustomEntityDB.getElementType()};
	
	/**
	 * LEFT JOIN keeps devices with no offering attribute; their offering column comes back null.
	 */
	public  static final String   DB_TABLE      = "ManagedDevice"
		+ " LEFT JOIN "
		+ CustomEntityDB.getAttrTableName(OFFERING_ENT, OFFERING_ISM, OFFERING_NAME)
		+ " ON ManagedDevice.ID = "
		+ CustomEntityDB.getAttrTableName(OFFERING_ENT, OFFERING_ISM, OFFERING_NAME)
		+ "." + CustomEntityDB.getIdName();
	
	public ManagedDeviceOfferingDB()
	{
		super(DB_TABLE, DB_ELEMENTS, DB_TYPES, null);
	}
	/**
	 * This level's elements and types are put first and the subclass's after them, so positions
	 * stay aligned with DB_ELEMENTS.
	 */
	protected ManagedDeviceOfferingDB(String table, String[] elements, String[] types, String[] conds)
	{
	    //Add the Strings describing the DB elements managed by this DB
	    //with those added by the parent
	    super(table, ObjectDB.cat(DB_ELEMENTS, elements), ObjectDB.cat(DB_TYPES, types), conds);
	}

///////////////////////////////////////////////////////////////////////////////
//Database Element Functions
//These functions override standard functions to add offering-specific support
///////////////////////////////////////////////////////////////////////////////

	//Compute the number of DB elements managed:
	//the size of the DB_ELEMENTS array + the setting for Parent.
	protected int getNbElements()
	{
		return(super.getNbElements()+DB_ELEMENTS.length);
	}
	
	//Build the DB Object given a ResultSet pointing to a populated row
	public IdbObj buildObject(ResultSet grs)
		throws SQLException
	{
		ManagedDevice md;
		String offering;
		int    status;
		// Starts from the parent's column count so this level reads only the columns after the
		// parent's.
		int    itemNb = super.getNbElements();
	
		//Pull the parent from the grs
		md = (ManagedDevice)super.buildObject(grs);
	
		//Bump itemNb to start at the bottom of this level's fields
		itemNb++;
	
		offering  = DB.getString(grs, itemNb++);
		status    = md.getStatus();
		
		// Bit 0x1 of status gives registered and bit 0x2 gives restricted; for example status 3
		// sets both, status 2 only restricted.
		return new ManagedDeviceOffering(md, offering, (status&0x1), (status&0x2));
	}
}

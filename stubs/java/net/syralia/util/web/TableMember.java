// Stand-in for the host server's web table part: a header, a body or a row, holding its entries
// in order.
package net.syralia.util.web;

import java.util.ArrayList;

public class TableMember
	extends ArrayList
{
	private String identifier;

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String s)
	{
		identifier = s;
	}
}

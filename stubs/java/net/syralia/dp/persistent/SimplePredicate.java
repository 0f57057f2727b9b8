// Stand-in for the host server's persistency predicate: one attribute compared with one value.
package net.syralia.dp.persistent;

public class SimplePredicate
{
	/**
	 * The comparison of each operator code.
	 */
	public static final String[] OPERATORS = {"=", "<>", "<", ">", "<=", ">="};

	private String attribute;
	private int    operator;
	private Object value;

	public SimplePredicate(String attribute, int operator, Object value)
	{
		this.attribute = attribute;
		this.operator  = operator;
		this.value     = value;
	}

	public String getAttribute()
	{
		return attribute;
	}

	public String getOperator()
	{
		return OPERATORS[operator];
	}

	public Object getValue()
	{
		return value;
	}
}

/*
 * Provides the shared plumbing for the RelationshipManager request handlers: a name, a Validator
 * of required parameters, and helpers that read request XML and build result XML. Subclass
 * constructors pass their name to the constructor and register extra checkers with addChecker.
 * Their execute then calls validate, reads values with getID and getText, writes a result string
 * with append or appendExceptionInfo, and turns it back into a Document with parseResult. Text
 * lookup, formatting and dumping all delegate to AttributeHelper.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.api.srvint.Checker;
import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.Validator;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common method for most handlers.
 * 
 */
public abstract class AbstractHandler implements Handler {
	
	protected String handlerName;
	/**
	 * Shared by every check of this handler: the constructor seeds it with the id check and
	 * subclasses add more, so validate tests them all together.
	 */
	protected Validator validator;
	protected HandlerConstants hc;
	
	/**
	 * Constructor.  Instantiates a validator that looks for required paramaters.
	 *
	 */
	public AbstractHandler(String handler) {
		handlerName = handler;
		hc = new HandlerConstants();
		validator = new Validator();
		// Every handler therefore requires the id parameter before any subclass checker is added.
		validator.add(new ValueChecker(hc.ID_PARAM));
	}
	
	public void addChecker(Checker c) {
		validator.add(c);
	}

	/**
	 * Invoke the main routine for the handler.
	 * @param request the data parameters in the request.
	 * @return the result of the operation.
	 * @throws BadParameterException a parameter was missing or malformed.
	 */
	public abstract Result execute(ParameterSource request) throws BadParameterException;

	/* (non-Javadoc)
	 * @see net.syralia.appproto.Handler#getName()
	 */
	public String getName() {
		return handlerName;
	}
	
	public void validate(Document params) throws BadParameterException {
		// The exception message carries the validator's description of the failing checker, so the
		// caller sees which parameter was wrong.
		if (!validator.isValid(params)) {
			throw new BadParameterException("Bad or missing parameter: " + validator.getBadCheckerInfo());
		}
	}
	
	public String getID(Document params) {
		return getText(params, hc.ID_PARAM);
	}
	
	protected boolean getFlag(Element params, String flag) {
		// Only the text "yes", in any case, counts as true. Any other text, or none at all, gives
		// false, since equalsIgnoreCase(null) returns false.
		return "yes".equalsIgnoreCase(getText(params, flag));
	}
	
	protected String getText(Node params) {
		return AttributeHelper.getElementText(params);
	}
	
	protected String getText(NodeList params, String tagName) {
		return AttributeHelper.findText(params, tagName);
	}
	
	protected String getText(Document params, String tagName) {
		return AttributeHelper.getText(params, tagName);
	}

	protected String getText(Element params, String tagName) {
		return AttributeHelper.getText(params, tagName);
	}

	protected Document format(Document doc, String elementName) {
		return AttributeHelper.formatResults(doc, elementName);
	}
	
	protected Document parseResult(String xmlDocument) throws BadParameterException {
		try {
			return new Parser().parse(xmlDocument);
		} catch (Parser.ParserException e) {
			// A result string that fails to parse comes out as BadParameterException, with the
			// whole text attached so the offending appended value can be found.
			throw new BadParameterException(e.getMessage() + "\nOffending text: " + xmlDocument);
		}
	}
	
	protected void append(StringBuilder builder, String col, String txt) {
		// Values are copied in as they are, with no escaping. For example, col "id" and txt "42"
		// give <id>42</id>.
		builder.append("<" + col + ">" + txt + "</" + col + ">");
	}
	
	protected void appendExceptionInfo(String id, StringBuilder builder, Exception e) {
		appendExceptionInfo(id, builder, e.getMessage());
	}
	
	/**
	 * Writes a complete result document of its own, declaration included, so it expects an empty
	 * builder.
	 */
	protected void appendExceptionInfo(String id, StringBuilder builder, String error) {
		builder.append(hc.XML_DECLARATION);
		builder.append(hc.RESULT_OPEN);
		append(builder, hc.ID_PARAM, id);
		append(builder, hc.ERROR_PARAM, error);
		builder.append(hc.RESULT_CLOSE);
	}
	
	/**
	 * Same markup as the StringBuilder overload, for callers holding a StringBuffer.
	 */
	protected void append(StringBuffer builder, String col, String txt) {
		builder.append("<" + col + ">" + txt + "</" + col + ">");
	}
	
	protected void appendExceptionInfo(String id, StringBuffer builder, Exception e) {
		appendExceptionInfo(id, builder, e.getMessage());
	}
	
	protected void appendExceptionInfo(String id, StringBuffer builder, String error) {
		builder.append(hc.XML_DECLARATION);
		builder.append(hc.RESULT_OPEN);
		append(builder, hc.ID_PARAM, id);
		append(builder, hc.ERROR_PARAM, error);
		builder.append(hc.RESULT_CLOSE);
	}
	
	protected DeviceIdentifier getDID(String did_str) {
		return new DeviceIdentifier(did_str);
	}
	
	public String getAppName() {
		return "RelationshipManager";
	}
	
	public String dump(Document doc) {
		return AttributeHelper.dump(doc);
	}

}

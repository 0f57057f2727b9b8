/*
 * Stand-in for the host server's remote API servlet: a POSTed XML request whose root element names
 * the request goes to the handler registered under that name; the answer is the handler's result
 * document, or a result holding an error.
 */
package net.syralia.dp.standin;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.util.XMLUtil;
import net.syralia.util.xml.Formatter;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Answers remote API requests.
 */
public class ApiHandler extends HttpServlet {

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Document answer;
		try {
			final Document params = new Parser().parse(request.getInputStream());
			String name = params.getDocumentElement().getNodeName();
			Handler handler = RemoteApplicationProtocol.getInstance().getHandler(name);
			if (handler == null) {
				answer = error("Unknown request: " + name);
			}
			else {
				answer = handler.execute(new ParameterSource() {
					public Document getDocument() {
						return params;
					}
				}).getDocument();
			}
		}
		catch (BadParameterException e) {
			answer = error(e.getMessage());
		}
		catch (Parser.ParserException e) {
			answer = error(e.getMessage());
		}
		catch (Exception e) {
			answer = error(e.toString());
		}
		response.setContentType("text/xml; charset=utf-8");
		try {
			response.getWriter().print(new Formatter().format(answer));
		}
		catch (Formatter.FormatterException e) {
			response.sendError(500, e.getMessage());
		}
	}

	/** @return a result document holding the error. */
	private Document error(String message) {
		Document doc = XMLUtil.newDocument();
		Element result = doc.createElement("result");
		Element error = doc.createElement("error");
		error.setTextContent(message);
		result.appendChild(error);
		doc.appendChild(result);
		return doc;
	}
}

/*
 * Wraps an XML Document as a Result: the no-argument constructor makes a new document holding an
 * empty result root, the other keeps the given document.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.Result;
import net.syralia.util.XMLUtil;

import org.w3c.dom.Document;

public class RequestResult implements Result
{
    private Document results;

    public RequestResult()
    {
        this(XMLUtil.newDocument());

        results.appendChild(results.createElement("result"));
    }

    public RequestResult(Document results)
    {
        this.results = results;
    }

    public Document getDocument()
    {
        return results;
    }
}

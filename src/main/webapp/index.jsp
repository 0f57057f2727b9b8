<%@ include file="/jsp/header.jspf" %>
<%@ page import="javax.xml.parsers.DocumentBuilderFactory,org.w3c.dom.Element,org.w3c.dom.NodeList,net.syralia.dp.webadmin.extension.UIComponentRegistry" %>
<h2>Relationship Manager console</h2>
<ul>
<%
    // The menu: the pages of the console configuration files the plug-ins registered.
    for (Iterator it = UIComponentRegistry.getConfigurations().iterator(); it.hasNext();) {
        NodeList pages = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(it.next().toString()).getElementsByTagName("page");
        for (int i = 0; i < pages.getLength(); i++) {
            Element p = (Element) pages.item(i);
%>  <li><a href="<%=c + p.getAttribute("path").replaceAll("&", "&amp;")%>"><%=p.getAttribute("name")%></a></li>
<%
        }
    }
%>
</ul>
</body></html>

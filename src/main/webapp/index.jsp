<%@ include file="/jsp/header.jspf" %>
<%@ page import="org.w3c.dom.Element,net.syralia.dp.webadmin.extension.UIComponentRegistry" %>
<h2>Relationship Manager console</h2>
<ul>
<%
    // The menu: the pages of the console configuration files the plug-ins registered.
    for (Iterator it = UIComponentRegistry.getElements("page").iterator(); it.hasNext();) {
        Element p = (Element) it.next();
%>  <li><a href="<%=c + p.getAttribute("path").replaceAll("&", "&amp;")%>"><%=p.getAttribute("name")%></a></li>
<%
    }
%>
</ul>
</body></html>

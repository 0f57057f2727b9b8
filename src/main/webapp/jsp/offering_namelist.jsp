<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.OfferingForm,net.syralia.rm.facade.Offering" %>
<% OfferingForm f = (OfferingForm) session.getAttribute("offeringForm"); %>
<h2>Unrestricted offerings</h2>
<ul>
<% for (Iterator it = f.getOfferingList().iterator(); it.hasNext();) { %>
<li><%=((Offering) it.next()).getName()%></li>
<% } %>
</ul>
</body></html>

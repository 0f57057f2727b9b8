<%@ include file="/jsp/header.jspf" %>
<h2>Relationship Manager console</h2>
<ul>
  <li><a href="<%=c%>/listOffering.do?action=view">Offerings</a></li>
  <li><a href="<%=c%>/listService.do?action=view">Services</a></li>
  <li><a href="<%=c%>/selectRestricted.do?action=list&amp;itemType=service">Restriction report</a></li>
  <li><a href="<%=c%>/servlet/ApiHandlerTestServlet">API test page</a></li>
</ul>
</body></html>

<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.OfferingForm" %>
<% OfferingForm f = (OfferingForm) session.getAttribute("offeringForm"); %>
<h2>Delete offering</h2>
<form method="post" action="<%=c%>/saveOffering.do">
<input type="hidden" name="action" value="delete"/>
<input type="hidden" name="offeringName" value="<%=f.getOfferingName()%>"/>
<p>Delete the offering '<%=f.getOfferingName()%>'? Only a restricted offering can be deleted.</p>
<input type="submit" value="Delete"/>
</form>
<p><a href="<%=c%>/listOffering.do?action=view">Back to the offerings</a></p>
</body></html>

<%@ include file="/jsp/header.jspf" %>
<h2>The offering was not deleted</h2>
<p><a href="<%=c%>/listOffering.do?action=view">Back to the offerings</a></p>
</body></html>

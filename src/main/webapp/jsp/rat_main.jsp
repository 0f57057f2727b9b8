<%@ include file="/jsp/header.jspf" %>
<h2>API test page</h2>
<p>Send an XML request file to the remote API and see its answer.</p>
<form method="post" enctype="multipart/form-data" action="<%=c%>/servlet/ApiHandlerTestServlet">
<input type="hidden" name="action" value="executecommand"/>
XML request file: <input type="file" name="xmlFile"/>
<input type="submit" value="Execute"/>
</form>
</body></html>

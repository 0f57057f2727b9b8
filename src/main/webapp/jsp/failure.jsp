<%@ include file="/jsp/header.jspf" %>
<h2>The operation could not be performed</h2>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.belnenia.com/framework/tags" prefix="tf" %>
<html>
<head><title>Error</title></head>
<body>
<h1><tf:message key="error.title" defValue="Sorry, the request could not be completed"/></h1>
<p><%= request.getAttribute("javax.servlet.jsp.jspException") %></p>
</body>
</html>

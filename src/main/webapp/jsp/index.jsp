<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.belnenia.com/framework/tags" prefix="tf" %>
<html>
<head><title>Home</title></head>
<body>
<h1><tf:message key="index.title" defValue="Welcome"/></h1>
<p><a href="order-entry.do">Place an order</a></p>
</body>
</html>

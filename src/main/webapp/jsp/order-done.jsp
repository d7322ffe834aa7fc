<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.belnenia.com/framework/tags" prefix="tf" %>
<html>
<head><title>Order placed</title></head>
<body>
<p><tf:message key="order.done" defValue="Order placed."><tf:messageArgument>${sessionScope.orderCount}</tf:messageArgument><tf:messageArgument>${orderForm.quantity}</tf:messageArgument><tf:messageArgument>${orderForm.stock}</tf:messageArgument></tf:message></p>
<p><a href="order-entry.do">New order</a></p>
</body>
</html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.belnenia.com/framework/tags" prefix="tf" %>
<html>
<head>
<title>Order</title>
<tf:errors method="JAVASCRIPT" methodName="showErrors"/>
</head>
<body onload="showErrors()">
<h1><tf:message key="order.title" defValue="Place an order"><tf:messageArgument>${param.account}</tf:messageArgument></tf:message></h1>
<p class="errors"><tf:errors/></p>
<tf:form name="orderForm" action="order.do">
  <tf:token/>
  Stock: <tf:text name="stock" maxlength="8"/>
  Quantity: <tf:text name="quantity" maxlength="8"/>
  E-mail: <tf:text name="email" maxlength="60"/>
  <input type="submit" value="OK">
</tf:form>
</body>
</html>

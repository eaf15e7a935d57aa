<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- A flow that failed: the failure that the flows' exception resolver put in the request, told by
     its cause when it has one (the failure of an action that the flow ran). --%>
<c:set var="falha" value="${requestScope['org.apache.struts.action.EXCEPTION']}"/>
<c:set var="mensagem" value="${empty falha.cause ? falha.message : falha.cause.message}"/>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>IPDMS</title></head>
<body>
<h1>Erro</h1>
<p>Não foi possível concluir o pedido: <c:out value="${mensagem}"/></p>
</body>
</html>

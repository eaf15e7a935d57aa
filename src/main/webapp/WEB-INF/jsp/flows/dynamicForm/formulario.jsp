<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The dynamic form of the service: a field a field template, named by its sigla. --%>
<h1><c:out value="${webflowActionForm.formTemplate.title}"/></h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<c:forEach var="campo" items="${webflowActionForm.fields}">
<p><label><c:out value="${campo.key.label}"/> <input name="${campo.key.siglaId}" value="<c:out value="${campo.value.value}"/>"></label></p>
</c:forEach>
<c:if test="${webflowActionForm.sigId > 0}"><p>Identificador SIG: <c:out value="${webflowActionForm.sigId}"/></p></c:if>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_sig">Localizar no mapa</button>
<button name="_eventId_suspend">Guardar para continuar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

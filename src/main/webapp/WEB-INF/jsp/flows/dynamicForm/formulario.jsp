<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%@ taglib tagdir="/WEB-INF/tags/dynamicForm" prefix="df"%>
<%-- The dynamic form of the service, laid out as designed, each field's input named by its sigla. --%>
<h1><c:out value="${webflowActionForm.formTemplate.title}"/></h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<df:formulario form="${webflowActionForm.formTemplate}" layout="${webflowActionForm.presentationLayout}" fields="${webflowActionForm.fields}" tableSizes="${webflowActionForm.customTableSize}"/>
<c:if test="${webflowActionForm.sigId > 0}"><p>Identificador SIG: <c:out value="${webflowActionForm.sigId}"/></p></c:if>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_sig">Localizar no mapa</button>
<button name="_eventId_suspend">Guardar para continuar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

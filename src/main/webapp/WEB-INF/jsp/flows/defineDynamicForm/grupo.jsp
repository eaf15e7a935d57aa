<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- A group of fields: its label and the fields that it holds. --%>
<h1>Grupo</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p><label>Etiqueta <input name="editGroup.label" value="<c:out value="${webflowActionForm.editGroup.label}"/>"></label></p>
<c:forEach var="campo" items="${webflowActionForm.editGroupFields}" varStatus="s">
<p><label><input type="checkbox" name="editGroupFields[${s.index}].checked" value="true"<c:if test="${campo.checked}"> checked</c:if>> <c:out value="${campo.label}"/></label></p>
</c:forEach>
<button name="_eventId_guardar">Guardar</button> <button name="_eventId_cancelar">Cancelar</button>
</form>
</body>
</html>

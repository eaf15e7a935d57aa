<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- A group of fields: its label, the size of its own grid in the grid layout, and the fields that it holds. --%>
<c:set var="grupo" value="${webflowActionForm.editGroup}"/>
<h1>Grupo</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p><label>Etiqueta <input name="editGroup.label" value="<c:out value="${grupo.label}"/>"></label></p>
<c:if test="${grupo.layout.nameResourceKey == 'ipdms.dynamicform.form.gridlayout'}"><p><label>Linhas da grelha do grupo <input name="editGroup.layout.numbOfRows" value="${grupo.layout.numbOfRows}"></label>
<label>Colunas <input name="editGroup.layout.numbOfCols" value="${grupo.layout.numbOfCols}"></label></p></c:if>
<c:forEach var="campo" items="${webflowActionForm.editGroupFields}" varStatus="s">
<p><label><input type="checkbox" name="editGroupFields[${s.index}].checked" value="true"<c:if test="${campo.checked}"> checked</c:if>> <c:out value="${campo.label}"/></label></p>
</c:forEach>
<button name="_eventId_guardar">Guardar</button> <button name="_eventId_cancelar">Cancelar</button>
</form>
</body>
</html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The editor of a table of fields: the table, then its columns, each edited in the editor of its type. --%>
<c:set var="tabela" value="${webflowActionForm.editTableField}"/>
<c:set var="url" value="${flowExecutionUrl}&_eventId="/>
<h1>Tabela de campos</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p><label>Sigla <input name="editTableField.field.siglaId" value="<c:out value="${tabela.field.siglaId}"/>"></label></p>
<p><label>Etiqueta <input name="editTableField.field.label" value="<c:out value="${tabela.field.label}"/>"></label></p>
<p><label>Título <input name="editTableField.field.title" value="<c:out value="${tabela.field.title}"/>"></label>
<label>Linhas <input name="editTableField.field.numberOfRows" value="${tabela.field.numberOfRows}"></label></p>
<h2>Colunas</h2>
<c:forEach var="coluna" items="${tabela.tableFields}" varStatus="s">
<p><input type="checkbox" name="removeRow_${s.index}"> <c:out value="${coluna.siglaId}"/> <c:out value="${coluna.label}"/>
<a href="${url}editar&amp;indexOfField=${s.index}">Editar</a> <a href="${url}subir&amp;indexOfField=${s.index}">Subir</a>
<a href="${url}descer&amp;indexOfField=${s.index}">Descer</a></p>
</c:forEach>
<button name="_eventId_removerVarios">Remover as escolhidas</button>
<%@ include file="novosCampos.jspf"%>
<p><button name="_eventId_guardar">Guardar</button> <button name="_eventId_cancelar">Cancelar</button></p>
</form>
</body>
</html>

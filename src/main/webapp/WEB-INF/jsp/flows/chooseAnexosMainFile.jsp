<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The choice of the main file of the request among its attachments and documents. --%>
<h1>Documento principal</h1>
<%@ include file="erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<c:forEach var="anexo" items="${webflowActionForm.addedDocuments}" varStatus="s">
<p><label><input type="checkbox" name="addedDocuments[${s.index}].mainFile" value="true"> <c:out value="${anexo.file.description}"/> (<c:out value="${anexo.file.fileName}"/>)</label></p>
</c:forEach>
<c:forEach var="item" items="${webflowActionForm.itensWithFile}" varStatus="s">
<c:if test="${not item.file.formFileEmpty}">
<p><label><input type="checkbox" name="itensWithFile[${s.index}].mainFile" value="true"> <c:out value="${item.item.descricao}"/> (<c:out value="${item.file.fileName}"/>)</label></p>
</c:if>
</c:forEach>
<button name="_eventId_next">Gravar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The attachments of the request: those added (checked ones are removed) and five new ones. --%>
<h1>Anexos</h1>
<%@ include file="erros.jspf"%>
<form method="post" action="${flowExecutionUrl}" enctype="multipart/form-data">
<table>
<c:forEach var="anexo" items="${webflowActionForm.addedDocuments}" varStatus="s">
<tr><td><c:out value="${anexo.file.description}"/></td><td><c:out value="${anexo.file.fileName}"/></td>
<td><label><input type="checkbox" name="addedDocuments[${s.index}].file.selected" value="true"> Remover</label></td></tr>
</c:forEach>
</table>
<c:forEach var="novo" items="${webflowActionForm.newDocuments}" varStatus="s">
<p><label>Descrição <input name="newDocuments[${s.index}].file.description"></label>
<input type="file" name="newDocuments[${s.index}].file.formFile">
<label><input type="checkbox" name="newDocuments[${s.index}].toConvertToPdf" value="true"> Converter em PDF</label></p>
</c:forEach>
<button name="_eventId_upload">Anexar</button>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_back">Anterior</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

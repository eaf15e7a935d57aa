<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The documents that the variant asks for: a file each, or delivered on paper. --%>
<h1>Documentos de instrução</h1>
<%@ include file="erros.jspf"%>
<form method="post" action="${flowExecutionUrl}" enctype="multipart/form-data">
<c:forEach var="item" items="${webflowActionForm.itensWithFile}" varStatus="s">
<p><c:out value="${item.item.descricao}"/><c:if test="${item.mandatory}"> (obrigatório)</c:if>
<c:if test="${not item.file.formFileEmpty}"> <c:out value="${item.file.fileName}"/></c:if>
<input type="file" name="itensWithFile[${s.index}].file.formFile">
<label><input type="checkbox" name="itensWithFile[${s.index}].documentoFisico" value="true"<c:if test="${item.documentoFisico}"> checked</c:if>> Entregue em papel</label>
<label><input type="checkbox" name="itensWithFile[${s.index}].toConvertToPdf" value="true"> Converter em PDF</label></p>
</c:forEach>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_back">Anterior</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

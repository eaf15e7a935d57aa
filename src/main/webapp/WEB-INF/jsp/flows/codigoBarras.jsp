<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The PDF documents that may be stamped with a QR code, and where on the page. --%>
<h1>Código QR</h1>
<%@ include file="erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<c:forEach var="anexo" items="${webflowActionForm.addedDocuments}" varStatus="s">
<p><c:out value="${anexo.file.fileName}"/>
<c:choose>
<c:when test="${anexo.containsBarCode}"> já tem código</c:when>
<c:when test="${anexo.pdfFile}">
<label><input type="checkbox" name="addedDocuments[${s.index}].toInsertBarcode" value="true"> Carimbar</label>
<select name="addedDocuments[${s.index}].barCodeLocation">
<c:forTokens var="local" items="UPPER_LEFT,UPPER_CENTER,UPPER_RIGTH,CENTER_LEFT,CENTER,CENTER_RIGTH,LOWER_LEFT,LOWER_CENTER,LOWER_RIGTH" delims=","><option>${local}</option></c:forTokens>
</select></c:when>
<c:otherwise> não é PDF</c:otherwise>
</c:choose></p>
</c:forEach>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>

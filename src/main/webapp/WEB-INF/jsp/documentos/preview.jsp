<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the preview popup (PreviewDocumentAction, PreviewDocumentInTarefaAction,
     ChangePreviewDocumentSettingsAction): the page's image, the other pages, the other resolution
     and, for an e-mail, its body and attachments --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>Pré-visualização</title></head>
<body>
<c:set var="result" value="${previewResult}"/>
<c:if test="${not empty docname}"><h1><c:out value="${docname}"/></h1></c:if>
<img src="<c:url value='/getPreviewImage.do2'><c:param name='previewFilename' value='${result.previewImage.name}'/></c:url>" alt="<c:out value='${result.name}'/>">
<c:if test="${not result.imageFile}">
  <c:set var="pdf" value="${result.tmpPdf.name}"/>
  <p>Página <c:out value="${result.page + 1}"/> de <c:out value="${result.numberOfPages}"/></p>
  <c:forEach var="i" begin="0" end="${result.numberOfPages - 1}">
    <c:if test="${i != result.page}">
      <a href="<c:url value='/previewDocument.do2'><c:param name='tmpPdfFile' value='${pdf}'/><c:param name='page' value='${i}'/><c:param name='resolution' value='${resolution}'/><c:param name='isEmail' value='${isEmail}'/><c:param name='haveAttachs' value='${haveAttachs}'/><c:param name='emailFileNames' value='${emailFileNames}'/></c:url>"><c:out value="${i + 1}"/></a>
    </c:if>
  </c:forEach>
  <a href="<c:url value='/changePreviewDocumentSettings.do2'><c:param name='tmpPdfFile' value='${pdf}'/><c:param name='page' value='${result.page}'/><c:param name='resolution' value='${resolution == "HIGH" ? "LOW" : "HIGH"}'/><c:param name='idDocumento' value='${idDocumento}'/><c:param name='docname' value='${docname}'/><c:param name='isEmail' value='${isEmail}'/><c:param name='haveAttachs' value='${haveAttachs}'/><c:param name='emailFileNames' value='${emailFileNames}'/></c:url>">${resolution == "HIGH" ? "Resolução baixa" : "Resolução alta"}</a>
</c:if>
<c:if test="${isEmail}">
  <ul>
    <c:forEach var="part" items="${emailFiles}">
      <li><a href="<c:url value='/previewDocument.do2'><c:param name='tmpPdfFile' value='${part.tmpPdf.name}'/><c:param name='isEmail' value='true'/><c:param name='haveAttachs' value='${haveAttachs}'/><c:param name='emailFileNames' value='${emailFileNames}'/></c:url>"><c:out value="${part.name}"/></a>
        <c:if test="${part.tmpPdf.name == currentDocument}">(aberto)</c:if></li>
    </c:forEach>
  </ul>
</c:if>
</body>
</html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- ImportBundleAction: the documents of the bundle saved as new versions, or why none was --%>
<h1>Importar documentos</h1>
<c:choose>
  <c:when test="${result.invalidMetadata}"><p>O pacote não foi exportado por este sistema ou foi alterado.</p></c:when>
  <c:when test="${result.importError}"><p>Não foi possível importar os documentos do pacote.</p></c:when>
  <c:otherwise>
    <p>Documentos importados:</p>
    <ul><c:forEach var="doc" items="${result.importedFiles}">
      <li><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/></a> (versão <c:out value="${doc.versaoConteudo}"/>)</li>
    </c:forEach></ul>
  </c:otherwise>
</c:choose>

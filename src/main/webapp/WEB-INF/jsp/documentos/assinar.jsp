<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- AddSignatureImageToPDFTarefaAction: the PDFs of the process, each with the page and the
     point (x, y) where the user's signature image goes; then the documents signed --%>
<c:set var="form" value="${sessionScope.addSignatureImageBean}"/>
<h1>Assinar documentos</h1>
<html:errors/>
<c:if test="${not empty signedDocuments}">
  <p>Documentos assinados:</p>
  <ul><c:forEach var="doc" items="${signedDocuments}">
    <li><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/></a></li>
  </c:forEach></ul>
</c:if>
<form method="post" action="<c:url value='/addSignatureImageToPDFTarefaSave.do2'/>">
  <input type="hidden" name="method" value="save">
  <table>
    <tr><th>Assinar</th><th>Documento</th><th>Páginas</th><th>Página</th><th>X</th><th>Y</th><th></th></tr>
    <c:forEach var="doc" items="${form.documents}" varStatus="row">
      <tr>
        <td><input type="checkbox" name="documents[${row.index}].sign" <c:if test="${doc.sign}">checked</c:if>></td>
        <td><c:out value="${doc.documento.designacao}"/></td>
        <td><c:out value="${doc.numberOfPages}"/></td>
        <td><input type="text" name="documents[${row.index}].page" value="<c:out value='${doc.page}'/>"></td>
        <td><input type="text" name="documents[${row.index}].x" value="<c:out value='${doc.x}'/>"></td>
        <td><input type="text" name="documents[${row.index}].y" value="<c:out value='${doc.y}'/>"></td>
        <td><a href="<c:url value='/previewAddSignatureToPDF.do2'><c:param name='numeroConteudo' value='${doc.documento.numeroConteudo}'/><c:param name='page' value='${empty doc.page ? 1 : doc.page}'/><c:param name='x' value='${empty doc.x ? 0 : doc.x}'/><c:param name='y' value='${empty doc.y ? 0 : doc.y}'/></c:url>">pré-visualizar</a></td>
      </tr>
    </c:forEach>
  </table>
  <input type="submit" value="Assinar">
</form>

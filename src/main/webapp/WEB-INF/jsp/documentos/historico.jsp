<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the versions of a document (ListDocumentosAction.historico), each opening its file --%>
<h1>Versões do documento</h1>
<table>
  <tr><th>Versão</th><th>Designação</th><th>Activo</th><th>Data</th><th>Comentário</th></tr>
  <c:forEach var="wrapper" items="${list_documents_versions}">
    <c:set var="doc" value="${wrapper.documento}"/>
    <tr>
      <td><c:out value="${doc.versaoConteudo}"/></td>
      <td><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/></a></td>
      <td><c:out value="${doc.activado}"/></td>
      <td><fmt:formatDate value="${doc.dataEmissao}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><c:out value="${doc.comentario}"/></td>
    </tr>
  </c:forEach>
</table>

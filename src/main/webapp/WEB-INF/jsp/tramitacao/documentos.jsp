<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the tab of the documents of the process and of its sub-processes --%>
<table>
  <tr><th>Documento</th><th>Ficheiro</th><th>Comentário</th></tr>
  <c:forEach var="wrapper" items="${list_documents_wrapper.processo.documentos}">
    <tr><td><c:out value="${wrapper.documento.numeroConteudo}"/></td><td><c:out value="${wrapper.documento.filename}"/></td>
      <td><c:out value="${wrapper.documento.comentario}"/></td></tr>
  </c:forEach>
  <c:forEach var="sub" items="${list_documents_wrapper.subProcessos}">
    <c:forEach var="wrapper" items="${sub.documentos}">
      <tr><td><c:out value="${wrapper.documento.numeroConteudo}"/></td><td><c:out value="${wrapper.documento.filename}"/></td>
        <td><c:out value="${sub.servicoOnline.idProcessoEntidade}"/></td></tr>
    </c:forEach>
  </c:forEach>
</table>

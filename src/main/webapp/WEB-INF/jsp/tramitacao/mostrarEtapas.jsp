<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the stages of a process (or of its parent), the latest first, and its documents --%>
<h1>Etapas de <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<p><c:out value="${tempoSistema}"/> dias no sistema</p>
<table>
  <tr><th>Etapa</th><th>Início</th><th>Fim</th><th>Respondeu</th><th>Resposta</th></tr>
  <c:forEach var="entry" items="${entries}">
    <c:choose>
      <c:when test="${entry.logEntry}">
        <tr><td><c:out value="${entry.log.etapa.titulo}"/></td><td><fmt:formatDate value="${entry.log.begindate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
          <td><fmt:formatDate value="${entry.log.enddate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
          <td><c:out value="${entry.log.responder}"/></td><td><c:out value="${entry.log.result}"/></td></tr>
      </c:when>
      <c:otherwise><tr><td colspan="5">Processo <c:out value="${entry.idProcessoEntidade}"/></td></tr></c:otherwise>
    </c:choose>
  </c:forEach>
</table>
<ul>
  <c:forEach var="documento" items="${docsInstrucao}"><li><c:out value="${documento.filename}"/></li></c:forEach>
  <c:forEach var="documento" items="${parentDocsInstrucao}"><li><c:out value="${documento.filename}"/></li></c:forEach>
  <c:forEach var="documento" items="${childsDocsInstrucao}"><li><c:out value="${documento.filename}"/></li></c:forEach>
</ul>

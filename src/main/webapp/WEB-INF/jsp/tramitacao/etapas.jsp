<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the tab of the stages: the log of the process and its child processes, by system --%>
<c:forEach var="system" items="${entries}">
  <c:if test="${not empty system.systemName}"><h2><c:out value="${system.systemName}"/></h2></c:if>
  <table>
    <tr><th>Etapa</th><th>Início</th><th>Fim</th><th>Atribuída a</th><th>Respondeu</th><th>Resposta</th></tr>
    <c:forEach var="entry" items="${system.entries}">
      <c:choose>
        <c:when test="${entry.logEntry}">
          <tr><td><c:out value="${entry.log.etapa.titulo}"/></td>
            <td><fmt:formatDate value="${entry.log.begindate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
            <td><fmt:formatDate value="${entry.log.enddate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
            <td><c:out value="${entry.log.assigneduser}"/></td><td><c:out value="${entry.log.responder}"/></td>
            <td><c:out value="${entry.log.result}"/></td></tr>
        </c:when>
        <c:otherwise>
          <tr><td colspan="6">Processo <c:out value="${entry.idProcessoEntidade}"/>: <c:out value="${entry.variante.titulo}"/></td></tr>
        </c:otherwise>
      </c:choose>
    </c:forEach>
  </table>
</c:forEach>

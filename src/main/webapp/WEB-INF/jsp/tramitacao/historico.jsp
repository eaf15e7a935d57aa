<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the history of a process: its log, stage by stage --%>
<h1>Histórico de <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<table>
  <tr><th>Etapa</th><th>Início</th><th>Fim</th><th>Atribuída a</th><th>Respondeu</th><th>Resposta</th></tr>
  <c:forEach var="entry" items="${historyEntries}">
    <tr><td><c:out value="${entry.titulo}"/></td><td><fmt:formatDate value="${entry.beginDate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><fmt:formatDate value="${entry.endDate.time}" pattern="dd-MM-yyyy HH:mm"/></td><td><c:out value="${entry.assignedUser}"/></td>
      <td><c:out value="${entry.responder}"/></td><td><c:out value="${entry.result}"/></td></tr>
  </c:forEach>
</table>

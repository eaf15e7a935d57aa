<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- my processes: a page of my worklist; the tasks ticked are answered together --%>
<h1>Os meus processos</h1>
<form method="post" action="<c:url value='/compileProcessesToMultipleNotification.do2'/>">
  <input type="hidden" name="notifids" value="<c:out value='${notifids}'/>">
  <table>
    <tr><th></th><th>Processo</th><th>Tarefa</th><th>Etapa</th></tr>
    <c:forEach var="notification" items="${paginatedList.list}" varStatus="row">
      <c:set var="nextIds" value=""/><c:forEach var="next" items="${paginatedList.list}" begin="${row.index}"><c:set var="nextIds" value="${nextIds}${empty nextIds ? '' : ':'}${next.id}"/></c:forEach>
      <tr><td><input type="checkbox" name="rowSelected_${notification.id}" value="checked"></td>
        <td><a href="<c:url value='/notification.do2'><c:param name='nid' value='${notification.id}'/><c:param name='referer' value='/listMyProcesses.do2'/><c:param name='nextNotifications' value='${nextIds}'/><c:param name='currentPage' value='${paginatedList.pageNumber}'/></c:url>"><c:out value="${notification.process.servicoOnline.idProcessoEntidade}"/></a></td>
        <td><c:out value="${notification.subject}"/></td><td><c:out value="${notification.etapaConfig.titulo}"/></td></tr>
    </c:forEach>
  </table>
  <p>Página <c:out value="${paginatedList.pageNumber}"/> de <c:out value="${paginatedList.fullListSize}"/> tarefas.
    <a href="<c:url value='/listMyProcesses.do2'><c:param name='page' value='${paginatedList.pageNumber + 1}'/></c:url>">Seguinte</a></p>
  <button type="submit">Responder às escolhidas</button>
</form>

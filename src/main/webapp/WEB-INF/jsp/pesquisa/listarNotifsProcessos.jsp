<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Tarefas por tipo de processo</h1>
<c:if test="${not empty param.processType}"><p><a href="<c:url value='/worklist.do2'><c:param name='method' value='search'/><c:param name='por_processo' value='true'/><c:param name='processType' value='${param.processType}'/></c:url>">Tarefas do processo</a></p></c:if>
<c:if test="${empty param.processType and empty mapNotificacoesProcesso}"><p>Nenhuma tarefa.</p></c:if>
<table>
  <c:forEach var="entrada" items="${mapNotificacoesProcesso}">
    <tr>
      <td><a href="<c:url value='/listarNotifsProcessos.do2'><c:param name='processType' value='${entrada.key.workflowType}'/></c:url>"><c:out value="${entrada.key.titulo}"/></a></td>
      <td>${entrada.value > MAX_NOTIFICATIONS ? MAX_NOTIFICATIONS : entrada.value}${entrada.value > MAX_NOTIFICATIONS ? '+' : ''} tarefa(s)</td>
    </tr>
  </c:forEach>
</table>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Tarefas por etapa</h1>
<c:if test="${not empty param.etapaId}"><p><a href="<c:url value='/worklist.do2'><c:param name='method' value='search'/><c:param name='por_etapa' value='true'/><c:param name='etapaId' value='${param.etapaId}'/></c:url>">Tarefas da etapa</a></p></c:if>
<c:if test="${empty param.etapaId and empty mapNotificacoesEtapa}"><p>Nenhuma tarefa.</p></c:if>
<table>
  <c:forEach var="entrada" items="${mapNotificacoesEtapa}">
    <tr>
      <td><a href="<c:url value='/listarNotifsEtapa.do2'><c:param name='etapaId' value='${entrada.key.numeroConteudo}'/></c:url>"><c:out value="${entrada.key.titulo}"/></a></td>
      <td>${entrada.value > MAX_NOTIFICATIONS ? MAX_NOTIFICATIONS : entrada.value}${entrada.value > MAX_NOTIFICATIONS ? '+' : ''} tarefa(s)</td>
    </tr>
  </c:forEach>
</table>

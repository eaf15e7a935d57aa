<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the worklist: by stage (with the stages before and after it), by activity or by process --%>
<h1>Tarefas <c:out value="${etapa.titulo}"/><c:out value="${processo.titulo}"/></h1>
<c:if test="${not empty anterior}"><a href="<c:out value='${anterior}'/>">&lt; <c:out value="${titulo_anterior}"/></a></c:if>
<c:if test="${not empty seguinte}"><a href="<c:out value='${seguinte}'/>"><c:out value="${titulo_seguinte}"/> &gt;</a></c:if>
<table>
  <tr><th>Processo</th><th>Tarefa</th><th>Etapa</th><th>Dias</th></tr>
  <c:forEach var="notification" items="${worklist}">
    <tr><td><a href="<c:url value='/notification.do2'><c:param name='nid' value='${notification.id}'/><c:param name='referer' value='/worklist.do2'/></c:url>"><c:out value="${notification.process.servicoOnline.idProcessoEntidade}"/></a></td>
      <td><c:out value="${notification.subject}"/></td><td><c:out value="${notification.etapaConfig.titulo}"/></td>
      <td><c:out value="${notification.elapsedTimeInDays}"/></td></tr>
  </c:forEach>
</table>
<c:if test="${not empty worklistkey}">
  <p>Atribuídas a: <c:forEach var="colaborador" items="${worklistkey}"><c:out value="${colaborador.login}"/> </c:forEach></p>
</c:if>

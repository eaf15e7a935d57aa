<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- my pending processes in the portal: the tasks that wait for me (ListarProcPendentesGuichetAction) --%>
<h1>Processos pendentes de <c:out value="${colaborador.titulo}"/></h1>
<table>
  <tr><th>Processo</th><th>Tarefa</th><th>Dias</th></tr>
  <c:forEach var="n" items="${worklist}">
    <tr><td><c:out value="${n.process.servicoOnline.idProcessoEntidade}"/></td>
      <td><a href="<c:url value='/editDocumentosGuichet.do2?nid=${n.id}'/>"><c:out value="${n.activityName}"/></a></td>
      <td><c:out value="${n.elapsedTimeInDays}"/></td></tr>
  </c:forEach>
</table>

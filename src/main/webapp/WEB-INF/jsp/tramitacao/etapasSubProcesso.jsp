<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the stages of a process and its sub-processes (a sub-process by its number, opening it), the latest first --%>
<table>
  <tr><th>Etapa</th><th>Início</th><th>Fim</th><th>Atribuída a</th><th>Respondeu</th><th>Resposta</th></tr>
  <c:forEach var="entry" items="${etapas}">
    <tr><c:choose>
      <c:when test="${entry.etapa}">
      <td><c:out value="${entry.titulo}"/></td><td><fmt:formatDate value="${entry.beginDate.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><fmt:formatDate value="${entry.endDate.time}" pattern="dd-MM-yyyy HH:mm"/></td><td><c:out value="${entry.assignedUser}"/></td>
      <td><c:out value="${entry.responder}"/></td><td><c:out value="${entry.result}"/></td>
      </c:when>
      <c:otherwise>
      <td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${entry.numeroConteudo}'/></c:url>">Subprocesso <c:out value="${entry.numeroConteudo}"/></a></td>
      <td><fmt:formatDate value="${entry.beginDate.time}" pattern="dd-MM-yyyy HH:mm"/></td><td colspan="4"><c:out value="${entry.nomeSubProcesso}"/></td>
      </c:otherwise>
    </c:choose></tr>
  </c:forEach>
</table>

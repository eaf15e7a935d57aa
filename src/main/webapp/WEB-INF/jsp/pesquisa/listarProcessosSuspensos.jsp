<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Processos suspensos</h1>
<c:choose>
  <c:when test="${empty processos_suspensos}"><p>Nenhum processo suspenso.</p></c:when>
  <c:otherwise>
    <table>
      <tr><th>Tipo de processo</th><th>Workflow</th><th>Suspensos</th></tr>
      <c:forEach var="processo" items="${processos_suspensos}">
        <tr>
          <td><a href="<c:url value='/processosSuspensos.do2'><c:param name='method' value='presentSuspendedProcess'/><c:param name='tipo' value='${processo.numeroConteudo}'/></c:url>"><c:out value="${processo.titulo}"/></a></td>
          <td><c:out value="${cods_workflow[processo.numeroConteudo]}"/></td>
          <td>${contadores[processo.numeroConteudo]}</td>
        </tr>
      </c:forEach>
    </table>
  </c:otherwise>
</c:choose>

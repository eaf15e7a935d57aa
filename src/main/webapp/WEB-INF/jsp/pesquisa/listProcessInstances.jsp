<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Instâncias de processos</h1>
<form method="get" action="<c:url value='/listProcessInstances.do2'/>">
  <label>Número <input type="text" name="params(numProcesso)"></label>
  <input type="submit" value="Pesquisar">
</form>
<c:choose>
  <c:when test="${empty paginatedList.list}"><p>Nenhum processo encontrado.</p></c:when>
  <c:otherwise>
    <table>
      <tr><th>Número</th><th>Versão</th><th>Tipo</th><th>Workflow</th><th>Fecho</th></tr>
      <c:forEach var="so" items="${paginatedList.list}">
        <tr>
          <td><a href="<c:url value='/manipulateInstance.do2'><c:param name='numero' value='${so.numeroConteudo}'/></c:url>"><c:out value="${so.idProcessoEntidade}"/></a></td>
          <td>${so.versaoConteudo}</td>
          <td><c:out value="${so.variante.processo.titulo}"/></td>
          <td><c:out value="${so.workflowId}"/></td>
          <td><fmt:formatDate value="${so.dataTerminus.time}" pattern="dd-MM-yyyy HH:mm"/></td>
        </tr>
      </c:forEach>
    </table>
  </c:otherwise>
</c:choose>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<table>
  <c:forEach var="so" items="${paginatedList.list}">
    <tr><td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${so.numeroConteudo}'/></c:url>"><c:out value="${so.idProcessoEntidade}"/></a></td><td><c:out value="${so.variante.processo.titulo}"/></td><td><c:out value="${so.assunto}"/></td></tr>
  </c:forEach>
</table>
<c:if test="${empty paginatedList.list}"><p>Nenhum processo encontrado.</p></c:if>

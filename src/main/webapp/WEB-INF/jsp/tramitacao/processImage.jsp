<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the graph of a process: its definition's image and where its open tasks are --%>
<h1>Grafo do processo</h1>
<c:if test="${not empty numero}"><img src="<c:url value='/loadProcessImage.do2'><c:param name='numero' value='${numero}'/></c:url>" alt="Grafo"></c:if>
<c:if test="${not empty node}"><p>Etapa actual: <c:out value="${node.name}"/> (<c:out value="${node.x}"/>, <c:out value="${node.y}"/>)</p></c:if>
<ul>
  <c:forEach var="token" items="${empty nodes ? tokens : nodes}">
    <li><c:out value="${token.name}"/><c:if test="${not empty token.x}"> (<c:out value="${token.x}"/>, <c:out value="${token.y}"/>)</c:if></li>
  </c:forEach>
</ul>

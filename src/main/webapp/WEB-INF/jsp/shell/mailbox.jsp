<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Correio interno</h1>
<ul>
  <c:forEach var="folder" items="${folders}">
    <li><a href="<c:url value='/mailboxDo.do2'><c:param name='list' value='${folder.descricao}'/></c:url>"><c:out value="${folder.descricao}"/></a></li>
  </c:forEach>
</ul>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the users of the units I head: their processes on hold or suspended --%>
<h1>Utilizadores dependentes</h1>
<ul>
  <c:forEach var="colaborador" items="${colDependentes}">
    <li><c:out value="${colaborador.login}"/> <c:out value="${colaborador.titulo}"/></li>
  </c:forEach>
</ul>

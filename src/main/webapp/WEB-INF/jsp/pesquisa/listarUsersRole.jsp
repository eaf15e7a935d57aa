<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h2>Utilizadores do papel <c:out value="${param.role}"/></h2>
<c:if test="${empty colaboradores}"><p>Nenhum utilizador.</p></c:if>
<ul>
  <c:forEach var="colaborador" items="${colaboradores}"><li><c:out value="${colaborador.login}"/> <c:out value="${colaborador.titulo}"/></li></c:forEach>
</ul>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the collaborators found, each one to pick (darConhecimento, sign: the picker's purpose, carried into its links) --%>
<table>
  <c:forEach var="colaborador" items="${paginatedList.list}">
    <tr><td><label><input type="checkbox" name="colaboradores" value="${colaborador.numeroConteudo}"> <c:out value="${colaborador.titulo}"/></label></td><td><c:out value="${colaborador.login}"/></td><td><c:out value="${colaborador.email}"/></td></tr>
  </c:forEach>
</table>
<c:if test="${empty paginatedList.list}"><p>Nenhum colaborador encontrado.</p></c:if>
<p>${paginatedList.fullListSize} colaborador(es)</p>

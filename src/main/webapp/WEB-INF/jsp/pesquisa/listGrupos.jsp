<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<ul>
  <c:forEach var="grupo" items="${elements}">
    <li><a href="<c:url value='/listGrupos.do2'><c:param name='node' value='${grupo.id}'/><c:param name='multiple' value='${multiple}'/><c:param name='darConhecimento' value='${darConhecimento}'/></c:url>"><c:out value="${grupo.titulo}"/></a></li>
  </c:forEach>
</ul>
<c:if test="${not empty parent}">
  <h2><c:out value="${parent.titulo}"/></h2>
  <ul>
    <c:forEach var="colaborador" items="${colaboradores}"><li><label><input type="${multiple ? 'checkbox' : 'radio'}" name="colaboradores" value="${colaborador.numeroConteudo}"> <c:out value="${colaborador.titulo}"/></label></li></c:forEach>
  </ul>
</c:if>

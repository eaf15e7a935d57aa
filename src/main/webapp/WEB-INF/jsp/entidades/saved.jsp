<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- After the entity was saved. --%>
<h1>Entidade gravada</h1>
<p><c:out value="${sessionScope.entidadeForm.nome}"/> <c:out value="${sessionScope.entidadeForm.nif}"/></p>
<p><a href="<c:url value='/listEntidades.do2'/>">Entidades</a></p>

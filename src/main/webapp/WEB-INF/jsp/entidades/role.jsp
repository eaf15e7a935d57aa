<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A role of the relations between entities. --%>
<c:set var="role" value="${sessionScope.entidadeRelationRoleForm.role}"/>
<h1>Papel de relação</h1>
<form method="post" action="<c:url value='/saveEntidadeRelationRole.do2'/>">
  <label>Sigla <input type="text" name="role.sigla" value="${fn:escapeXml(role.sigla)}"></label>
  <label>Descrição <input type="text" name="role.descricao" value="${fn:escapeXml(role.descricao)}"></label>
  <input type="submit" value="Gravar">
</form>
<p><a href="<c:url value='/listEntidadeRelationRole.do2'/>">Papéis</a></p>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The roles of the relations between entities; those chosen are deleted unless in use. --%>
<h1>Papéis de relação</h1>
<html:errors/>
<p><a href="<c:url value='/editEntidadeRelationRole.do2'/>">Novo papel</a></p>
<form method="post" action="<c:url value='/deleteEntidadeRelationRole.do2'/>">
<table>
  <c:forEach var="e" items="${sessionScope.entidadeRelationRoleListForm.elementos}" varStatus="i">
    <tr>
      <td><input type="checkbox" name="elementos[${i.index}].seleccionado"></td>
      <td><a href="<c:url value='/editEntidadeRelationRole.do2?id=${e.id}'/>"><c:out value="${e.titulo}"/></a></td>
    </tr>
  </c:forEach>
</table>
<input type="submit" value="Remover seleccionados">
</form>

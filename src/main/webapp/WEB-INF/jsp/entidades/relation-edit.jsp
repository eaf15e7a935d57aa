<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A relation of the entity being edited: the role, and the related entity (its id, picked in
     the entity popup). --%>
<form method="post" action="<c:url value='/entidadeRelation.do2?method=save'/>" onsubmit="return part(this.action, 'relations', this)">
  <input type="hidden" name="entidaderelation_index" value="${fn:escapeXml(entidaderelation_index)}">
  <label>Papel <select name="roleId"><option value=""></option>
    <c:forEach var="o" items="${roles}"><option value="${o.id}" ${o.id == relation.role ? 'selected' : ''}><c:out value="${o.descricao}"/></option></c:forEach>
  </select></label>
  <label>Entidade <input type="text" name="entidadeRelationId" value="${relation.entidadeRelation > 0 ? relation.entidadeRelation : ''}"></label>
  <c:if test="${not empty relation}"><c:out value="${relation.entidadeRelationName}"/></c:if>
  <a href="<c:url value='/listEntidadeSimplePopup.do2?window=relation'/>" target="relation">Procurar</a>
  <input type="submit" value="Gravar relação">
</form>

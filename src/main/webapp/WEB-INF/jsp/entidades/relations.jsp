<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The relations of the entity being edited to other entities, each with its role. --%>
<h2>Relações</h2>
<c:if test="${erro == 'true'}"><html:errors/></c:if>
<table>
  <c:forEach var="r" items="${sessionScope.entidadeForm.entidadeRelations}" varStatus="i">
    <tr>
      <td><c:out value="${r.roleDescription}"/></td><td><c:out value="${r.entidadeRelationName}"/></td>
      <td><a href="<c:url value='/entidadeRelation.do2?method=edit&entidaderelation_index=${i.index}'/>" onclick="return part(this.href, 'relation-edit')">Editar</a>
        <a href="<c:url value='/entidadeRelation.do2?method=remove&index=${i.index}'/>" onclick="return part(this.href, 'relations')">Remover</a></td>
    </tr>
  </c:forEach>
</table>
<a href="<c:url value='/entidadeRelation.do2?method=edit'/>" onclick="return part(this.href, 'relation-edit')">Nova relação</a>

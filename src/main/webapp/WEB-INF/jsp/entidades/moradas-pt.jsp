<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The Portuguese addresses of the entity being edited. --%>
<h2>Moradas</h2>
<c:if test="${erro == 'true'}"><html:errors/></c:if>
<table>
  <c:forEach var="m" items="${sessionScope.entidadeForm.moradas}" varStatus="i">
    <tr>
      <td>${m.principal ? '(principal)' : ''}</td>
      <td><c:out value="${m.moradaDescription}"/> <c:out value="${m.lote}"/></td>
      <td><c:out value="${m.outro ? m.cp4Outro : m.cp4}"/>-<c:out value="${m.outro ? m.cp3Outro : m.cp3}"/> <c:out value="${m.localidadeDescription}"/></td>
      <e:moradaLinks action="moradaEntidadePt" index="${i.index}"/>
    </tr>
  </c:forEach>
</table>
<a href="<c:url value='/moradaEntidadePt.do2?method=edit'/>" onclick="return part(this.href, 'morada-edit')">Nova morada</a>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The foreign addresses of the entity being edited. --%>
<h2>Moradas estrangeiras</h2>
<c:if test="${erro == 'true'}"><html:errors/></c:if>
<table>
  <c:forEach var="m" items="${sessionScope.entidadeForm.moradasEstrangeiras}" varStatus="i">
    <tr>
      <td>${m.principal ? '(principal)' : ''}</td>
      <td><c:out value="${m.morada}"/></td>
      <td><c:out value="${m.pais}"/></td>
      <e:moradaLinks action="moradaEstrangeira" index="${i.index}"/>
    </tr>
  </c:forEach>
</table>
<a href="<c:url value='/moradaEstrangeira.do2?method=edit'/>" onclick="return part(this.href, 'morada-es-edit')">Nova morada estrangeira</a>

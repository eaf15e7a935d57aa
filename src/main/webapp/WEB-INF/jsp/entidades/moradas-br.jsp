<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The Brazilian addresses of the entity being edited. --%>
<h2>Moradas</h2>
<c:if test="${erro == 'true'}"><html:errors/></c:if>
<table>
  <c:forEach var="m" items="${sessionScope.entidadeForm.moradas}" varStatus="i">
    <tr>
      <td>${m.principal ? '(principal)' : ''}</td>
      <td><c:out value="${m.endereco}"/> <c:out value="${m.numero}"/> <c:out value="${m.complemento}"/></td>
      <td><c:out value="${m.cep}"/> <c:out value="${m.bairro}"/> <c:out value="${m.cidade}"/>, <c:out value="${m.descricaoMunicipio}"/>, <c:out value="${m.descricaoEstado}"/></td>
      <e:moradaLinks action="moradaEntidadeBr" index="${i.index}"/>
    </tr>
  </c:forEach>
</table>
<a href="<c:url value='/moradaEntidadeBr.do2?method=edit'/>" onclick="return part(this.href, 'morada-edit')">Nova morada</a>

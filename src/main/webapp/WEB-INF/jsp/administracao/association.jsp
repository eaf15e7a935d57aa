<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%-- The associations of a record: its own first (checked), then the free ones; the rows checked
     are kept on save. --%>
<tiles:importAttribute/>
<h1><c:out value="${titulo}"/>: <c:out value="${associacaoForm.nomeConteudo}"/></h1>
<form method="post" action="<c:url value='${action}'/>">
  <input type="hidden" name="id" value="${associacaoForm.id}">
  <c:forEach var="row" items="${associacaoForm.elementos}" varStatus="s">
    <p><label><input type="checkbox" name="elementos[${s.index}].seleccionado" value="true"${row.seleccionado ? ' checked' : ''}>
      <c:out value="${row.titulo}"/></label>
      <c:if test="${ordem}"><input type="text" name="elementos[${s.index}].ordem" value="${row.ordem}"></c:if></p>
  </c:forEach>
  <input type="submit" value="Guardar">
</form>
<c:if test="${not empty back}"><p><a href="<c:url value='${back}?numero=${numeroConteudoRetorno}'/>">Voltar</a></p></c:if>

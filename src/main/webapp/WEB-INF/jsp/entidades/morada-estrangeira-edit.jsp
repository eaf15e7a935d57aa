<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A foreign address of the entity being edited: the country and the address, typed. --%>
<c:set var="index" value="${empty morada_index ? fn:length(sessionScope.entidadeForm.moradasEstrangeiras) : morada_index}"/>
<form method="post" action="<c:url value='/moradaEstrangeira.do2?method=save'/>" onsubmit="return part(this.action, 'moradas-es', this)">
  <input type="hidden" name="morada_index" value="${fn:escapeXml(morada_index)}">
  <label>País <input type="text" name="moradaes_pais" value="${fn:escapeXml(moradaes_pais)}"></label>
  <label>Morada <input type="text" name="moradaes_morada" value="${fn:escapeXml(moradaes_morada)}"></label>
  <label><input type="checkbox" name="moradaes_principal" value="${index}"> Principal</label>
  <input type="submit" value="Gravar morada">
</form>

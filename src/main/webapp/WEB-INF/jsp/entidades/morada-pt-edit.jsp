<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A Portuguese address of the entity being edited: postal code, locality and street from the
     lists, or typed (postal code OUTRO). --%>
<c:set var="index" value="${empty morada_index ? fn:length(sessionScope.entidadeForm.moradas) : morada_index}"/>
<form method="post" action="<c:url value='/moradaEntidadePt.do2?method=save'/>" data-render="<c:url value='/moradaEntidadePt.do2?method=renderField'/>"
      onsubmit="return part(this.action, 'moradas', this)">
  <input type="hidden" name="morada_index" value="${fn:escapeXml(morada_index)}">
  <label>Código postal
    <e:select name="morada_cp4" options="${cp4List}" selected="${morada_cp4}" next="campo-2"/>
    -<span id="campo-2"><e:select name="morada_cp3" options="${cp3List}" selected="${morada_cp3}" next="campo-3"/></span></label>
  <label>Localidade <span id="campo-3"><e:select name="morada_localidade" options="${localidadeList}" selected="${morada_localidade}" next="campo-4"/></span></label>
  <label>Morada <span id="campo-4"><e:select name="morada_morada" options="${moradaList}" selected="${morada_morada}"/></span></label>
  <p>Outro:
    <label>CP4 <input type="text" name="morada_cp4_outro" value="${fn:escapeXml(morada_cp4_outro)}"></label>
    <label>CP3 <input type="text" name="morada_cp3_outro" value="${fn:escapeXml(morada_cp3_outro)}"></label>
    <label>Localidade <input type="text" name="morada_localidade_outro" value="${fn:escapeXml(morada_localidade_outro)}"></label>
    <label>Morada <input type="text" name="morada_morada_outro" value="${fn:escapeXml(morada_morada_outro)}"></label></p>
  <label>Lote <input type="text" name="morada_lote" value="${fn:escapeXml(morada_lote)}"></label>
  <label><input type="checkbox" name="morada_principal" value="${index}"> Principal</label>
  <input type="submit" value="Gravar morada">
</form>

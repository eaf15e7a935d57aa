<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- A Portuguese address (moradaPTForm): postal code, locality and street from the lists, or typed. --%>
<c:set var="m" value="${moradaPTForm}"/>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Morada</title><e:script/></head><body>
<form method="post" action="<c:url value='/moradaPT.do2?method=save'/>" data-render="<c:url value='/moradaPT.do2?method=renderOptions'/>">
  <input type="hidden" name="id" value="${m.id}">
  <c:if test="${not empty savemorada}"><input type="hidden" name="savemorada" value="${fn:escapeXml(savemorada)}"></c:if>
  <label>Código postal <e:select name="cp4" options="${cp4List}" selected="${m.cp4}" next="cp3" outro="-1"/>
    -<e:select name="cp3" options="${cp3List}" selected="${m.cp3}" next="localidade"/></label>
  <label>Localidade <e:select name="localidade" options="${localidadeList}" selected="${m.localidade}" next="morada"/></label>
  <label>Morada <e:select name="morada" options="${moradaList}" selected="${m.morada}"/></label>
  <p>Outro:
    <label>CP4 <input type="text" name="cp4Outro" value="${fn:escapeXml(m.cp4Outro)}"></label>
    <label>CP3 <input type="text" name="cp3Outro" value="${fn:escapeXml(m.cp3Outro)}"></label>
    <label>Localidade <input type="text" name="localidadeOutro" value="${fn:escapeXml(m.localidadeOutro)}"></label>
    <label>Morada <input type="text" name="moradaOutro" value="${fn:escapeXml(m.moradaOutro)}"></label></p>
  <label>Lote <input type="text" name="lote" value="${fn:escapeXml(m.lote)}"></label>
  <p><c:out value="${distritoDescription}"/> <c:out value="${concelhoDescription}"/> <c:out value="${freguesiaDescription}"/></p>
  <input type="submit" value="Gravar">
</form>
</body></html>

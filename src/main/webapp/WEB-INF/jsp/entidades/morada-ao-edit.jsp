<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- An Angolan address of the entity being edited: province, municipality, commune, locality
     (or another one, typed) and the home address. --%>
<c:set var="index" value="${empty morada_index ? fn:length(sessionScope.entidadeForm.moradas) : morada_index}"/>
<form method="post" action="<c:url value='/moradaEntidadeAo.do2?method=save'/>" data-render="<c:url value='/moradaEntidadeAo.do2?method=renderField'/>"
      onsubmit="return part(this.action, 'moradas', this)">
  <input type="hidden" name="morada_index" value="${fn:escapeXml(morada_index)}">
  <label>Província <e:select name="morada_provincia" options="${provinciaList}" selected="${morada_provincia}" next="campo-2"/></label>
  <label>Município <span id="campo-2"><e:select name="morada_municipio" options="${municipioList}" selected="${morada_municipio}" next="campo-3"/></span></label>
  <label>Comuna <span id="campo-3"><e:select name="morada_comuna" options="${comunaList}" selected="${morada_comuna}" next="campo-4"/></span></label>
  <label>Localidade <span id="campo-4"><e:select name="morada_localidade" options="${localidadeList}" selected="${morada_localidade}"/></span></label>
  <label>Outra localidade <input type="text" name="outraLocalidade" value="${fn:escapeXml(outraLocalidade)}"></label>
  <label>Domicílio <input type="text" name="morada_domicilio" value="${fn:escapeXml(morada_domicilio)}"></label>
  <label><input type="checkbox" name="morada_principal" value="${index}"> Principal</label>
  <input type="submit" value="Gravar morada">
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- An Angolan address (moradaAOForm): province, municipality, commune, locality or another one. --%>
<c:set var="m" value="${moradaAOForm}"/>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Morada</title><e:script/></head><body>
<form method="post" action="<c:url value='/moradaAO.do2?method=save'/>" data-render="<c:url value='/moradaAO.do2?method=renderOptions'/>">
  <input type="hidden" name="id" value="${m.id}">
  <c:if test="${not empty savemorada}"><input type="hidden" name="savemorada" value="${fn:escapeXml(savemorada)}"></c:if>
  <label>Província <e:select name="idProvincia" options="${provinciaList}" selected="${m.idProvincia}" next="idMunicipio"/></label>
  <label>Município <e:select name="idMunicipio" options="${municipioList}" selected="${m.idMunicipio}" next="idComuna"/></label>
  <label>Comuna <e:select name="idComuna" options="${comunaList}" selected="${m.idComuna}" next="idLocalidade"/></label>
  <label>Localidade <e:select name="idLocalidade" options="${localidadeList}" selected="${m.idLocalidade}"/></label>
  <label>Outra localidade <input type="text" name="outraLocalidade" value="${fn:escapeXml(m.outraLocalidade)}"></label>
  <label>Domicílio <input type="text" name="domicilio" value="${fn:escapeXml(m.domicilio)}"></label>
  <input type="submit" value="Gravar">
</form>
</body></html>

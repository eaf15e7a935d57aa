<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- A Brazilian address (moradaBRForm). --%>
<c:set var="m" value="${moradaBRForm}"/>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Morada</title><e:script/></head><body>
<form method="post" action="<c:url value='/moradaBR.do2?method=save'/>" data-render="<c:url value='/moradaBR.do2?method=renderOptions'/>">
  <input type="hidden" name="id" value="${m.id}">
  <c:if test="${not empty savemorada}"><input type="hidden" name="savemorada" value="${fn:escapeXml(savemorada)}"></c:if>
  <label>Estado <e:select name="idEstado" options="${estadoList}" selected="${m.idEstado}" next="idMunicipio"/></label>
  <label>Município <e:select name="idMunicipio" options="${municipioList}" selected="${m.idMunicipio}"/></label>
  <label>Endereço <input type="text" name="endereco" value="${fn:escapeXml(m.endereco)}"></label>
  <label>Número <input type="text" name="numero" value="${fn:escapeXml(m.numero)}"></label>
  <label>Complemento <input type="text" name="complemento" value="${fn:escapeXml(m.complemento)}"></label>
  <label>Bairro <input type="text" name="bairro" value="${fn:escapeXml(m.bairro)}"></label>
  <label>Cidade <input type="text" name="cidade" value="${fn:escapeXml(m.cidade)}"></label>
  <label>CEP <input type="text" name="cep" value="${fn:escapeXml(m.cep)}"></label>
  <input type="submit" value="Gravar">
</form>
</body></html>

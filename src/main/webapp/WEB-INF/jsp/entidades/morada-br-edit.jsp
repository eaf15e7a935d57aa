<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A Brazilian address of the entity being edited. --%>
<c:set var="index" value="${empty morada_index ? fn:length(sessionScope.entidadeForm.moradas) : morada_index}"/>
<form method="post" action="<c:url value='/moradaEntidadeBr.do2?method=save'/>" data-render="<c:url value='/moradaEntidadeBr.do2?method=renderField'/>"
      onsubmit="return part(this.action, 'moradas', this)">
  <input type="hidden" name="morada_index" value="${fn:escapeXml(morada_index)}">
  <label>Estado <e:select name="morada_estado" options="${estadoList}" selected="${morada_estado}" next="campo-2"/></label>
  <label>Município <span id="campo-2"><e:select name="morada_municipio" options="${municipioList}" selected="${morada_municipio}"/></span></label>
  <label>Endereço <input type="text" name="morada_endereco" value="${fn:escapeXml(morada_endereco)}"></label>
  <label>Número <input type="text" name="morada_numero" value="${fn:escapeXml(morada_numero)}"></label>
  <label>Complemento <input type="text" name="morada_complemento" value="${fn:escapeXml(morada_complemento)}"></label>
  <label>Bairro <input type="text" name="morada_bairro" value="${fn:escapeXml(morada_bairro)}"></label>
  <label>Cidade <input type="text" name="morada_cidade" value="${fn:escapeXml(morada_cidade)}"></label>
  <label>CEP <input type="text" name="morada_cep" value="${fn:escapeXml(morada_cep)}"></label>
  <label><input type="checkbox" name="morada_principal" value="${index}"> Principal</label>
  <input type="submit" value="Gravar morada">
</form>

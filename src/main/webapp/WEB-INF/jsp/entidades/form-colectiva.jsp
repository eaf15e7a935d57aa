<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The fields of a company (colectivo.*). --%>
<c:set var="s" value="${sessionScope.entidadeForm.colectivo}"/>
<fieldset><legend>Pessoa colectiva</legend>
  <input type="hidden" name="tipoEntidade" value="2">
  <input type="hidden" name="tipoForm" value="loadEntidadeColectivaForm">
  <label>Nome alternativo <input type="text" name="colectivo.nomeAlternativo" value="${fn:escapeXml(s.nomeAlternativo)}"></label>
  <label>Tipo de sociedade <select name="colectivo.siglaTipoSociedade"><option value=""></option>
    <c:forEach var="o" items="${tipoSociedadeOptions}"><option value="${fn:escapeXml(o.value)}" ${o.value == s.siglaTipoSociedade ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <label>Matrícula CRPC <input type="text" name="colectivo.numeroCRPC" value="${fn:escapeXml(s.numeroCRPC)}"></label>
  <label>CAE <input type="text" name="colectivo.cae" value="${fn:escapeXml(s.cae)}"></label>
  <label>Descrição CAE <input type="text" name="colectivo.descricaoCae" value="${fn:escapeXml(s.descricaoCae)}"></label>
  <label>Segmento de mercado <input type="text" name="colectivo.segmentoMercado" value="${fn:escapeXml(s.segmentoMercado)}"></label>
  <label>Telefone <input type="text" name="colectivo.telefone1" value="${fn:escapeXml(s.telefone1)}"></label>
  <label>Telefone (2) <input type="text" name="colectivo.telefone2" value="${fn:escapeXml(s.telefone2)}"></label>
  <label>Telemóvel <input type="text" name="colectivo.telemovel" value="${fn:escapeXml(s.telemovel)}"></label>
  <label>Fax <input type="text" name="colectivo.fax" value="${fn:escapeXml(s.fax)}"></label>
  <label>Email <input type="text" name="colectivo.email" value="${fn:escapeXml(s.email)}"></label>
  <label>Página <input type="text" name="colectivo.homepage" value="${fn:escapeXml(s.homepage)}"></label>
</fieldset>

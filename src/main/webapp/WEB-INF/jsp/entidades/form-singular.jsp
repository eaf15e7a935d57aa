<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The fields of a person (singular.*), with the options the edit action puts in the request. --%>
<c:set var="s" value="${sessionScope.entidadeForm.singular}"/>
<fieldset><legend>Pessoa singular</legend>
  <input type="hidden" name="tipoEntidade" value="1">
  <input type="hidden" name="tipoForm" value="loadEntidadeSingularForm">
  <label>Título <select name="singular.siglaTitulo"><option value=""></option>
    <c:forEach var="o" items="${tituloOptions}"><option value="${fn:escapeXml(o.value)}" ${o.value == s.siglaTitulo ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <label>Sexo <select name="singular.sexo">
    <c:forEach var="o" items="${sexoOptions}"><option value="${o.value}" ${o.value == s.sexo ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <label>Data de nascimento <input type="text" name="singular.dataNascimento" value="${fn:escapeXml(s.dataNascimento)}"></label>
  <label>BI <input type="text" name="singular.bi" value="${fn:escapeXml(s.bi)}"></label>
  <label>Emitido em <input type="text" name="singular.emitidoEm" value="${fn:escapeXml(s.emitidoEm)}"></label>
  <label>Arquivo <input type="text" name="singular.arquivo" value="${fn:escapeXml(s.arquivo)}"></label>
  <label>Válido até <input type="text" name="singular.validoAte" value="${fn:escapeXml(s.validoAte)}"></label>
  <label>Pai <input type="text" name="singular.pai" value="${fn:escapeXml(s.pai)}"></label>
  <label>Mãe <input type="text" name="singular.mae" value="${fn:escapeXml(s.mae)}"></label>
  <label>Naturalidade <input type="text" name="singular.naturalidade1" value="${fn:escapeXml(s.naturalidade1)}"></label>
  <c:if test="${extendedSingular}"><label>Naturalidade (2) <input type="text" name="singular.naturalidade2" value="${fn:escapeXml(s.naturalidade2)}"></label></c:if>
  <label>Estado civil <select name="singular.siglaEstadoCivil"><option value=""></option>
    <c:forEach var="o" items="${estadoCivilOptions}"><option value="${fn:escapeXml(o.value)}" ${o.value == s.siglaEstadoCivil ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <label>Data de casamento <input type="text" name="singular.dataCasamento" value="${fn:escapeXml(s.dataCasamento)}"></label>
  <label>Cônjuge <input type="text" name="singular.nomeConjuge" value="${fn:escapeXml(s.nomeConjuge)}"></label>
  <label>Regime <select name="singular.siglaRegimeConjugal"><option value=""></option>
    <c:forEach var="o" items="${regimeCasamentoOptions}"><option value="${fn:escapeXml(o.value)}" ${o.value == s.siglaRegimeConjugal ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <label>Telefone <input type="text" name="singular.telefone1" value="${fn:escapeXml(s.telefone1)}"></label>
  <label>Telefone (2) <input type="text" name="singular.telefone2" value="${fn:escapeXml(s.telefone2)}"></label>
  <label>Telemóvel <input type="text" name="singular.telemovel" value="${fn:escapeXml(s.telemovel)}"></label>
  <label>Fax <input type="text" name="singular.fax" value="${fn:escapeXml(s.fax)}"></label>
  <label>Email <input type="text" name="singular.email" value="${fn:escapeXml(s.email)}"></label>
</fieldset>

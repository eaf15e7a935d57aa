<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The attached-document types of a variant, for its instruction (I) or its handling (T). --%>
<c:set var="f" value="${tipoDocumentoVarianteAssociationForm}"/>
<h1>Tipos de documento da variante: <c:out value="${f.variante.titulo}"/> (${f.tipoAssociacao})</h1>
<form method="post" action="<c:url value='/saveTiposDocumentoAnexadoAssociation.do2'/>">
  <c:forEach var="t" items="${f.tipos}" varStatus="s">
    <p><label><input type="checkbox" name="tipos[${s.index}].checked" value="true"${t.checked ? ' checked' : ''}>
      <c:out value="${t.association.id.tipoDocumento.descricao}"/></label>
      <label><input type="checkbox" name="tipos[${s.index}].association.obrigatorio" value="true"${t.association.obrigatorio ? ' checked' : ''}> obrigatório</label>
      <label><input type="checkbox" name="tipos[${s.index}].association.documentoFisico" value="true"${t.association.documentoFisico ? ' checked' : ''}> documento físico</label></p>
  </c:forEach>
  <input type="submit" value="Guardar">
</form>

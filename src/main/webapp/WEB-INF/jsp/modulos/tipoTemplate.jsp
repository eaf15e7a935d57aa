<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a template type (TipoTemplateAction.edit), saved by TipoTemplateAction.save --%>
<h1>Tipo de template</h1>
<form method="post" action="<c:url value='/tipoTemplate.do2'/>">
  <input type="hidden" name="tipotemplate_id" value="${tipoTemplate.id}">
  <label>Designação <input type="text" name="tipotemplate_designacao" value="<c:out value='${tipoTemplate.designacao}'/>"></label>
  <label>Descrição <input type="text" name="tipotemplate_descricao" value="<c:out value='${tipoTemplate.descricao}'/>"></label>
  <label>Sequência <input type="text" name="tipotemplate_idsequencia" value="<c:out value='${tipoTemplate.idSequencia}'/>"></label>
  <label>Descrição da sequência <input type="text" name="tipotemplate_descsequencia" value="<c:out value='${tipoTemplate.descricaoSequencia}'/>"></label>
  <input type="submit" name="method" value="save">
</form>

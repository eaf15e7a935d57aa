<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The instruction template of a variant: its file now, and a new one to upload. --%>
<h1>Modelo da instrução da variante ${variante}</h1>
<c:if test="${not templateInstrucaoForm.templateFile.formFileEmpty}"><p>Ficheiro: <c:out value="${templateInstrucaoForm.templateFile.fileName}"/></p></c:if>
<form method="post" action="<c:url value='/saveTemplateInstrucaoAssociations.do2'/>" enctype="multipart/form-data">
  <input type="hidden" name="variante" value="${variante}">
  <input type="hidden" name="numeroConteudoRetorno" value="${numeroConteudoRetorno}">
  <input type="file" name="templateFile.formFile">
  <input type="submit" value="Guardar">
</form>

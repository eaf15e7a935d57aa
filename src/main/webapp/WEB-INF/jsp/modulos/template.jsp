<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- a template and its file (TemplatesAction.edit), saved by TemplatesAction.save --%>
<h1>Template</h1>
<html:form action="/templates" method="post" enctype="multipart/form-data">
  <html:hidden property="templateId"/>
  <label>Tipo <html:select property="tipoTemplate">
    <c:forEach var="tipo" items="${listaTiposTemplate}"><html:option value="${tipo.id}"><c:out value="${tipo.designacao}"/></html:option></c:forEach>
  </html:select></label>
  <label>Título <html:text property="titulo"/></label>
  <label>Sigla <html:text property="sigla"/></label>
  <label>Descrição <html:text property="descricao"/></label>
  <label>Orgânicas (ids separados por ;) <html:text property="organicas"/></label>
  <p>Ficheiro: <c:out value="${templateForm.ficheiro.formFile.fileName}"/>
    <html:file property="ficheiro.formFile"/><input type="hidden" name="ficheiro.dirty" value="true"></p>
  <input type="submit" name="method" value="save">
</html:form>

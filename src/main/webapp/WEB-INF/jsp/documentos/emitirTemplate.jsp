<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- EmitirTemplateAction: a template filled for the task (by the plug-in), the document of it
     sent back as a new one or as a new version of one of the process's (ncDocumento) --%>
<c:set var="form" value="${sessionScope.emitirTemplateForm}"/>
<h1><c:out value="${form.template.titulo}"/></h1>
<html:errors/>
<p><a href="<c:url value='/downloadPluginFile.do2'><c:param name='servicoOnlineId' value='${form.ncServicoOnline}'/><c:param name='nid' value='${form.nid}'/><c:param name='templateId' value='${form.template.id}'/></c:url>">Modelo preenchido</a></p>
<jsp:include page="templateDocumentos.jsp"/>
<form method="post" enctype="multipart/form-data" action="<c:url value='/emitirTemplate.do2'/>">
  <label>Documento a substituir (número) <input type="text" name="ncDocumento"></label>
  <label>Descrição <input type="text" name="uploadFile.description"></label>
  <input type="file" name="uploadFile.formFile">
  <button type="submit" name="method" value="save">Gravar</button>
  <button type="submit" name="method" value="saveAndExit">Gravar e sair</button>
</form>

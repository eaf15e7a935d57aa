<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- a menu of the portal and its attachments (EditMenuGuichetAction), saved by
     SaveMenuGuichetAction; one more attachment by EditMenuGuichetAction.addAnexo --%>
<h1>Menu do portal</h1>
<html:errors/>
<html:form action="/saveMenuGuichet" method="post" enctype="multipart/form-data">
  <html:hidden property="id"/>
  <label>Título <html:text property="titulo"/></label>
  <label>Descrição <html:text property="descricao"/></label>
  <label>Menu superior <html:text property="idMenuSuperior" styleId="idMenuSuperior"/>
    <html:text property="tituloMenuSuperior" styleId="tituloMenuSuperior" readonly="true"/>
    <a href="<c:url value='/listAllMenuGuichet.do2'/>" target="menus">Escolher</a></label>
  <label>Ordem <html:text property="ordem"/></label>
  <label>Com login <html:checkbox property="permLogin"/></label>
  <label>Singulares <html:checkbox property="permSingular"/></label>
  <label>Entidades <html:checkbox property="permEntidade"/></label>
  <label>Início <html:text property="dataInicio"/></label>
  <label>Fim <html:text property="dataFim"/></label>
  <c:forEach var="anexo" items="${menuGuichetForm.uploadedAnexos}" varStatus="i">
    <p><label><input type="checkbox" name="uploadedAnexos[${i.index}].selected"> Apagar</label> <c:out value="${anexo.description}"/> (<c:out value="${anexo.fileName}"/>)</p>
  </c:forEach>
  <c:forEach var="anexo" items="${menuGuichetForm.newAnexos}" varStatus="i">
    <p><label>Anexo <input type="text" name="newAnexos[${i.index}].description"></label> <input type="file" name="newAnexos[${i.index}].formFile"></p>
  </c:forEach>
  <input type="submit" formaction="<c:url value='/editMenuGuichet.do2'/>" name="method" value="addAnexo">
  <input type="submit" value="Guardar">
</html:form>

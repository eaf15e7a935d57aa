<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- an item of a menu of the portal and its attachments (EditMenuItemGuichetAction), saved
     by SaveMenuItemGuichetAction; one more attachment by EditMenuItemGuichetAction.addAnexo --%>
<h1>Item de menu do portal</h1>
<html:errors/>
<html:form action="/saveMenuItemGuichet" method="post" enctype="multipart/form-data">
  <html:hidden property="id"/>
  <label>Tipo (link, instrucao) <html:text property="tipo"/></label>
  <label>Descrição curta <html:text property="descricaoCurta"/></label>
  <label>Descrição <html:text property="descricao"/></label>
  <label>Menu <html:text property="idMenuSuperior" styleId="idMenuSuperior"/>
    <html:text property="tituloMenuSuperior" styleId="tituloMenuSuperior" readonly="true"/>
    <a href="<c:url value='/listAllMenuGuichet.do2'/>" target="menus">Escolher</a></label>
  <label>Ordem <html:text property="ordem"/></label>
  <label>Com login <html:checkbox property="permLogin"/></label>
  <label>Singulares <html:checkbox property="permSingular"/></label>
  <label>Entidades <html:checkbox property="permEntidade"/></label>
  <label>Início <html:text property="dataInicio"/></label>
  <label>Fim <html:text property="dataFim"/></label>
  <label>Conteúdo <html:textarea property="conteudo"/></label>
  <label>Endereço <html:text property="linkUrl"/></label>
  <label>Visualização <html:text property="linkVisualizacao"/></label>
  <label>Endereço externo <html:checkbox property="linkExterno"/></label>
  <label>Serviço <html:text property="numeroConteudoVariante" styleId="numeroConteudoVariante"/>
    <html:text property="nomeVariante" styleId="nomeVariante" readonly="true"/>
    <a href="<c:url value='/listAllValidVariante.do2'/>" target="variantes">Escolher</a></label>
  <c:forEach var="anexo" items="${menuItemGuichetForm.uploadedAnexos}" varStatus="i">
    <p><label><input type="checkbox" name="uploadedAnexos[${i.index}].selected"> Apagar</label> <c:out value="${anexo.description}"/> (<c:out value="${anexo.fileName}"/>)</p>
  </c:forEach>
  <c:forEach var="anexo" items="${menuItemGuichetForm.newAnexos}" varStatus="i">
    <p><label>Anexo <input type="text" name="newAnexos[${i.index}].description"></label> <input type="file" name="newAnexos[${i.index}].formFile"></p>
  </c:forEach>
  <input type="submit" formaction="<c:url value='/editMenuItemGuichet.do2'/>" name="method" value="addAnexo">
  <input type="submit" value="Guardar">
</html:form>

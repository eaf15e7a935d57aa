<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="/WEB-INF/ipdms.tld" prefix="ipdmstag"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- GravarComunicParecerAction: an opinion (tipo P) or a communication asked of colleagues in a
     task of a process, with files; files added (addFiles) stay listed until it is sent (save) --%>
<c:set var="form" value="${sessionScope.comunicacaoParecerForm}"/>
<ipdmstag:etapa var="etapa" workflowActivity="${form.etapaActual}"/>
<h1>Pedido de parecer</h1>
<html:errors/>
<p>Processo: <c:out value="${form.processId}"/> (<c:out value="${form.tipoProcesso}"/>), etapa <c:out value="${etapa.titulo}"/></p>
<p>Autor: <c:out value="${form.autorNome}"/> (<c:out value="${form.autorOrigem}"/>), <c:out value="${form.dataCriacao}"/></p>
<form method="post" enctype="multipart/form-data" action="<c:url value='/gravarComunicParecer.do2'/>">
  <input type="hidden" name="tipo" value="<c:out value='${tipo}'/>">
  <input type="hidden" name="numero" value="<c:out value='${form.numero}'/>">
  <input type="hidden" name="nid" value="<c:out value='${form.nid}'/>">
  <input type="hidden" name="entidadeDestino" value="<c:out value='${form.entidadeDestino}'/>">
  <c:if test="${not empty urlAnterior}"><input type="hidden" name="urlAnterior" value="<c:out value='${urlAnterior}'/>"></c:if>
  <label>Destinatários (números, separados por ;) <input type="text" name="destinatario" value="<c:out value='${form.destinatario}'/>"></label>
  <label>Assunto <input type="text" name="assunto" value="<c:out value='${form.assunto}'/>"></label>
  <label>Mensagem <textarea name="mensagem"><c:out value="${form.mensagem}"/></textarea></label>
  <c:if test="${not empty form.antigos}">
    <p>Ficheiros juntos (os marcados saem):</p>
    <c:forEach var="item" items="${form.antigos}" varStatus="row">
      <label><input type="checkbox" name="antigos[${row.index}].uploadFile.selected"> <c:out value="${item.uploadFile.fileName}"/></label>
    </c:forEach>
  </c:if>
  <c:forEach var="novo" items="${form.documentos}" varStatus="row">
    <input type="file" name="documentos[${row.index}].formFile">
  </c:forEach>
  <button type="submit" name="method" value="addFiles">Juntar ficheiros</button>
  <button type="submit" name="method" value="save">Enviar</button>
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the documents of a process that waits for me (EditDocumentosGuichetAction): the ones
     checked are deleted, the files sent are added (GravarDocumentosGuichetAction) --%>
<c:set var="form" value="${documentosGuichetForm}"/>
<h1>Documentos do processo <c:out value="${form.notification.process.servicoOnline.idProcessoEntidade}"/></h1>
<p>Tarefa: <c:out value="${form.notification.activityName}"/></p>
<form method="post" enctype="multipart/form-data" action="<c:url value='/gravarDocumentosGuichet.do2'/>">
  <input type="hidden" name="numero" value="${form.numero}">
  <c:forEach var="d" items="${form.antigos}" varStatus="i">
    <p><label><input type="checkbox" name="antigos[${i.index}].selected" value="true"> Apagar</label>
      <c:out value="${d.document.designacao}"/> (<c:out value="${d.document.filename}"/>)</p>
  </c:forEach>
  <c:forEach begin="0" end="2" varStatus="i">
    <p><label>Documento <input type="file" name="documentos[${i.index}].formFile"></label>
      <label>Descrição <input type="text" name="documentos[${i.index}].description"></label></p>
  </c:forEach>
  <input type="submit" value="Gravar">
</form>

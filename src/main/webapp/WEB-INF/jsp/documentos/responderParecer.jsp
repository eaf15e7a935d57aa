<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="/WEB-INF/ipdms.tld" prefix="ipdmstag"%>
<%-- ResponderParecerAction: an opinion asked of the user, answered with text and files --%>
<c:set var="form" value="${comunicacaoParecerForm}"/>
<ipdmstag:etapa var="etapa" workflowActivity="${form.etapaActual}"/>
<h1><c:out value="${form.assunto}"/></h1>
<p>Processo <c:out value="${form.processId}"/> (<c:out value="${form.tipoProcesso}"/>), etapa <c:out value="${etapa.titulo}"/></p>
<p>De <c:out value="${form.autorNome}"/> (<c:out value="${form.autorOrigem}"/>) para <c:out value="${form.nomeDestinatarios}"/>, <c:out value="${form.dataCriacao}"/> (há <c:out value="${timeElapsed}"/> dias)</p>
<p><c:out value="${form.mensagem}"/></p>
<ul><c:forEach var="doc" items="${form.savedDocuments}">
  <li><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/> <c:out value="${doc.filename}"/></a></li>
</c:forEach></ul>
<form method="post" enctype="multipart/form-data" action="<c:url value='/responderParecer.do2'/>">
  <input type="hidden" name="method" value="save">
  <input type="hidden" name="id" value="${form.id}">
  <label>Parecer <textarea name="respostaParecer"></textarea></label>
  <c:forEach var="novo" items="${form.documentos}" varStatus="row">
    <input type="file" name="documentos[${row.index}].formFile">
  </c:forEach>
  <input type="submit" value="Responder">
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags" prefix="ipdms"%>
<%-- the documents of a process (ListDocumentosAction, CertifyDocumentosAction): its own, those of
     its parent visible to it, the deleted and inactive ones, and those of its sub-processes. --%>
<c:set var="wrapper" value="${list_documents_wrapper}"/>
<h1>Documentos do processo <c:out value="${servico.idProcessoEntidade}"/></h1>
<table>
  <tr><th>Número</th><th>Designação</th><th>Tipo de ficheiro</th><th>Tipo</th><th>Etapa</th><th>Data</th><th></th><th></th></tr>
  <ipdms:documentos documentos="${wrapper.processo.documentos}"/>
</table>
<c:if test="${not empty wrapper.processo.documentosApagados}">
  <h2>Apagados</h2>
  <table><ipdms:documentos documentos="${wrapper.processo.documentosApagados}"/></table>
</c:if>
<c:if test="${not empty wrapper.processo.documentosInactivos}">
  <h2>Inactivos</h2>
  <table><ipdms:documentos documentos="${wrapper.processo.documentosInactivos}"/></table>
</c:if>
<c:forEach var="sub" items="${wrapper.subProcessos}">
  <h2>Sub-processo <c:out value="${sub.servicoOnline.idProcessoEntidade}"/></h2>
  <table><ipdms:documentos documentos="${sub.documentos}"/></table>
</c:forEach>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the documents of a template in a process (EmitirTemplateAction.refreshDocumentList, a
     fragment, and a part of the emission page): each opens its file or the plug-in's filled copy --%>
<table class="documentos">
  <tr><th>Número</th><th>Designação</th><th>Versão</th><th></th></tr>
  <c:forEach var="wrapper" items="${documentos}">
    <c:set var="doc" value="${wrapper.documento}"/>
    <tr>
      <td><c:out value="${doc.numeroDocumento}"/></td>
      <td><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/></a></td>
      <td><c:out value="${doc.versaoConteudo}"/></td>
      <td><a href="<c:url value='/downloadPluginFile.do2'><c:param name='servicoOnlineId' value='${doc.servicoOnline.numeroConteudo}'/><c:param name='nid' value='${emitirTemplateForm.nid}'/><c:param name='ncDocumento' value='${doc.numeroConteudo}'/><c:param name='vcDocumento' value='${doc.versaoConteudo}'/></c:url>">editar</a></td>
    </tr>
  </c:forEach>
</table>

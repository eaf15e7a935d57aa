<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="documentos" type="java.util.List"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- Documents (DocumentoWrapper) as table rows: each opens its file, its versions and its preview. --%>
<c:forEach var="wrapper" items="${documentos}">
  <c:set var="doc" value="${wrapper.documento}"/>
  <tr>
    <td><c:out value="${doc.numeroDocumento}"/></td>
    <td><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/></a></td>
    <td><c:out value="${doc.extensao}"/></td>
    <td><c:out value="${doc.tipoDocumento.name}"/></td>
    <td><c:out value="${wrapper.etapa.titulo}"/></td>
    <td><fmt:formatDate value="${doc.dataEmissao}" pattern="dd-MM-yyyy HH:mm"/></td>
    <td><c:if test="${not wrapper.exists}">sem ficheiro</c:if></td>
    <td><a href="<c:url value='/listDocumentos.do2'><c:param name='method' value='historico'/><c:param name='numero' value='${doc.numeroConteudo}'/></c:url>">versões</a>
      <a href="<c:url value='/previewDocument.do2'><c:param name='idDocumento' value='${doc.numeroConteudo}'/></c:url>">pré-visualizar</a>
      <a href="<c:url value='/lockDocumento.do2'><c:param name='method' value='${doc.locked ? "unlock" : "lock"}'/><c:param name='ncDocumento' value='${doc.numeroConteudo}'/></c:url>">${doc.locked ? "desbloquear" : "bloquear"}</a>
      <a href="<c:url value='/certifyDocumento.do2'><c:param name='method' value='${empty doc.certificateInfo ? "certify" : "showCertifiedInfo"}'/><c:param name='ncDocumento' value='${doc.numeroConteudo}'/></c:url>">${empty doc.certificateInfo ? "certificar" : "certificado"}</a></td>
  </tr>
</c:forEach>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the certificate a document was certified with (CertifyDocumentoAction.showCertifiedInfo), a popup --%>
<c:choose>
  <c:when test="${empty certificateInfo}"><p>Documento não certificado.</p></c:when>
  <c:otherwise>
    <p>Titular: <c:out value="${certificateInfo.subjectDN}"/></p>
    <p>Emissor: <c:out value="${certificateInfo.issuerDN}"/></p>
    <p>Número de série: <c:out value="${certificateInfo.serialNumber}"/></p>
    <p>Data: <fmt:formatDate value="${certificateInfo.importDate.time}" pattern="dd-MM-yyyy HH:mm"/></p>
  </c:otherwise>
</c:choose>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Certificado</h1>
<p>Titular: <c:out value="${userCertificate.subjectDN}"/></p>
<p>Emissor: <c:out value="${userCertificate.issuerDN}"/></p>
<p>Número de série: <c:out value="${userCertificate.serialNumber}"/></p>

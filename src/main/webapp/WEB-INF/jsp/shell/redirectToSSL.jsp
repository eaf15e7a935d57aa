<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Certificado</title></head><body>
<c:choose>
  <c:when test="${not empty userCertificate}">
    <p>Certificado: <c:out value="${userCertificate.subjectDN}"/></p>
    <p><a href="<c:url value='${redirectAction}'/>">Continuar</a></p>
  </c:when>
  <c:otherwise><p>Não foi apresentado nenhum certificado.</p></c:otherwise>
</c:choose>
</body></html>

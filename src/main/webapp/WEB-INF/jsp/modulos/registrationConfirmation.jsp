<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the confirmation of a registration by the token mailed (RegistrationConfirmationAction) --%>
<h1>Confirmação do registo</h1>
<c:choose>
  <c:when test="${error}"><p>O pedido de registo não existe ou já foi confirmado.</p></c:when>
  <c:otherwise><p>O registo foi confirmado e aguarda aprovação.</p></c:otherwise>
</c:choose>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- After an address form: the id it was saved under (savedId), when it was to be saved. --%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Morada</title></head><body>
<c:choose>
  <c:when test="${not empty savedId}"><p>Morada gravada: <span id="savedId">${savedId}</span></p></c:when>
  <c:otherwise><p>Morada preenchida.</p></c:otherwise>
</c:choose>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Notas pessoais</title></head><body>
<ul>
  <c:forEach var="comentario" items="${comentariospessoais}">
    <li data-place="<c:out value='${valuePlaceId}'/>"><c:out value="${comentario.comentario}"/></li>
  </c:forEach>
</ul>
</body></html>

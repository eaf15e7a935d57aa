<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Destinatários</title></head><body>
<form>
  <c:forEach var="colaborador" items="${colaboradores}">
    <label><input type="checkbox" name="destinatario" value="${colaborador.codigo}" ${colaborador.selected}> <c:out value="${colaborador.descricao}"/></label><br>
  </c:forEach>
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the services that a menu item may offer (ListAllValidVarianteAction): the one chosen goes
     into the form that opened this window --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>Serviços</title></head>
<body>
<table>
  <tr><th>Número</th><th>Serviço</th><th>Sigla</th></tr>
  <c:forEach var="v" items="${variantesList}">
    <tr><td><c:out value="${v.numeroConteudo}"/></td>
      <td><a href="#" onclick="var o = window.opener.document;
        o.getElementById('numeroConteudoVariante').value = '${v.numeroConteudo}'; o.getElementById('nomeVariante').value = this.innerHTML;
        window.close(); return false;"><c:out value="${v.descricao}"/></a></td>
      <td><c:out value="${v.sigla}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>

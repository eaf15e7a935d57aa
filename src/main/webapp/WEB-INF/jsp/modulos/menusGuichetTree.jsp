<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the portal's menus, a level at a time (ListAllMenuGuichetAction): the one chosen becomes
     the upper menu of the form that opened this window --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>Menus do portal</title></head>
<body>
<c:if test="${not empty parent}"><h1><c:out value="${parent.titulo}"/></h1>
  <p><a href="<c:url value='/listAllMenuGuichet.do2?parentId=${parent.menuSuperior.id}'/>">Acima</a></p></c:if>
<ul>
  <c:forEach var="m" items="${menus}">
    <li><a href="#" onclick="var o = window.opener.document;
      o.getElementById('idMenuSuperior').value = '${m.id}'; o.getElementById('tituloMenuSuperior').value = this.innerHTML;
      window.close(); return false;"><c:out value="${m.titulo}"/></a>
      <a href="<c:url value='/listAllMenuGuichet.do2?parentId=${m.id}'/>">Submenus</a></li>
  </c:forEach>
</ul>
</body>
</html>

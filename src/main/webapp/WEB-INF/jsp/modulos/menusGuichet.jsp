<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the portal's menus (ListMenuGuichetAction), after a save or a deletion with its message --%>
<h1>Menus do portal</h1>
<c:if test="${not empty mensagem}"><p><c:out value="${mensagem}"/></p></c:if>
<p><a href="<c:url value='/editMenuGuichet.do2'/>">Novo menu</a> <a href="<c:url value='/listMenuItemGuichet.do2'/>">Itens de menu</a>
  <a href="<c:url value='/editNoticiaGuichet.do2'/>">Nova notícia</a></p>
<form method="post" action="<c:url value='/deleteMultiMenuGuichet.do2'/>">
<table>
  <tr><th></th><th>Título</th><th>Menu superior</th><th>Ordem</th><th>Com login</th><th>Singulares</th><th>Entidades</th><th>Início</th><th>Fim</th><th></th></tr>
  <c:forEach var="m" items="${menuList}">
    <tr><td><input type="checkbox" name="menu" value="${m.id}"></td>
      <td><a href="<c:url value='/editMenuGuichet.do2?menuId=${m.id}'/>"><c:out value="${m.titulo}"/></a></td>
      <td><c:out value="${m.menuSuperior.titulo}"/></td><td><c:out value="${m.ordem}"/></td>
      <td><c:out value="${m.permLogin}"/></td><td><c:out value="${m.permSingular}"/></td><td><c:out value="${m.permEntidade}"/></td>
      <td><fmt:formatDate value="${m.dataInicio.time}" pattern="dd-MM-yyyy"/></td><td><fmt:formatDate value="${m.dataFim.time}" pattern="dd-MM-yyyy"/></td>
      <td><a href="<c:url value='/deleteMenuGuichet.do2?menuId=${m.id}'/>">Apagar</a></td></tr>
  </c:forEach>
</table>
<input type="submit" value="Apagar os escolhidos">
</form>

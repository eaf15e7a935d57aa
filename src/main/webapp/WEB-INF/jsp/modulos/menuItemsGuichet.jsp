<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the items of the portal's menus (ListMenuItemGuichetAction), after a save with its message --%>
<h1>Itens de menu do portal</h1>
<c:if test="${not empty mensagem}"><p><c:out value="${mensagem}"/></p></c:if>
<p><a href="<c:url value='/editMenuItemGuichet.do2'/>">Novo item</a> <a href="<c:url value='/listMenuGuichet.do2'/>">Menus</a></p>
<form method="post" action="<c:url value='/deleteMenuItemGuichet.do2'/>">
<table>
  <tr><th></th><th>Descrição curta</th><th>Tipo</th><th>Menu</th><th>Ordem</th><th>Serviço</th></tr>
  <c:forEach var="item" items="${menuItemList}">
    <tr><td><input type="checkbox" name="removeRow_${item.id}" value="checked"></td>
      <td><a href="<c:url value='/editMenuItemGuichet.do2?menuItemId=${item.id}'/>"><c:out value="${item.descricaoCurta}"/></a></td>
      <td><c:out value="${item.tipo}"/></td><td><c:out value="${item.menuSuperior.titulo}"/></td>
      <td><c:out value="${item.ordem}"/></td><td><c:out value="${item.variante.descricao}"/></td></tr>
  </c:forEach>
</table>
<input type="submit" value="Apagar os escolhidos">
</form>

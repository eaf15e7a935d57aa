<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%-- a menu of the portal (ShowDetalheMenuAction): its attachments and the items that the
     user may see --%>
<tiles:insert definition="modulos.guichet.publicMenu"/>
<h1><c:out value="${menu.titulo}"/></h1>
<p><c:out value="${menu.descricao}"/></p>
<ul>
  <c:forEach var="anexo" items="${menu.anexos}">
    <li><a href="<c:url value='/downloadAnexoGuichet.do2?tipo=menu&idmenu=${menu.id}&idanexo=${anexo.id}'/>"><c:out value="${anexo.descricao}"/></a></li>
  </c:forEach>
</ul>
<ul>
  <c:forEach var="item" items="${menuItems}">
    <li><a href="<c:url value='/showMenuItemInformacao.do2?id=${item.id}'/>"><c:out value="${item.descricaoCurta}"/></a>
      <c:out value="${item.descricao}"/>
      <c:forEach var="anexo" items="${item.anexos}">
        <a href="<c:url value='/downloadAnexoGuichet.do2?tipo=menuItem&idmenu=${item.id}&idanexo=${anexo.id}'/>"><c:out value="${anexo.descricao}"/></a>
      </c:forEach></li>
  </c:forEach>
</ul>

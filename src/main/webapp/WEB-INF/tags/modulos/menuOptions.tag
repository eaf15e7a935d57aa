<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="options" type="java.util.Collection"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/modulos" prefix="modulos"%>
<%-- The options of the portal's public menu (MenuOption): a menu opens its page, an item its link
     or, without one, its information; then its own options. --%>
<c:if test="${not empty options}">
<ul>
  <c:forEach var="option" items="${options}">
    <li><c:choose>
      <c:when test="${option.tipo == 'menu'}"><a href="<c:url value='/showDetalheMenu.do2?id=${option.idMenu}'/>"><c:out value="${option.titulo}"/></a></c:when>
      <c:when test="${not empty option.linkEspecifico}"><a href="<c:url value='${option.linkEspecifico}'/>"><c:out value="${option.titulo}"/></a></c:when>
      <c:otherwise><a href="<c:url value='/showMenuItemInformacao.do2?id=${option.idMenu}'/>"><c:out value="${option.titulo}"/></a></c:otherwise>
    </c:choose><modulos:menuOptions options="${option.subOptions}"/></li>
  </c:forEach>
</ul>
</c:if>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%-- the information of an item of the portal's menu (ShowMenuItemInformacaoAction); its
     variant's service at the variant's own link with its tipo --%>
<tiles:insert definition="modulos.guichet.publicMenu"/>
<h1><c:out value="${menuItem.descricaoCurta}"/></h1>
<p><c:out value="${menuItem.descricao}"/></p>
<div><c:out value="${menuItem.conteudo}"/></div>
<c:if test="${not empty menuItem.variante}"><p><a href="<c:url value='${menuItem.variante.link}${fn:contains(menuItem.variante.link, "?") ? "&" : "?"}tipo=${menuItem.variante.numeroConteudo}'/>"><c:out value="${menuItem.variante.descricao}"/></a></p></c:if>
<ul>
  <c:forEach var="anexo" items="${menuItem.anexos}">
    <li><a href="<c:url value='/downloadAnexoGuichet.do2?tipo=menuItem&idmenu=${menuItem.id}&idanexo=${anexo.id}'/>"><c:out value="${anexo.descricao}"/></a></li>
  </c:forEach>
</ul>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Mapa</h1>
<c:set var="objecto" value="${geographicObjectHandler.geographicObject}"/>
<p>Serviço de mapas: <c:out value="${geographicObjectHandler.defaultMapService.url}"/></p>
<c:set var="wfs" value="${geographicObjectHandler.defaultSrcService}"/>
<p>Serviço de dados: <c:out value="${wfs.url}"/><%@ include file="wfsIcons.jspf"%></p>
<c:if test="${not empty objecto}">
  <p>Extensão: <c:out value="${objecto.xmin}"/> <c:out value="${objecto.ymin}"/> <c:out value="${objecto.xmax}"/> <c:out value="${objecto.ymax}"/></p>
  <ul><c:forEach var="feature" items="${objecto.geographicFeatures}"><li><c:out value="${feature.sigId}"/></li></c:forEach></ul>
</c:if>
<form method="post" action="<c:url value='/updateGeographicObject.do2'/>">
  <input type="hidden" name="geographicObjectHandlerClass" value="<c:out value='${geographicObjectHandlerClass}'/>">
  <c:forEach var="id" items="${geographicObjectHandlerId}">
    <input type="hidden" name="geographicObjectHandlerIdElement(<c:out value='${id.key}'/>)" value="<c:out value='${id.value}'/>">
  </c:forEach>
  <input type="hidden" name="numeroConteudoEstrutura" value="<c:out value='${numeroConteudoEstrutura}'/>">
  <p>Objectos novos <input type="text" name="insertedSigIds"> retirados <input type="text" name="removedSigIds"></p>
  <p>Extensão <input type="text" name="xmin"> <input type="text" name="ymin"> <input type="text" name="xmax"> <input type="text" name="ymax"></p>
  <input type="submit" value="Gravar">
</form>

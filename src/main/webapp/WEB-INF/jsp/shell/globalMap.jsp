<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Mapa global</h1>
<h2>WMS</h2>
<ul><c:forEach var="wms" items="${wmsList}"><li><c:out value="${wms.title}"/>: <c:out value="${wms.url}"/></li></c:forEach></ul>
<h2>WFS</h2>
<ul><c:forEach var="wfs" items="${wfsList}"><li><c:out value="${wfs.title}"/>: <c:out value="${wfs.url}"/><%@ include file="wfsIcons.jspf"%></li></c:forEach></ul>

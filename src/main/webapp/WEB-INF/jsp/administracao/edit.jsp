<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A record of the configuration administration: its fields, and a form that posts them to the
     save where the code has one. --%>
<tiles:importAttribute/>
<h1><c:out value="${titulo}"/></h1>
<html:errors/>
<c:if test="${not empty status}"><p><c:out value="${status}"/></p></c:if>
<c:if test="${not empty errorMessage}"><p><c:out value="${errorMessage}"/></p></c:if>
<c:if test="${save == 'true'}"><p>Guardado.</p></c:if>
<c:choose>
<c:when test="${not empty action}">
<form method="post" action="<c:url value='${action}'/>"${multipart ? ' enctype="multipart/form-data"' : ''}>
  <c:forTokens var="f" items="${fields}" delims=","><p><label>${f} <input type="text" name="${f}" value="<bean:write name='${form}' property='${f}' ignore='true'/>"></label></p>
  </c:forTokens>
  <c:forTokens var="f" items="${flags}" delims=","><c:set var="on"><bean:write name="${form}" property="${f}"/></c:set>
  <p><label>${f} <input type="checkbox" name="${f}" value="true"${on == 'true' ? ' checked' : ''}></label></p>
  </c:forTokens>
  <c:if test="${not empty extra}"><jsp:include page="${extra}"/></c:if>
  <input type="submit" value="Guardar">
</form>
</c:when>
<c:otherwise>
  <c:forTokens var="f" items="${fields},${flags}" delims=","><p>${f}: <bean:write name="${form}" property="${f}" ignore="true"/></p>
  </c:forTokens>
  <c:if test="${not empty extra}"><jsp:include page="${extra}"/></c:if>
</c:otherwise>
</c:choose>

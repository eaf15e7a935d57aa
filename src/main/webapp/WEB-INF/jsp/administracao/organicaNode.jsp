<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The children of a node of the organic units' tree (an Ajax fragment). --%>
<ul>
<c:forEach var="row" items="${listForm.elementos}">
  <li><a href="<c:url value='/editOrganica.do2?organica.id=${row.id}'/>"><c:out value="${row.titulo}"/></a><c:if test="${not row.active}"> (inactiva)</c:if></li>
</c:forEach>
</ul>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The options of a select: the request attribute named by the parameter list. --%>
<c:forEach var="o" items="${requestScope[param.list]}"><option value="${fn:escapeXml(o.value)}"><c:out value="${o.title}"/></option>
</c:forEach>

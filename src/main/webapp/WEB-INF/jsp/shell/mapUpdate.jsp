<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<c:choose>
  <c:when test="${not empty exception}">erro: <c:out value="${exception.message}"/></c:when>
  <c:otherwise>ok <c:out value="${geographicObject.xmin} ${geographicObject.ymin} ${geographicObject.xmax} ${geographicObject.ymax}"/></c:otherwise>
</c:choose>

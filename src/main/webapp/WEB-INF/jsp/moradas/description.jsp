<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The district, municipality and parish of a Portuguese locality. --%>
<span><c:out value="${distritoDescription}"/></span> <span><c:out value="${concelhoDescription}"/></span> <span><c:out value="${freguesiaDescription}"/></span>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the outcome of an operation on a process instance (title and message, or error_message) --%>
<h1><c:out value="${empty title ? 'Instância de processo' : title}"/></h1>
<c:if test="${not empty message}"><p>${message}</p></c:if>
<c:if test="${not empty error_message}"><p>${error_message}</p></c:if>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- Whether the engine has a process of the workflow code (an Ajax fragment). --%>
<p><c:out value="${param.workflowcode}"/>: ${workflowprocess_exist ? 'existe' : 'não existe'}<c:if test="${not empty processo}"> (<c:out value="${processo}"/>)</c:if></p>

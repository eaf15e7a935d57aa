<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- my alerts page (ActiveAlertsByUserAction.show) --%>
<h1>Os meus alertas</h1>
<jsp:include page="activeAlertsList.jsp"/>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the templates page (TemplatesAction.show) --%>
<h1>Templates</h1>
<p><a href="<c:url value='/templates.do2?method=edit'/>">Novo template</a>
  <a href="<c:url value='/tipoTemplate.do2'/>">Tipos de template</a></p>
<jsp:include page="templatesList.jsp"/>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the templates module (ShowTemplateModuleAction): its two pages --%>
<h1>Templates</h1>
<ul>
  <li><a href="<c:url value='/showTemplateModule.do2?tab=templates'/>">Templates</a></li>
  <li><a href="<c:url value='/showTemplateModule.do2?tab=tiposTemplate'/>">Tipos de template</a></li>
</ul>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the template types page (TipoTemplateAction.show) --%>
<h1>Tipos de template</h1>
<p><a href="<c:url value='/tipoTemplate.do2?method=edit'/>">Novo tipo</a>
  <a href="<c:url value='/templates.do2'/>">Templates</a></p>
<jsp:include page="tiposTemplateList.jsp"/>

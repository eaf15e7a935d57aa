<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- a template type saved (TipoTemplateAction.save), or the errors that kept it from it --%>
<h1>Tipo de template</h1>
<c:choose>
  <c:when test="${erro}"><html:errors/></c:when>
  <c:otherwise><p>O tipo de template foi guardado.</p></c:otherwise>
</c:choose>
<p><a href="<c:url value='/tipoTemplate.do2'/>">Tipos de template</a></p>

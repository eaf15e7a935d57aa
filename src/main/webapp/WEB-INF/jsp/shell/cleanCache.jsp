<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<h1>Cache dos menus</h1>
<html:messages id="message" message="true"><p><c:out value="${message}"/></p></html:messages>
<form method="post" action="<c:url value='/cleanCache.do2'/>">
  <input type="hidden" name="method" value="cleanMenu">
  <input type="submit" value="Limpar a cache dos menus">
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the import of a dynamic form's definition (ImportDynamicFormAction.form) --%>
<h1>Importar formulário dinâmico</h1>
<form method="post" enctype="multipart/form-data" action="<c:url value='/importDynamicForm.do2'/>">
  <label>Ficheiro XML <input type="file" name="configFile"></label>
  <input type="submit" name="method" value="importConfig">
  <input type="submit" name="method" value="back">
</form>

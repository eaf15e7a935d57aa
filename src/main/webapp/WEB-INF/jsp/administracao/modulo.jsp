<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The module's privileges (the functions of the organic units that see it) and its icon. --%>
<h2>Privilégios</h2>
<c:forEach var="p" items="${moduloForm.privileges}" varStatus="s">
  <p><label><input type="checkbox" name="privileges[${s.index}].checked" value="true"${p.checked ? ' checked' : ''}>
    <c:out value="${p.organicaFuncao.organica.designacao}"/> / <c:out value="${p.organicaFuncao.funcao.titulo}"/></label></p>
</c:forEach>
<p>Ícone: <c:out value="${moduloForm.modulo.iconFilename}"/> <input type="file" name="iconFile.formFile"></p>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<h1>Nota pessoal</h1>
<html:form action="/comentarioPessoal">
  <input type="hidden" name="method" value="save">
  <html:hidden property="id"/>
  <p><html:textarea property="comentario" rows="6" cols="60"/></p>
  <input type="submit" value="Gravar">
</html:form>

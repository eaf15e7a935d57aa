<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- a news item of the portal (EditNoticiaGuichetAction), saved by SaveNoticiaGuichetAction,
     deleted by DeleteNoticiaGuichetAction --%>
<h1>Notícia do portal</h1>
<html:form action="/saveNoticiaGuichet" method="post">
  <html:hidden property="id"/>
  <label>Título <html:text property="titulo"/></label>
  <label>Subtítulo <html:text property="subtitulo"/></label>
  <label>Descrição <html:textarea property="descricao"/></label>
  <label>Início <html:text property="dataInicio"/></label>
  <label>Fim <html:text property="dataFim"/></label>
  <input type="submit" value="Guardar">
</html:form>
<c:if test="${noticiaGuichetForm.id > 0}">
  <form method="post" action="<c:url value='/deleteNoticiaGuichet.do2'/>">
    <input type="hidden" name="removeRow_${noticiaGuichetForm.id}" value="checked"><input type="submit" value="Apagar">
  </form>
</c:if>

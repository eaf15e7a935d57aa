<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- The dimension being edited (the session's dimensaoForm) and its levels, saved together. --%>
<c:set var="f" value="${sessionScope.dimensaoForm}"/>
<e:script/>
<h1>Dimensão</h1>
<html:errors/>
<form method="post" action="<c:url value='/saveDimensao.do2?method=save'/>">
  <label>Sigla <input type="text" name="sigla" value="${fn:escapeXml(f.sigla)}"></label>
  <label>Designação <input type="text" name="designacao" value="${fn:escapeXml(f.designacao)}"></label>
  <label>Descrição <input type="text" name="descricao" value="${fn:escapeXml(f.descricao)}"></label>
  <c:if test="${not IPDMSInteropReceiver}"><input type="submit" value="Gravar"></c:if>
</form>
<div id="niveis"><jsp:include page="/WEB-INF/jsp/dimensoes/niveis.jsp"/></div>
<div id="nivel-edit"></div>
<form method="post" action="<c:url value='/criarNivelDimensional.do2?method=create'/>" onsubmit="return part(this.action, 'niveis', this)">
  <label>Novo nível <input type="text" name="designacao"></label> <input type="submit" value="Criar nível">
</form>

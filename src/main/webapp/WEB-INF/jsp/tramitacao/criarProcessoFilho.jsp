<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- a child process of a process: its variant, and whether the current process is closed --%>
<h1>Processo filho de <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<c:if test="${not empty pai}"><p>Processo pai: <c:out value="${pai.idProcessoEntidade}"/></p></c:if>
<html:errors/>
<form method="post" action="<c:url value='/criarProcessoFilho.do2'/>">
  <input type="hidden" name="numero" value="<c:out value='${servicoOnline.numeroConteudo}'/>">
  <label>Tipo de pedido (número) <input type="text" name="processo" value="<c:out value='${variante.numeroConteudo}'/>"></label>
  <label><input type="checkbox" name="asPrincipal" value="true"> O novo processo é o principal</label>
  <label><input type="radio" name="closeCurrent" value="true"> Encerrar o processo actual</label>
  <label><input type="radio" name="closeCurrent" value="false"> Manter o processo actual</label>
  <button type="submit">Criar</button>
</form>

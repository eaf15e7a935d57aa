<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Processos por número</h1>
<form method="get" action="<c:url value='/listarProcessosNumProc.do2'/>">
  <label>Número <input type="text" name="params(numprocesso)"></label>
  <label><input type="checkbox" name="hist" value="true"> histórico</label>
  <input type="submit" value="Pesquisar">
</form>
<%@ include file="processos.jspf"%>

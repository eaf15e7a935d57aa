<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the search of the worklist: by process type, by stage, or by a stage of a process type --%>
<h1>Tarefas</h1>
<form method="get" action="<c:url value='/worklist.do2'/>">
  <input type="hidden" name="method" value="search">
  <label>Tipo de processo (número) <input type="text" name="tipo"></label>
  <label>Processo no motor <input type="text" name="processType"></label>
  <label>Actividade do processo pai <input type="text" name="parentActivity"></label>
  <label>Etapa (número) <input type="text" name="etapaId"></label>
  <button type="submit" name="por_processo" value="1">Por processo</button>
  <button type="submit" name="por_etapa" value="1">Por etapa</button>
  <button type="submit">Etapa do processo</button>
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The tasks of a stage: every task, with its order as a general, specific or after-task task
     of the stage (0 = not a task of the stage). --%>
<h1>Tarefas da etapa: <c:out value="${tarefasAssociadasForm.nome}"/></h1>
<form method="post" action="<c:url value='/saveTarefaEtapaAssociation.do2'/>">
  <input type="hidden" name="numero" value="${tarefasAssociadasForm.numero}">
  <table>
    <tr><th>Tarefa</th><th>Geral</th><th>Específica</th><th>Após tarefa</th></tr>
    <c:forEach var="t" items="${tarefasAssociadasForm.tarefas}" varStatus="s">
      <tr><td><c:out value="${t.nome}"/></td>
        <td><input type="text" name="tarefas[${s.index}].ordenacaoGeral" value="${t.ordenacaoGeral}"></td>
        <td><input type="text" name="tarefas[${s.index}].ordenacaoEspecifica" value="${t.ordenacaoEspecifica}"></td>
        <td><input type="text" name="tarefas[${s.index}].ordenacaoExecucaoPosTarefa" value="${t.ordenacaoExecucaoPosTarefa}"></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="Guardar">
</form>

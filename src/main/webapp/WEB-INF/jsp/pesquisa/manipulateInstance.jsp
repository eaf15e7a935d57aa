<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1><c:out value="${empty title ? 'Instância de processo' : title}"/></h1>
<c:if test="${not empty message}"><p>${message}</p></c:if>
<c:if test="${not empty error_message}"><p>${error_message}</p></c:if>
<p>Processo <c:out value="${servicoOnline.idProcessoEntidade}"/> (<c:out value="${servicoOnline.workflowId}"/>)</p>
<%-- the nodes of the instance where the diagram draws them (poolX, poolY: the pool of a BEI diagram) --%>
<table>
  <tr><th>Nó</th><th>x</th><th>y</th><th>Largura</th><th>Altura</th><th>Estado</th></tr>
  <c:forEach var="node" items="${nodes}">
    <tr><td><c:out value="${node.name}"/></td><td>${node.x}</td><td>${node.y}</td><td>${node.width}</td><td>${node.height}</td>
      <td>${node.end ? 'terminado' : (node.suspended ? 'suspenso' : 'activo')}</td></tr>
  </c:forEach>
</table>
<c:url var="accao" value="/manipulateInstance.do2"/>
<form method="post" action="${accao}"><input type="hidden" name="numero" value="${servicoOnline.numeroConteudo}">
  <label>Motivo <input type="text" name="motivo"></label>
  <button name="method" value="terminarProcesso">Fechar processo</button> <button name="method" value="reabrirProcesso">Reabrir processo</button></form>
<c:if test="${not empty nid}">
  <form method="post" action="${accao}"><input type="hidden" name="nid" value="${nid}">
    <label>Colaboradores (números separados por ;) <input type="text" name="idColaboradores"></label>
    <button name="method" value="terminarEtapa">Terminar etapa</button> <button name="method" value="reAssignarEtapa">Reassignar etapa</button></form>
</c:if>
<form method="post" action="${accao}"><input type="hidden" name="numero" value="${servicoOnline.numeroConteudo}">
  <label>Etapa <input type="text" name="etapa"></label>
  <label>Colaboradores (números separados por ;) <input type="text" name="idColaboradores"></label>
  <button name="method" value="reabrirEtapa">Reabrir etapa</button></form>

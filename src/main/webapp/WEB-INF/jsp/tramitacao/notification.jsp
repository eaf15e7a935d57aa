<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="/WEB-INF/ipdms.tld" prefix="ipdmstag"%>
<%@ taglib tagdir="/WEB-INF/tags/dynamicForm" prefix="df"%>
<%-- a task: the process and its stage, the task's form and answer, its tools --%>
<c:set var="numero" value="${process.servicoOnline.numeroConteudo}"/>
<h1><c:out value="${notification.subject}"/></h1>
<dl>
  <dt>Processo</dt><dd><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${numero}'/></c:url>"><c:out value="${process.servicoOnline.idProcessoEntidade}"/></a>
    <c:out value="${process.servicoOnline.variante.titulo}"/></dd>
  <dt>Etapa</dt><dd><c:out value="${etapa.titulo}"/></dd>
  <c:if test="${Encarregue == 's'}"><dt>Encarregado por</dt><dd><c:out value="${ProcEncarregue.colaboradorEncarregador.login}"/></dd></c:if>
</dl>
<html:errors/>
<c:if test="${not empty canBeSubmitted}"><p>A tarefa tem pareceres pendentes.</p></c:if>
<html:form action="/notification" method="post">
  <html:hidden property="nid"/>
  <input type="hidden" name="processId" value="<c:out value='${process.id}'/>">
  <input type="hidden" name="servicoO" value="${numero}">
  <c:if test="${not empty notificationForm.presentationLayout}">
    <df:formulario form="${notificationForm.formTemplate}" layout="${notificationForm.presentationLayout}" fields="${notificationForm.fields}" tableSizes="${notificationForm.customTableSize}"/>
  </c:if>
  <ipdmstag:notificationResponsePane notificationId="notification">
    <ipdmstag:notificationAttribute name="RESULT" displayType="radio"/>
    <c:if test="${canPerform}">
      <button type="submit" name="method" value="gravarInformacao">Gravar</button>
      <button type="submit" name="method" value="tarefaAnterior">Tarefa anterior</button>
      <button type="submit" name="method" value="tarefaPosterior">Tarefa seguinte</button>
      <%-- the answer posts page 1: NotificationForm.validate binds the form's fields from it and checks them,
           and the answer saves them --%>
      <c:url var="resposta" value="/notification.do2"><c:param name="page" value="1"/></c:url>
      <button type="submit" name="method" value="submeter" formaction="${resposta}">Submeter</button>
      <c:if test="${not empty nextNotifications}">
        <input type="hidden" name="nextNotifications" value="<c:out value='${nextNotifications}'/>">
        <input type="hidden" name="currentPage" value="<c:out value='${currentPage}'/>">
        <button type="submit" name="method" value="submeterContinuar" formaction="${resposta}">Submeter e continuar</button>
      </c:if>
      <button type="submit" name="method" value="delegar">Delegar</button>
    </c:if>
  </ipdmstag:notificationResponsePane>
  <c:if test="${canPerform}">
    <c:url var="accao" value="/notification.do2"><c:param name="method" value="accao"/><c:param name="nid" value="${notification.id}"/>
      <c:param name="org.apache.struts.taglib.html.TOKEN" value="${sessionScope['org.apache.struts.action.TOKEN']}"/></c:url>
    <c:forEach var="tarefa" items="${tarefasGerais}">
      <ipdmstag:tarefaButton property="tarefa" value="${tarefa.titulo}" onclick="location.href='${accao}&numTarefa=${tarefa.id}&tipoTarefa=G'"/>
    </c:forEach>
    <c:forEach var="tarefa" items="${tarefasEspecificas}">
      <ipdmstag:tarefaButton property="tarefa" value="${tarefa.titulo}" onclick="location.href='${accao}&numTarefa=${tarefa.id}&tipoTarefa=E'"/>
    </c:forEach>
  </c:if>
</html:form>
<ul>
  <li><a href="<c:url value='/delegarEncarregar.do2'><c:param name='nid' value='${notification.id}'/><c:param name='funcao' value='encarregar'/></c:url>">Encarregar</a></li>
  <c:if test="${Encarregue == 's'}">
    <li><a href="<c:url value='/delegarEncarregar.do2'><c:param name='method' value='devolver'/><c:param name='nid' value='${notification.id}'/><c:param name='org.apache.struts.taglib.html.TOKEN' value='${sessionScope["org.apache.struts.action.TOKEN"]}'/></c:url>">Devolver</a></li>
  </c:if>
  <li><a href="<c:url value='/mostrarEtapas.do2'><c:param name='numero' value='${numero}'/><c:param name='nid' value='${notification.id}'/></c:url>">Etapas</a></li>
  <li><a href="<c:url value='/verHistoricoProcesso.do2'><c:param name='numconteudo' value='${numero}'/></c:url>">Histórico</a></li>
  <li><a href="<c:url value='/processImage.do2'><c:param name='numero' value='${numero}'/></c:url>">Grafo</a></li>
  <li><a href="<c:url value='/associarProcessos.do2'><c:param name='method' value='accao'/><c:param name='numero' value='${numero}'/></c:url>">Associar processo</a></li>
  <li><a href="<c:url value='/criarProcessoFilho.do2'><c:param name='method' value='prepare'/><c:param name='numero' value='${numero}'/></c:url>">Processo filho</a></li>
  <li><a href="<c:url value='/lancaSubprocesso.do2'><c:param name='method' value='prepare'/><c:param name='numero' value='${numero}'/><c:param name='etapa' value='${etapa.numeroConteudo}'/><c:param name='nid' value='${notification.id}'/></c:url>">Subprocesso</a></li>
</ul>
<form method="post" action="<c:url value='/aguardar.do2'/>">
  <input type="hidden" name="servicoONr" value="${numero}">
  <label>Motivo <input type="text" name="motivo"></label> <button type="submit">Aguardar</button>
</form>
<form method="post" action="<c:url value='/encerrarSuspender.do2'/>">
  <input type="hidden" name="servicoONr" value="${numero}"><input type="hidden" name="urlanterior" value="/worklist.do2">
  <label>Motivo <input type="text" name="motivo"></label>
  <button type="submit" name="opcao" value="encerrar">Encerrar</button> <button type="submit" name="opcao" value="suspender">Suspender</button>
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the processes of a type that I was made known of: take knowledge, or make them known --%>
<h1>Processos para conhecimento</h1>
<form method="post" action="<c:url value='/darConhecimentoProcesso.do2'/>">
  <input type="hidden" name="urlAnterior" value="<c:url value='/listarProcessosAConhec.do2'><c:param name='nrconteudo' value='${nrconteudo}'/></c:url>">
  <table>
    <tr><th></th><th>Processo</th><th>Etapa</th><th>De</th><th>Enviado</th><th>Conhecimento</th><th></th></tr>
    <c:forEach var="conhecimento" items="${listaProc}">
      <tr><td><input type="checkbox" name="id" value="${conhecimento.id}"></td>
        <td><c:out value="${conhecimento.servicoOnline.idProcessoEntidade}"/></td><td><c:out value="${conhecimento.etapa.titulo}"/></td>
        <td><c:out value="${conhecimento.colaboradorEmitente.login}"/></td>
        <td><fmt:formatDate value="${conhecimento.dataEnvio.time}" pattern="dd-MM-yyyy HH:mm"/></td>
        <td><c:out value="${conhecimento.tomadaConhecimento ? 'tomado' : 'por tomar'}"/></td>
        <td><a href="<c:url value='/darConhecimento.do2'><c:param name='id' value='${conhecimento.id}'/></c:url>">Dar conhecimento</a></td></tr>
    </c:forEach>
  </table>
  <button type="submit">Tomar conhecimento</button>
</form>

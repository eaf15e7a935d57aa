<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the processes given to me for knowledge; those ticked are taken knowledge of --%>
<h1>Processos para conhecimento</h1>
<form method="post" action="<c:url value='/darConhecimentoProcesso.do2'/>">
  <input type="hidden" name="urlAnterior" value="<c:url value='/listMyProcessesConhec.do2'/>">
  <table>
    <tr><th></th><th>Processo</th><th>Etapa</th><th>De</th><th>Enviado</th><th>Observações</th></tr>
    <c:forEach var="conhecimento" items="${paginatedList.list}">
      <tr><td><input type="checkbox" name="id" value="${conhecimento.id}"></td>
        <td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${conhecimento.servicoOnline.numeroConteudo}'/></c:url>"><c:out value="${conhecimento.servicoOnline.idProcessoEntidade}"/></a></td>
        <td><c:out value="${conhecimento.etapa.titulo}"/></td><td><c:out value="${conhecimento.colaboradorEmitente.login}"/></td>
        <td><fmt:formatDate value="${conhecimento.dataEnvio.time}" pattern="dd-MM-yyyy HH:mm"/></td><td><c:out value="${conhecimento.observacoes}"/></td></tr>
    </c:forEach>
  </table>
  <button type="submit">Tomar conhecimento</button>
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Conhecimento de processo</h1>
<c:choose>
  <c:when test="${empty SoProcesso}"><p>Não existe o conhecimento ${id}.</p></c:when>
  <c:otherwise>
    <p>Processo: <a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${SoProcesso.servicoOnline.numeroConteudo}'/></c:url>"><c:out value="${SoProcesso.servicoOnline.idProcessoEntidade}"/></a> <c:out value="${SoProcesso.servicoOnline.assunto}"/></p>
    <p>Etapa: <c:out value="${SoProcesso.etapa.titulo}"/></p>
    <p>Emitente: <c:out value="${SoProcesso.colaboradorEmitente.login}"/></p>
    <p>Receptor: <c:out value="${SoProcesso.colaboradorReceptor.login}"/></p>
    <p>Enviado em: <fmt:formatDate value="${SoProcesso.dataEnvio.time}" pattern="dd-MM-yyyy HH:mm"/></p>
    <p>Observações: <c:out value="${SoProcesso.observacoes}"/></p>
  </c:otherwise>
</c:choose>

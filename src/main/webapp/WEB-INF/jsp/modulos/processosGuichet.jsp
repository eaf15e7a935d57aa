<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- my processes in the portal, all or the closed ones (ListarProcessosGuichetAction,
     ListarProcFechadosGuichetAction) --%>
<h1>Processos de <c:out value="${colaborador.titulo}"/></h1>
<p><a href="<c:url value='/listarProcessosGuichet.do2'/>">Todos</a> <a href="<c:url value='/listarProcPendentesGuichet.do2'/>">Pendentes</a>
  <a href="<c:url value='/listarProcFechadosGuichet.do2'/>">Fechados</a></p>
<table>
  <tr><th>Processo</th><th>Assunto</th><th>Serviço</th><th>Criado</th><th>Terminado</th></tr>
  <c:forEach var="p" items="${processos}">
    <tr><td><a href="<c:url value='/detailNotificationGuichet.do2?numConteudo=${p.numeroConteudo}'/>"><c:out value="${p.idProcessoEntidade}"/></a></td>
      <td><c:out value="${p.assunto}"/></td><td><c:out value="${p.variante.descricao}"/></td>
      <td><fmt:formatDate value="${p.dataCriacao.time}" pattern="dd-MM-yyyy"/></td><td><fmt:formatDate value="${p.dataTerminus.time}" pattern="dd-MM-yyyy"/></td></tr>
  </c:forEach>
</table>

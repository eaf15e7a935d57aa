<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Processos da entidade</h1>
<c:choose>
  <c:when test="${empty sessionScope.listaProcessos}"><p>Nenhum processo encontrado.</p></c:when>
  <c:otherwise>
    <table>
      <c:forEach var="processo" items="${sessionScope.listaProcessos}">
        <tr>
          <td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${processo.conteudo.numeroConteudo}'/></c:url>"><c:out value="${processo.conteudo.idProcessoEntidade}"/></a></td>
          <td><c:out value="${processo.conteudo.variante.processo.titulo}"/></td>
          <td><c:out value="${processo.conteudo.assunto}"/></td>
        </tr>
      </c:forEach>
    </table>
  </c:otherwise>
</c:choose>

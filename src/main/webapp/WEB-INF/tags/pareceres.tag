<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="pareceres" type="java.util.List"%>
<%@ attribute name="path" type="java.lang.String"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- Opinions (ComunicacaoParecer) as a table, each row opening its detail at path --%>
<table>
  <tr><th>Data</th><th>Processo</th><th>Autor</th><th>Destinatário</th><th>Assunto</th><th>Tipo</th><th>Respondido</th></tr>
  <c:forEach var="parecer" items="${pareceres}">
    <tr>
      <td><fmt:formatDate value="${parecer.dataCriacao.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><c:out value="${parecer.servicoOnline.idProcessoEntidade}"/></td>
      <td><c:out value="${parecer.autor.login}"/></td>
      <td><c:out value="${parecer.destinatario.login}"/></td>
      <td><a href="<c:url value='${path}'><c:param name='method' value='detail'/><c:param name='id' value='${parecer.id}'/></c:url>"><c:out value="${parecer.assunto}"/></a></td>
      <td><c:out value="${parecer.tipo}"/></td>
      <td>${parecer.resposta ? 'sim' : 'não'}</td>
    </tr>
  </c:forEach>
</table>

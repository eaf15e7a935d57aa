<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<h1>Dimensões</h1>
<form method="get" action="<c:url value='/listDimensoes.do2'/>">
  <label>Designação <input type="text" name="params(designacao)" value="${fn:escapeXml(param['params(designacao)'])}"></label>
  <label>Descrição <input type="text" name="params(descricao)" value="${fn:escapeXml(param['params(descricao)'])}"></label>
  <input type="submit" value="Pesquisar">
</form>
<c:if test="${erro}"><p>Uma dimensão com valores activos ou por aprovar não pode ser removida.</p></c:if>
<c:if test="${not IPDMSInteropReceiver}"><p><a href="<c:url value='/editDimensao.do2?method=prepare'/>">Nova dimensão</a></p></c:if>
<form method="post" action="<c:url value='/deleteDimensao.do2'/>">
<table>
  <tr><th></th><th>Sigla</th><th>Designação</th><th>Descrição</th><th></th></tr>
  <c:forEach var="d" items="${paginatedList.list}">
    <tr>
      <td><input type="checkbox" name="removeRow_${d.numeroConteudo}"></td>
      <td><c:out value="${d.sigla}"/></td>
      <td><a href="<c:url value='/editDimensao.do2?method=prepare&numeroConteudo=${d.numeroConteudo}'/>"><c:out value="${d.designacao}"/></a></td>
      <td><c:out value="${d.descricao}"/></td>
      <td><a href="<c:url value='/showValoresDimensionais.do2?numeroConteudo=${d.numeroConteudo}'/>">Valores</a>
        <a href="<c:url value='/gerarFicheirosDimensao.do2?ncDim=${d.numeroConteudo}&type=ambos'/>">Ficha</a></td>
    </tr>
  </c:forEach>
</table>
<p>${paginatedList.fullListSize} dimensões.</p>
<c:if test="${not IPDMSInteropReceiver}"><input type="submit" value="Remover seleccionadas"></c:if>
</form>

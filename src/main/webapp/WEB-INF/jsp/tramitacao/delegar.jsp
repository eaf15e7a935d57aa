<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a task (or many) delegated or taken in charge by a colleague with permission on its stage --%>
<h1><c:out value="${funcao == 'encarregar' ? 'Encarregar' : 'Delegar'}"/>: <c:out value="${etapa.titulo}"/></h1>
<form method="post" action="<c:url value='${empty soIds ? "/delegarEncarregar.do2" : "/multipleDelegarEncarregar.do2"}'/>">
  <input type="hidden" name="org.apache.struts.taglib.html.TOKEN" value="${sessionScope['org.apache.struts.action.TOKEN']}">
  <input type="hidden" name="method" value="<c:out value='${empty funcao ? "delegar" : funcao}'/>">
  <input type="hidden" name="nid" value="<c:out value='${param.nid}'/>">
  <input type="hidden" name="nids" value="<c:out value='${param.nids}'/>">
  <c:forEach var="colaborador" items="${colaboradores}">
    <p><c:out value="${colaborador.value.numeroConteudo}"/>: <c:out value="${colaborador.key}"/></p>
  </c:forEach>
  <label>Colaborador (número) <input type="text" name="colaborador"></label>
  <button type="submit">Confirmar</button>
</form>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- The contacts (contactoList) of one address (morada_index) of the entity being edited, read from
     the form after a save too; tabEs: of a foreign address. --%>
<c:set var="action" value="${empty tabEs ? 'contacto' : 'contactoEstrangeiro'}"/>
<c:set var="moradas" value="${empty tabEs ? sessionScope.entidadeForm.moradas : sessionScope.entidadeForm.moradasEstrangeiras}"/>
<h2>Contactos</h2>
<c:if test="${erro == 'true'}"><html:errors/></c:if>
<table>
  <c:forEach var="c" items="${moradas[morada_index].contactos}" varStatus="i">
    <tr>
      <td><c:out value="${c.nome}"/></td><td><c:out value="${c.funcao}"/></td><td><c:out value="${c.email}"/></td>
      <td><c:out value="${c.telefonePreDefinido}"/></td>
      <td><a href="<c:url value='/${action}.do2?method=edit&morada_index=${morada_index}&contacto_index=${i.index}'/>" onclick="return part(this.href, 'contacto-edit')">Editar</a>
        <a href="<c:url value='/${action}.do2?method=remove&morada_index=${morada_index}&contacto_index=${i.index}'/>" onclick="return part(this.href, 'contactos')">Remover</a></td>
    </tr>
  </c:forEach>
</table>
<a href="<c:url value='/${action}.do2?method=edit&morada_index=${morada_index}'/>" onclick="return part(this.href, 'contacto-edit')">Novo contacto</a>

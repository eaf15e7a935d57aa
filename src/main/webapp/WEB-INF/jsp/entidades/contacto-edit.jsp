<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A contact of an address of the entity being edited; the phone chosen as the default. --%>
<form method="post" action="<c:url value='/${empty tabEs ? "contacto" : "contactoEstrangeiro"}.do2?method=save'/>" onsubmit="return part(this.action, 'contactos', this)">
  <input type="hidden" name="morada_index" value="${fn:escapeXml(morada_index)}">
  <input type="hidden" name="contacto_index" value="${fn:escapeXml(contacto_index)}">
  <label>Nome <input type="text" name="contacto_nome" value="${fn:escapeXml(contacto_nome)}"></label>
  <label>Função <input type="text" name="contacto_funcao" value="${fn:escapeXml(contacto_funcao)}"></label>
  <label>Email <input type="text" name="contacto_email" value="${fn:escapeXml(contacto_email)}"></label>
  <label>Telefone pessoal <input type="text" name="contacto_telcasa" value="${fn:escapeXml(contacto_telcasa)}"></label>
  <label>Telefone do trabalho <input type="text" name="contacto_teltrabalho" value="${fn:escapeXml(contacto_teltrabalho)}"></label>
  <label>Telemóvel <input type="text" name="contacto_telemovel" value="${fn:escapeXml(contacto_telemovel)}"></label>
  <label>Fax <input type="text" name="contacto_fax" value="${fn:escapeXml(contacto_fax)}"></label>
  <label>Telefone principal <select name="contacto_principal">
    <option value="1" ${contacto_principal == 1 ? 'selected' : ''}>Pessoal</option>
    <option value="2" ${contacto_principal == 2 ? 'selected' : ''}>Trabalho</option>
    <option value="3" ${contacto_principal == 3 ? 'selected' : ''}>Telemóvel</option>
  </select></label>
  <input type="submit" value="Gravar contacto">
</form>

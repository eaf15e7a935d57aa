<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A saved address (morada) in one line, by the country of the form that asked for it; a Portuguese
     one typed in (postal code OUTRO, -1) by the fields typed. --%>
<c:set var="path" value="${requestScope['javax.servlet.forward.servlet_path']}"/>
<c:if test="${not empty morada}"><c:choose>
  <c:when test="${fn:contains(path, 'PT') and morada.cp4 == '-1'}"><c:out value="${morada.moradaOutro}"/> <c:out value="${morada.lote}"/> <c:out value="${morada.cp4Outro}"/>-<c:out value="${morada.cp3Outro}"/> <c:out value="${morada.localidadeOutro}"/></c:when>
  <c:when test="${fn:contains(path, 'PT')}"><c:out value="${moradaDesc}"/> <c:out value="${morada.lote}"/> <c:out value="${morada.cp4}"/>-<c:out value="${morada.cp3}"/></c:when>
  <c:when test="${fn:contains(path, 'AO')}"><c:out value="${morada.domicilio}"/>, <c:out value="${localidadeDesc}"/></c:when>
  <c:otherwise><c:out value="${morada.endereco}"/> <c:out value="${morada.numero}"/>, <c:out value="${morada.cidade}"/> <c:out value="${morada.cep}"/></c:otherwise>
</c:choose></c:if>

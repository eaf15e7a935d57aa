<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the record of a process, and the links of its tabs --%>
<h1>Processo <c:out value="${conteudo.idProcessoEntidade}"/></h1>
<dl>
  <dt>Número</dt><dd><c:out value="${conteudo.numeroConteudo}"/> (versão <c:out value="${conteudo.versaoConteudo}"/>)</dd>
  <dt>Tipo de pedido</dt><dd><c:out value="${conteudo.variante.titulo}"/></dd>
  <dt>Assunto</dt><dd><c:out value="${conteudo.assunto}"/></dd>
  <dt>Entrada</dt><dd><fmt:formatDate value="${conteudo.dataPreenchimento.time}" pattern="dd-MM-yyyy HH:mm"/></dd>
  <dt>Etapa actual</dt><dd><c:out value="${conteudo.nomeEtapaActual}"/></dd>
  <dt>Fim</dt><dd><fmt:formatDate value="${conteudo.dataTerminus.time}" pattern="dd-MM-yyyy HH:mm"/></dd>
</dl>
<c:url var="tab" value="/displayServicoOnline.do2"><c:param name="numero" value="${conteudo.numeroConteudo}"/><c:param name="versao" value="${conteudo.versaoConteudo}"/></c:url>
<ul>
  <li><a href="${tab}&amp;method=dadosRequerente">Requerente</a></li>
  <li><a href="${tab}&amp;method=listDocumentos">Documentos</a></li>
  <li><a href="${tab}&amp;method=etapas">Etapas</a></li>
  <li><a href="${tab}&amp;method=informacoes">Informações</a></li>
  <li><a href="${tab}&amp;method=dadosEtapa">Dados das etapas</a></li>
  <li><a href="${tab}&amp;method=historico">Versões</a></li>
</ul>

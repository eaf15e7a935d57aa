<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- CertifyDocumentosAction without a client certificate in the session and no https --%>
<h1>Certificação de documentos</h1>
<p>A certificação precisa do certificado digital do utilizador, que só uma ligação segura (https) traz; este servidor não a tem disponível.</p>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- AddSignatureImageToPDFTarefaAction for a user without a signature image --%>
<h1>Assinar documentos</h1>
<p>Não tem imagem de assinatura: peça-a ao administrador antes de assinar documentos.</p>

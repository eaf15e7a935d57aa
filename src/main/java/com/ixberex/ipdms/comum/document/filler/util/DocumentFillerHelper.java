package com.ixberex.ipdms.comum.document.filler.util;

import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.wrapper.OrganicaWrapper;
import com.ixberex.ipdms.domain.business.OrganicaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.modules.templates.domain.Template;

import org.apache.commons.lang.StringUtils;

public class DocumentFillerHelper {

    /**
     * @param docFiller O documento posteriormente devera ser salvo
     * @param servicoOnline O numero de conteudo do servico online e incluido no meta data do documento
     */
    public static void addServicoOnlineMetaData(IDocumentFiller docFiller, ServicoOnline servicoOnline) {
        docFiller.addOrReplaceMetaProperty("ncServicoOnline", servicoOnline.getNumeroConteudo().toString());
    }

    /**
     * @param docFiller O documento posteriormente devera ser salvo
     * @param etapa oo numero de conteudo da etapa e incluido no meta data do documento
     */
    public static void addEtapaMetaData(IDocumentFiller docFiller, Etapa etapa) {
        docFiller.addOrReplaceMetaProperty("ncEtapa", etapa.getNumeroConteudo().toString());
    }

    /**
     *
     * @param docFiller O documento posteriormente devera ser salvo
     * @param nid O nid do formulario dinamico que preencheu o documento
     */
    public static void addNidMetaData(IDocumentFiller docFiller, String nid) {
        docFiller.addOrReplaceMetaProperty("nid", nid);
    }

    /**
     * @param docFiller O documento posteriormente devera ser salvo
     * @param template o template em que o documento foi produzido
     */
    public static void addTemplateMetaData(IDocumentFiller docFiller, Template template) {
        docFiller.addOrReplaceMetaProperty("templateId", String.valueOf(template.getId()));
    }

    /**
     * @param docFiller apenas o documento para preenchimento
     * @param documento adiciona ao documento fillado as informacoes do documento
     */
    public static void addDocumentoMetaData(IDocumentFiller docFiller, Documento documento) {
        // Numero de conteudo zero or negative means the documento has no stored content yet, so
        // neither ncDocumento nor vcDocumento is written; both keys are always written together.
        if (documento.getNumeroConteudo() > 0) {
            docFiller.addOrReplaceMetaProperty("ncDocumento", documento.getNumeroConteudo().toString());
            docFiller.addOrReplaceMetaProperty("vcDocumento", documento.getVersaoConteudo().toString());
        }
        // An empty or null numeroDocumento leaves any earlier "numeroDocumento" property untouched
        // rather than clearing it.
        if (StringUtils.isNotEmpty(documento.getNumeroDocumento())) {
            docFiller.addOrReplaceMetaProperty("numeroDocumento", documento.getNumeroDocumento());
        }
    }

    /**
     * Reads back the key written by addDocumentoMetaData; it can be null when that method found no
     * numeroDocumento.
     */
    public static String getNumeroDocumento(IDocumentFiller docFiller) {
        return docFiller.getMetaProperty("numeroDocumento");
    }

    public static void addFilenameMetaData(IDocumentFiller docFiller, String filename) {
        docFiller.addOrReplaceMetaProperty("filename", filename);
    }

    /**
     * Does nothing when the colaborador has no organica principal; otherwise fills the sigla of
     * that organica, or of its parent at level 2.
     */
    public static void fillWithOrganicaColaborador(IDocumentFiller filler, ColaboradorInfo colaborador) {
        Organica organicaPrincipal = colaborador.getOrganicaPrincipal();
        if(organicaPrincipal != null){
            int organicaLevel = OrganicaHelper.getOrganicaLevel(organicaPrincipal, 0);
            // Se a nível 2 atualiza o os dados com o seu pai
            if(organicaLevel == 2){
                // Assumes an organica at level 2 always has a parent; a null parent would fail on
                // getSigla below.
                organicaPrincipal = colaborador.getOrganicaPrincipal().getParent();
            }
            String siglaOrganica = organicaPrincipal.getSigla();
            // The same sigla is passed as both wrapper arguments.
            filler.fillWith(new OrganicaWrapper(siglaOrganica, siglaOrganica));
        }

    }

    private DocumentFillerHelper() {
        // classe utilitaria
    }
}

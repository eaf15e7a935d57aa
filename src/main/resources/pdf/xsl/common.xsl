<?xml version="1.0" encoding="UTF-8"?>
<!-- The parts of the process and task PDFs that both share: the process record, its documents,
     the answers of a dynamic form, a step and the history of the process. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:template name="page">
    <xsl:param name="title"/>
    <xsl:param name="body"/>
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="29.7cm" page-width="21cm"
                               margin-top="4cm" margin-bottom="1.5cm" margin-left="2cm" margin-right="2cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block font-size="14pt" font-weight="bold" space-after="6mm"><xsl:value-of select="$title"/></fo:block>
          <xsl:copy-of select="$body"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template name="heading">
    <xsl:param name="text"/>
    <fo:block font-size="11pt" font-weight="bold" space-before="5mm" space-after="2mm"><xsl:value-of select="$text"/></fo:block>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <fo:table-row>
      <fo:table-cell padding="1mm"><fo:block font-weight="bold"><xsl:value-of select="$label"/></fo:block></fo:table-cell>
      <fo:table-cell padding="1mm"><fo:block><xsl:value-of select="$value"/></fo:block></fo:table-cell>
    </fo:table-row>
  </xsl:template>

  <xsl:template match="ServicoOnlineElement">
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="35%"/><fo:table-column column-width="65%"/>
      <fo:table-body>
        <xsl:call-template name="row"><xsl:with-param name="label">Processo</xsl:with-param><xsl:with-param name="value" select="idProcessoEntidade"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Tipo de processo</xsl:with-param><xsl:with-param name="value" select="processo"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Variante</xsl:with-param><xsl:with-param name="value" select="variante"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Assunto</xsl:with-param><xsl:with-param name="value" select="assunto"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Data</xsl:with-param><xsl:with-param name="value" select="dataPreenchimento"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Número do documento</xsl:with-param><xsl:with-param name="value" select="numeroDocumento"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Instruído por</xsl:with-param><xsl:with-param name="value" select="colaboradorInstrucao"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Responsável</xsl:with-param><xsl:with-param name="value" select="colaboradorOwner"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Processo pai</xsl:with-param><xsl:with-param name="value" select="processoPai"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Entidade</xsl:with-param><xsl:with-param name="value" select="entidade/nome"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">NIF</xsl:with-param><xsl:with-param name="value" select="entidade/nif"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">BI</xsl:with-param><xsl:with-param name="value" select="entidade/bi"/></xsl:call-template>
      </fo:table-body>
    </fo:table>
    <xsl:if test="documentos/DocumentoElement">
      <xsl:call-template name="heading"><xsl:with-param name="text">Documentos</xsl:with-param></xsl:call-template>
      <xsl:for-each select="documentos/DocumentoElement">
        <fo:block><xsl:value-of select="concat(data, ' - ', tipo, ' - ', designacao, ' ', numeroDocumento, ' (', autor, ')')"/></fo:block>
      </xsl:for-each>
    </xsl:if>
  </xsl:template>

  <xsl:template match="FormInstanceElement">
    <xsl:call-template name="heading"><xsl:with-param name="text">Formulário</xsl:with-param></xsl:call-template>
    <xsl:for-each select="values/*">
      <xsl:choose>
        <xsl:when test="headers">
          <fo:block font-weight="bold" space-before="2mm"><xsl:value-of select="label"/></fo:block>
          <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
            <fo:table-header>
              <fo:table-row>
                <xsl:for-each select="headers/TableCell">
                  <fo:table-cell padding="1mm" border="0.5pt solid black"><fo:block font-weight="bold"><xsl:value-of select="value"/></fo:block></fo:table-cell>
                </xsl:for-each>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <xsl:for-each select="rows/TableRow">
                <fo:table-row>
                  <xsl:for-each select="rowValues/TableCell">
                    <fo:table-cell padding="1mm" border="0.5pt solid black"><fo:block><xsl:value-of select="value"/></fo:block></fo:table-cell>
                  </xsl:for-each>
                </fo:table-row>
              </xsl:for-each>
              <xsl:if test="not(rows/TableRow)">
                <fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>
              </xsl:if>
            </fo:table-body>
          </fo:table>
        </xsl:when>
        <xsl:otherwise>
          <fo:block><fo:inline font-weight="bold"><xsl:value-of select="label"/>: </fo:inline><xsl:value-of select="value"/></fo:block>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="SoLogElement">
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="35%"/><fo:table-column column-width="65%"/>
      <fo:table-body>
        <xsl:call-template name="row"><xsl:with-param name="label">Etapa</xsl:with-param><xsl:with-param name="value" select="tituloEtapa"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Início</xsl:with-param><xsl:with-param name="value" select="beginDate"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Fim</xsl:with-param><xsl:with-param name="value" select="endDate"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Atribuída a</xsl:with-param>
          <xsl:with-param name="value"><xsl:for-each select="assignedUser/*"><xsl:if test="position() &gt; 1">, </xsl:if><xsl:value-of select="."/></xsl:for-each></xsl:with-param></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label"><xsl:value-of select="pergunta"/></xsl:with-param><xsl:with-param name="value" select="result"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Respondida por</xsl:with-param><xsl:with-param name="value" select="responseUser"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Comentário</xsl:with-param><xsl:with-param name="value" select="comentario"/></xsl:call-template>
        <xsl:call-template name="row"><xsl:with-param name="label">Assinada por</xsl:with-param><xsl:with-param name="value" select="certificateSubjectName"/></xsl:call-template>
      </fo:table-body>
    </fo:table>
  </xsl:template>

  <xsl:template match="LogEntryCollection">
    <xsl:if test="subprocess = 'true'">
      <fo:block font-weight="bold" space-before="3mm">Subprocesso <xsl:value-of select="idprocess"/></fo:block>
    </xsl:if>
    <xsl:for-each select="entries/*">
      <fo:block space-before="1mm">
        <xsl:value-of select="concat(inicio, data, ' - ', etapa, variante, ' - ', colaborador, ' ', resultado, ' ', comentario)"/>
      </fo:block>
      <xsl:if test="atributosEtapa/values/*[value]">
        <fo:block margin-left="5mm">
          <xsl:for-each select="atributosEtapa/values/*[value]"><xsl:value-of select="concat(label, ': ', value, '; ')"/></xsl:for-each>
        </fo:block>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="text()"/>
</xsl:stylesheet>

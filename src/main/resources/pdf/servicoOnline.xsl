<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of a process: its record, form and history. The extension fragments of the
     installation take the place of the placeholder below; they may match the children of
     InstrucaoExtraInfo. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:import href="common.xsl"/>

  <xsl:template match="/root">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="concat('Processo ', ServicoOnlineElement/idProcessoEntidade)"/>
      <xsl:with-param name="body">
        <xsl:apply-templates select="ServicoOnlineElement"/>
        <xsl:apply-templates select="FormInstanceElement"/>
        <xsl:if test="list/LogEntryCollection">
          <xsl:call-template name="heading"><xsl:with-param name="text">Histórico</xsl:with-param></xsl:call-template>
          <xsl:apply-templates select="list/LogEntryCollection"/>
        </xsl:if>
        <xsl:apply-templates select="InstrucaoExtraInfo/*"/>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

${xslExtensionPart}
</xsl:stylesheet>

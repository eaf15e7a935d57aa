<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of an answered task: the step, the answers of its form and the process it belongs to. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:import href="common.xsl"/>

  <xsl:template match="/root">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="concat('Tarefa ', SoLogElement/tituloEtapa)"/>
      <xsl:with-param name="body">
        <xsl:apply-templates select="SoLogElement"/>
        <xsl:apply-templates select="FormInstanceElement"/>
        <xsl:call-template name="heading"><xsl:with-param name="text">Processo</xsl:with-param></xsl:call-template>
        <xsl:apply-templates select="ServicoOnlineElement"/>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>

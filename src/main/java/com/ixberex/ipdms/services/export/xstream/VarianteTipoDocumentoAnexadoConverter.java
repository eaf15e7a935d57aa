/*
 * Converts a VarianteTipoDocumentoAnexado to and from four child values: the variante id, the
 * attached document type id, the process context and the obrigatorio flag. unmarshal rebuilds the
 * variante and the document type as bare objects carrying only their ids, then fills a new
 * instance of the required type with them.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;

public class VarianteTipoDocumentoAnexadoConverter implements Converter {

	public boolean canConvert(Class type) {
		return VarianteTipoDocumentoAnexado.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		VarianteTipoDocumentoAnexado v = (VarianteTipoDocumentoAnexado) source;
		XStreamHelper.writeToStream(writer, "variante", v.getId().getVariante().getId().toString());
		XStreamHelper.writeToStream(writer, "tipodocumentoanexado", v.getId().getTipoDocumento().getId());
		XStreamHelper.writeToStream(writer, "contextoprocesso", v.getId().getContextoProcesso());
		// Written last as "true" or "false"; unmarshal reads the four values strictly in this
		// order, so any change here must be made there too.
		XStreamHelper.writeToStream(writer, "obrigatorio", String.valueOf(v.isObrigatorio()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {

		Variante v = new Variante();
		String id = XStreamHelper.readFromStream(reader);
		// The variante id text must be two numbers joined by a colon: "12:3" gives numeroConteudo
		// 12 and versaoConteudo 3. Text without a colon makes index 1 throw.
		v.getId().setNumeroConteudo(NumberUtils.toInt(id.split(":")[0]));
		v.getId().setVersaoConteudo(NumberUtils.toInt(id.split(":")[1]));

		TipoDocumentoAnexado t = new TipoDocumentoAnexado();
		t.setId(NumberUtils.toLong(XStreamHelper.readFromStream(reader)));

		String contexto = XStreamHelper.readFromStream(reader);
		// BooleanUtils.toBoolean gives true for "true" and false for anything it does not
		// recognise as true, including null.
		boolean obrigatorio = BooleanUtils.toBoolean(XStreamHelper.readFromStream(reader));

		try {
			// The composite id is filled field by field, so this needs getId() on a fresh instance
			// to be non-null.
			VarianteTipoDocumentoAnexado result = (VarianteTipoDocumentoAnexado) context.getRequiredType().newInstance();
			result.getId().setVariante(v);
			result.getId().setTipoDocumento(t);
			result.getId().setContextoProcesso(contexto);
			result.setObrigatorio(obrigatorio);
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}

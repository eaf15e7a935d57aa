/*
 * Converts Processo and Variante between entity and DTO form through the inherited map helper.
 * Entity-to-DTO uses a type-based map call. DTO-to-entity and the merge methods instead map onto
 * an existing object using the mapping ids "processoNoRelations" or "varianteNoRelations".
 * toEntity and mergeDTOIntoEntity share the same Processo mapping and differ only in whether the
 * target is new or supplied. toVariante and mergeDTOIntoVariante are paired the same way, except
 * that toVariante first writes default flag values.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ProcessoDTOTranslator extends AbstractEntityDTOTranslator<Processo, ProcessoDTO> {

            @Override
            public ProcessoDTO toDTO(Processo entity) throws TranslationException {
                                    return map(entity, ProcessoDTO.class);
            }

            
            @Override
            public Collection<ProcessoDTO> toDTO(Collection<Processo> entities, Collection<ProcessoDTO> dataObjects) throws TranslationException {
                        if (entities != null && dataObjects != null) {
                                    for (Processo entity : entities) {          
                                                dataObjects.add(toDTO(entity));
                                    }
                                    return dataObjects;
                        }
                        return null;
            }

            @Override
            public Processo toEntity(ProcessoDTO dto) throws TranslationException {
	    				// A fresh Processo is filled with the same named mapping that
	    				// mergeDTOIntoEntity uses, so both paths copy the same fields.
	    				Processo processo = new Processo();
                        map(dto, processo, "processoNoRelations");
						
						return processo;
            }


            @Override
            public Collection<Processo> toEntity(Collection<ProcessoDTO> dataObjects, Collection<Processo> entities) throws TranslationException {
                        if (entities != null && dataObjects != null) {
                                    for (ProcessoDTO dataObject : dataObjects) {
                                                entities.add(toEntity(dataObject));
                                    }
                                    return entities;
                        }
                        return null;
            }

            @Override
            public void mergeDTOIntoEntity(Processo entity, ProcessoDTO dto) throws TranslationException {
                        //Basic Info
                        map(dto, entity, "processoNoRelations");
            }
			
			/**
			 * Writes the default S/N flags before mapping, so any flag the mapping writes replaces
			 * its default; the passed variante is modified and also returned.
			 */
			public Variante toVariante(VarianteDTO dto, Variante variante){
				variante.setConteudoSistema("N");
				variante.setUsaDescricaoCurta("S");
				variante.setUsaDescricaoComprida("N");
				variante.setUsaDataInicio("S");
				variante.setUsaDataFim("S");
				variante.setNovaJanela("N");
				variante.setMostraDescricaoCurta("N");
				map(dto, variante, "varianteNoRelations");
				return variante;
			}
			/**
			 * Unlike toVariante, this sets no defaults, so existing flags survive unless the
			 * mapping overwrites them.
			 */
			public void mergeDTOIntoVariante(Variante variante, VarianteDTO dto){
				map(dto, variante, "varianteNoRelations");
			}
}

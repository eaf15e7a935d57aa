package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

/**
 * Interface that enables transformation of objects between the Dto Model and Domain Model.
 *
 * @param <Dto> the superclass of the Dto instances it handles.
 * @param <Domain> the superclass of the Domain instances it handles.
 */
public interface DtoDomainMapper<Dto, Domain> {

	/**
	 * Tells whether this mapper can handle the given DTO, so callers pick a mapper before
	 * converting.
	 */
	boolean supportsDto(Dto dto);
	
	/**
	 * Domain-side counterpart of supportsDto.
	 */
	boolean supportsDomain(Domain domain);
	
	Dto toDto(Domain domain);
	
	Domain toDomain(Dto dto);
	
}

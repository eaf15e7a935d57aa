/*
 * A two-way field converter; callers first ask supportsDto or supportsDomain to choose a mapper,
 * and then convert.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

public interface DtoDomainMapper<DtoMobile,Domain> {
	public boolean supportsDto(DtoMobile dto);
	public boolean supportsDomain(Domain domain);
	public DtoMobile toDto(Domain field);
	public Domain toDomain(DtoMobile field);
}

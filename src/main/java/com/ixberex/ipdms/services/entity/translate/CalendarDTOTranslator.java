/*
 * Converts between calendar entities and CalendarDTO. Entity-to-DTO is a single default mapping.
 * DTO-to-entity picks the concrete calendar subtype from the DTO's dates. It then builds each
 * period by hand, choosing a rate-bearing period subtype and loading its rate from the injected
 * rate repository when the DTO period carries a rate id. Each built period is linked back to the
 * new calendar.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.modules.calendar.domain.Period;
import com.ixberex.ipdms.modules.calendar.domain.ProcessCalendar;
import com.ixberex.ipdms.modules.calendar.domain.ResourceCalendar;
import com.ixberex.ipdms.modules.calendar.domain.ResourcePeriod;
import com.ixberex.ipdms.modules.calendar.services.dto.CalendarDTO;
import com.ixberex.ipdms.modules.calendar.services.dto.PeriodDTO;
import com.ixberex.ipdms.modules.resources.IRateRepository;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CalendarDTOTranslator extends
		AbstractEntityDTOTranslator<Calendar,CalendarDTO> {
	
	private static final Log log = LogFactory
			.getLog(CalendarDTOTranslator.class);
	
	/**
	 * Filled by Spring autowiring or by setRateRepository, and needed whenever a DTO period
	 * carries a rate id.
	 */
	@Autowired 
	private IRateRepository rateRepository;

	@Override
	public CalendarDTO toDTO(Calendar entity) throws TranslationException {
		CalendarDTO dto = this.map(entity, CalendarDTO.class);
		
		return dto;
	}

	@Override
	public Collection<CalendarDTO> toDTO(Collection<Calendar> entities,
			Collection<CalendarDTO> dataObjects) throws TranslationException {
		// If either collection is null the result is null; otherwise each converted item is
		// appended to the caller's collection, which is then returned.
		if (entities==null || dataObjects==null){
			return null;
		}
		for (Calendar entity : entities) {
			dataObjects.add(this.toDTO(entity));
		}
		return dataObjects;
	}

	@Override
	public Calendar toEntity(CalendarDTO calendar)
			throws TranslationException {
		Calendar entity ;
		CalendarDTO calendarDTO = calendar;
		// Without start and end dates the calendar belongs to a resource
		if(calendarDTO.getStart()==null && calendarDTO.getEnd()==null){
			entity = this.map(calendar, ResourceCalendar.class);
		}else{
			// Reached when at least one date is set, so a DTO with a start date and a null end
			// date still becomes a ProcessCalendar.
			entity = this.map(calendar, ProcessCalendar.class);	
		}
		
		// Periods are assembled here so each gets the right subtype and a back-reference to this
		// calendar; periods that are equal collapse into one in the HashSet.
		Set<Period> periods = new HashSet<Period>();
		
		PeriodDTO[] periodsDTO = calendarDTO.getPeriods();
		if (ArrayUtils.isNotEmpty(periodsDTO)){
			for (PeriodDTO pDTO : periodsDTO){
				Period period = null;
				// A non-null rate id yields a ResourcePeriod whose rate comes from the repository;
				// a null id yields a plain Period.
				if (pDTO.getRateID() != null){
					period = this.map(pDTO, ResourcePeriod.class);
					((ResourcePeriod)period).setRate(rateRepository.get(pDTO.getRateID()));
				}else{
					period =  this.map(pDTO, Period.class);
				}
				period.setCalendar(entity);
				periods.add(period);
			}
		}
		// For a null or empty periods array setPeriods is skipped, so the entity keeps whatever
		// the mapper put there.
		if (!periods.isEmpty()){
			entity.setPeriods(periods);
		}
		
		return entity;
	}

	@Override
	public Collection<Calendar> toEntity(Collection<CalendarDTO> dataObjects,
			Collection<Calendar> entities) throws TranslationException {
		// Same null rule as toDTO; each DTO goes through toEntity, so subtype choice and period
		// building apply to every element.
		if (entities==null || dataObjects==null){
			return null;
		}
		for (CalendarDTO dataObject : dataObjects) {
			entities.add(this.toEntity(dataObject));
		}
		return entities;
	}

	@Override
	public void mergeDTOIntoEntity(Calendar entity, CalendarDTO resource)
			throws TranslationException {
		
	}

	public void setRateRepository(IRateRepository rateRepository) {
		this.rateRepository = rateRepository;
	}

}

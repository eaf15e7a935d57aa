/*
 * Creates online service requests from dynamic field values for an applicant root entity, with or
 * without attached documents. The service type is chosen by numeric id or by description text. It
 * also lists the dynamic instances recorded for a service type.
 */
package com.ixberex.ipdms.services.dynamic;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.dto.FieldInstanceDto;
import com.ixberex.ipdms.domain.entity.dynamic.dto.ServicoOnlineDynamicInstancesDto;
import com.ixberex.ipdms.services.entity.dto.servicoonline.SimpleDocumentoDTO;

import java.io.IOException;

public interface DynamicServicoOnlineService {

    /**
     * The overloads pair a type id or type description with an optional attachment array; every
     * variant declares IOException.
     */
    ServicoOnline create(final int serviceTypeId, final long applicantRootEntityId, final FieldInstanceDto[] fields) throws IOException;

    ServicoOnline create(final int serviceTypeId, final long applicantRootEntityId, final FieldInstanceDto[] fields, final SimpleDocumentoDTO[] attachments)
            throws IOException;

    ServicoOnline create(final String serviceTypeDescription, final long applicantRootEntityId, final FieldInstanceDto[] fields, final SimpleDocumentoDTO[] attachments)
            throws IOException;

    ServicoOnline create(final String serviceTypeDescription, final long applicantRootEntityId, final FieldInstanceDto[] fields) throws IOException;

    /**
     * Reads the dynamic instances for one service type id.
     */
    ServicoOnlineDynamicInstancesDto getInstances(int desiredServiceTypeId);

}

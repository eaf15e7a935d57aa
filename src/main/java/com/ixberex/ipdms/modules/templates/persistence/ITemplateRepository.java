/*
 * Repository for Template entities keyed by Long that adds one lookup listing the templates tied
 * to a given Organica.
 */
package com.ixberex.ipdms.modules.templates.persistence;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

import java.util.List;

public interface ITemplateRepository extends IPersistentEntityRepository<Template, Long>
{

    List<Template> getAllByOrganica(Organica org);
}

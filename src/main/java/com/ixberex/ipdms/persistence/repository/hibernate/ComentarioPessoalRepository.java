package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComentarioPessoal;
import com.ixberex.ipdms.persistence.repository.IComentarioPessoalRepository;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ComentarioPessoalRepository extends GenericPersistentEntityRepository<ComentarioPessoal, Long> implements IComentarioPessoalRepository
{

	public ComentarioPessoalRepository(SessionFactory sessionFactory)
	{
		super(sessionFactory, ComentarioPessoal.class);
	}

	@SuppressWarnings("unchecked")
	public List<ComentarioPessoal> getAllFromUser(ColaboradorInfo user) {
		// Matches the user's content number alone, so comments attached to any version of that
		// user are returned. A null user throws.
		return getCriteria().add(Restrictions.eq("nccolaborador", user.getNumeroConteudo())).list();		
	}

	
}

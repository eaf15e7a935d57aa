package com.ixberex.ipdms.security.authentication.services.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.User;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

/**
 * The users of Spring Security are the active collaborators, found by login in any company and in
 * any case, as UserAuthenticationManagerImpl finds them. Every collaborator is a ROLE_USER, a
 * superuser ("S" in any case) a ROLE_SUPERUSER too; a locked collaborator's account is locked.
 */
public class ColaboradorUserDetailsService implements UserDetailsService {

	public static final String ROLE_USER = "ROLE_USER";
	public static final String ROLE_SUPERUSER = "ROLE_SUPERUSER";

	private final IColaboradorRepository colaboradorRepository;

	/**
	 * The repository is fixed at construction and never replaced.
	 */
	public ColaboradorUserDetailsService(IColaboradorRepository colaboradorRepository) {
		this.colaboradorRepository = colaboradorRepository;
	}

	/**
	 * Accounts are always reported enabled and never expired; only the collaborator's lock flag
	 * can block login through this service. Nothing is written, hence the read-only transaction.
	 */
	@Transactional(readOnly = true)
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		ColaboradorInfo colaborador = colaboradorRepository.getByLoginIgnoreCompany(username);
		if (colaborador == null) {
			throw new UsernameNotFoundException("No active collaborator with login " + username);
		}
		List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
		authorities.add(new GrantedAuthorityImpl(ROLE_USER));
		// The literal is the receiver, so a null superuser flag simply yields no ROLE_SUPERUSER.
		if ("S".equalsIgnoreCase(colaborador.getSuperuser())) {
			authorities.add(new GrantedAuthorityImpl(ROLE_SUPERUSER));
		}
		// the stored password is compared as it is, as the KCMS login compares it; none is empty
		return new User(colaborador.getLogin(), StringUtils.defaultString(colaborador.getPassword()), true, true, true,
				!colaborador.isLocked(), authorities.toArray(new GrantedAuthority[authorities.size()]));
	}
}

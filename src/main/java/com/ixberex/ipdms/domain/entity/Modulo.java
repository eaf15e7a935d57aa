/*
 * Persistent application module with a title, qualified name, link, search flag, grouping and icon
 * settings, holding the set of privileges granted on it. As a privilege entity, its getPrivileges
 * and setPrivileges alias permissoesModulo. As an entity with a file, it reports one whenever an
 * icon filename is set. ORDER_BY_TITULO sorts modules by title.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Comparator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Modulo extends SimplePersistentObject implements IPrivilegeEntity, IEntityWithFile {

  private static final long serialVersionUID = 888469472984476449L;

  /**
   * Null modules and null titles count as the empty string and so sort first; the comparison is
   * case-sensitive, so "Zeta" precedes "alpha".
   */
  public static final Comparator<Modulo> ORDER_BY_TITULO = new Comparator<Modulo>() {
    public int compare(Modulo m1, Modulo m2) {
      String titulo1 = m1 != null && m1.getTitulo() != null ? m1.getTitulo() : "";
      String titulo2 = m2 != null && m2.getTitulo() != null ? m2.getTitulo() : "";
      return titulo1.compareTo(titulo2);
    }
  };

	private String titulo;
	
	private String qname;
	
	private String link;

	private boolean pesquisa;
	
	private String agrupamento;
	
	private String iconFilename;

	private boolean useAsDefaultIcon;

  /**
   * Left out of XStream export, so exported modules carry no privileges.
   */
  @XStreamOmitField
  private Set<IpdmsPrivilege> permissoesModulo;

	public boolean isPesquisa() {
		return pesquisa;
	}

	public void setPesquisa(boolean pesquisa) {
		this.pesquisa = pesquisa;
	}

	public String getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(String agrupamento) {
		this.agrupamento = agrupamento;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
  
  public String getIconFilename() {
    return iconFilename;
  }

  public void setIconFilename(String iconFile) {
    this.iconFilename = iconFile;
  }

  public boolean isUseAsDefaultIcon() {
    return useAsDefaultIcon;
  }

  public void setUseAsDefaultIcon(boolean useAsDefaultIcon) {
    this.useAsDefaultIcon = useAsDefaultIcon;
  }

  public Set<IpdmsPrivilege> getPermissoesModulo() {
    return permissoesModulo;
  }

  public void setPermissoesModulo(Set<IpdmsPrivilege> permissoesModulo) {
    this.permissoesModulo = permissoesModulo;
  }

  /**
   * Returns the same set object held in permissoesModulo, not a copy.
   */
  public Set<IpdmsPrivilege> getPrivileges() {
    return permissoesModulo;
  }

  public boolean hasPrivilege(IpdmsPrivilege privelege) {
    // Requires a non-null privilege set; membership follows the set's own equals.
    return getPermissoesModulo().contains(privelege);
	}

  public void setPrivileges(Set<IpdmsPrivilege> privileges) {
    setPermissoesModulo(privileges);
  }

  public String getQname() {
		return qname;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

  public boolean isVersioOne() {
    // Always false for modules.
    return false;
  }

	  @Override
	public boolean equals(Object obj) 
	{
		if (obj instanceof Modulo) 
		{
			// Only another Modulo can be equal; the rest is inherited, matching the inherited
			// hashCode.
			return super.equals(obj);
		}
		return false;
	}

	public int hashCode() {
		return super.hashCode();
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

  public boolean hasPhysicalFile() {
    // True only for a non-null, non-empty filename; a name made only of blanks still counts as a
    // file.
    return StringUtils.isNotEmpty(getIconFilename());
  }

}

/*
 * Holds a collaborator's record on top of the inherited Colaborador data: identity and tax fields,
 * contact and location fields, login-lock state, a signature file name, delegates, and a set of
 * dated organic-function permissions. The permission set feeds the privilege contract:
 * getPrivileges filters it by today's date and unwraps each entry, while setPrivileges replaces
 * its contents as a whole. XStream annotations decide which fields go into exported XML, and
 * permissions, groups, the login question and lock state are left out. equals and hashCode come
 * from the superclass, while natural ordering follows the title.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.guichetelectronico.domain.entity.PerguntaLoginGuichet;
import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.ixberex.ipdms.services.export.xstream.PersistentObjectXmlConverter;
import com.ixberex.kcms.data.estrutura.Colaborador;
import com.ixberex.util.NumberUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Dados para serem exportados entre servicos
 */
public class ColaboradorInfo extends Colaborador implements IPrivilegeEntity,
        Comparable<ColaboradorInfo>, ICrossSystem, IEntityWithFile {

    private static final long serialVersionUID = -2687414353976564606L;

    /**
     * Cross-system identifier returned through the overridden getUuid and setUuid and exported
     * with the record.
     */
    private UUID uuid;

    /**
     * Last-change timestamp, written to XML through CalendarConverter instead of XStream's own
     * Calendar handling.
     */
    @XStreamConverter(CalendarConverter.class)
    private Calendar changed;

    /**
     * Set by markChangedSet and read by isChangedSet, and no method in this class clears it.
     * Because it is transient and omitted from XML, it is false on any deserialised or imported
     * copy.
     */
    @XStreamOmitField
    private transient boolean markedChanged = false;

    private Calendar dataNascimento;

    private String numeroBi;

    private String cae;

    private String numeroFiscal;

    private String tipo;

    private Integer concelho;

    private Integer freguesia;

    private Integer numeroConteudoExterno;

    private Boolean analista;

    private String titulo;

    private String resposta;

    /**
     * Both flags start at Boolean.FALSE rather than null, unlike analista and valido, so their
     * getters return non-null unless a setter passes null.
     */
    private Boolean tohash = Boolean.FALSE;

    private Boolean secureConnection = Boolean.FALSE;

    /**
     * Dated permission entries behind getPrivileges, hasPrivilege and setPrivileges. The field is
     * never initialised here, so those methods expect a set to have been supplied first. It is
     * omitted from XML, as are the groups, the login question and the lock fields below.
     */
    @XStreamOmitField
    private Set<ColOrganicaFuncao> permissoesColaborador;

    @XStreamOmitField
    private Set<Grupo> grupos;

    /**
     * Exported through PersistentObjectXmlConverter, so that converter, not XStream's default
     * field walking, decides how the organic unit is written.
     */
    @XStreamConverter(PersistentObjectXmlConverter.class)
    private Organica organicaPrincipal;

    @XStreamOmitField
    private PerguntaLoginGuichet pergunta;

    private String tipoEntidade;

    private String localidadeCP;

    private String contactoPref;

    private String externalUUID;

    /**
     * Login-lock state (failure count, locked flag, unlock code) is kept out of exported XML, so a
     * receiving system sees 0, false and null.
     */
    @XStreamOmitField
    private int loginFailCount;

    @XStreamOmitField
    private boolean locked;

    @XStreamOmitField
    private String unlockCode;

    private String signatureFilename;

    /**
     * Nullable Boolean with no default, so getValido returns null until it is set.
     */
    private Boolean valido;

    private String designacaoEntidade;

    private String nifEntidade;

    private Entidade entidadeAssociada;

    private boolean orderAsc;

    private boolean orderByNotifDate;

    /**
     * Null until a set is assigned or addColaboradorDelegado creates one on first use.
     */
    private Set<ColaboradorInfo> colaboradoresDelegados;
    
    private String funcaoPrincipal;
    
    public Calendar getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Calendar dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getNumeroBi() {
        return numeroBi;
    }

    public void setNumeroBi(String numeroBi) {
        this.numeroBi = numeroBi;
    }

    public String getCae() {
        return cae;
    }

    public void setCae(String cae) {
        this.cae = cae;
    }

    public String getNumeroFiscal() {
        return numeroFiscal;
    }

    public void setNumeroFiscal(String numeroFiscal) {
        this.numeroFiscal = numeroFiscal;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getConcelho() {
        return concelho;
    }

    public void setConcelho(Integer concelho) {
        this.concelho = concelho;
    }

    public Integer getFreguesia() {
        return freguesia;
    }

    public void setFreguesia(Integer freguesia) {
        this.freguesia = freguesia;
    }

    public Integer getNumeroConteudoExterno() {
        return numeroConteudoExterno;
    }

    public void setNumeroConteudoExterno(Integer numeroConteudoExterno) {
        this.numeroConteudoExterno = numeroConteudoExterno;
    }

    public Boolean getTohash() {
        return tohash;
    }

    public void setTohash(Boolean tohash) {
        this.tohash = tohash;
    }

    public Boolean getSecureConnection() {
        return secureConnection;
    }

    public void setSecureConnection(Boolean secureConnection) {
        this.secureConnection = secureConnection;
    }

    public Set<ColOrganicaFuncao> getPermissoesColaborador() {
        return permissoesColaborador;
    }

    public void setPermissoesColaborador(
            Set<ColOrganicaFuncao> permissoesColaborador) {
        this.permissoesColaborador = permissoesColaborador;
    }

    /**
     * Builds a new set on every call, so changes to the returned set never touch
     * permissoesColaborador. Each entry contributes its getOrganicaFuncao, not itself. Both date
     * bounds are inclusive and a null bound is open. Example: inicio null with fim at or after the
     * current moment keeps the entry, while a fim one day in the past drops it. Duplicate
     * functions collapse into one in the HashSet.
     */
    @Override
    public Set<IpdmsPrivilege> getPrivileges() {
        Set<IpdmsPrivilege> organicaFuncoes = new HashSet<IpdmsPrivilege>();
        Calendar actualDate = Calendar.getInstance();

        // only privileges whose validity period includes the current date
        for (Iterator<ColOrganicaFuncao> iterator = permissoesColaborador
                .iterator(); iterator.hasNext();) {
            ColOrganicaFuncao colOrganicaFuncao = iterator.next();
            if (((colOrganicaFuncao.getInicio() == null) || (actualDate
                    .compareTo(colOrganicaFuncao.getInicio()) >= 0))
                    && ((colOrganicaFuncao.getFim() == null) || (actualDate
                            .compareTo(colOrganicaFuncao.getFim()) <= 0))) {
                organicaFuncoes.add(colOrganicaFuncao.getOrganicaFuncao());
            }

        }

        return organicaFuncoes;
    }

    public Boolean getAnalista() {
        return analista;
    }

    /**
     * Returns the same field as getAnalista under an is-prefixed name, and both can return null
     * because the field has no default.
     */
    public Boolean isAnalista() {
        return analista;
    }

    public void setAnalista(Boolean analista) {
        this.analista = analista;
    }

    /**
     * Looks the argument up directly in permissoesColaborador using its equals, without the date
     * filter or the unwrapping that getPrivileges applies.
     */
    @Override
    public boolean hasPrivilege(IpdmsPrivilege privelege) {
        return this.getPermissoesColaborador().contains(privelege);
    }

    /**
     * Works all-or-nothing. The first pass returns, leaving the current permissions untouched, as
     * soon as any element is not a ColOrganicaFuncao. Only after every element passes does it
     * clear and refill the existing set in place, so the same set instance is kept. An empty
     * argument passes the check and empties the permissions.
     */
    @Override
    public void setPrivileges(Set<IpdmsPrivilege> privileges) {

        for (Iterator<IpdmsPrivilege> iterator = privileges.iterator(); iterator
                .hasNext();) {
            IpdmsPrivilege organicaPrivilege = iterator.next();
            if (!(organicaPrivilege instanceof ColOrganicaFuncao))
                return;
        }

        this.getPermissoesColaborador().clear();

        for (Iterator<IpdmsPrivilege> iterator = privileges.iterator(); iterator
                .hasNext();) {
            ColOrganicaFuncao colOrganicaFuncao = (ColOrganicaFuncao) iterator
                    .next();
            getPermissoesColaborador().add(colOrganicaFuncao);
        }

    }

    /**
     * True only when the inherited content version, converted by NumberUtils.getInt, equals 1.
     */
    public boolean isVersioOne() {
        return NumberUtils.getInt(getVersaoConteudo()) == 1;
    }

    public Organica getOrganicaPrincipal() {
        return organicaPrincipal;
    }

    public void setOrganicaPrincipal(Organica organicaPrincipal) {
        this.organicaPrincipal = organicaPrincipal;
    }

    public PerguntaLoginGuichet getPergunta() {
        return pergunta;
    }

    public void setPergunta(PerguntaLoginGuichet pergunta) {
        this.pergunta = pergunta;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    @Override
    public String getTitulo() {
        return titulo;
    }

    @Override
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTipoEntidade() {
        return tipoEntidade;
    }

    public void setTipoEntidade(String tipoEntidade) {
        this.tipoEntidade = tipoEntidade;
    }

    public String getLocalidadeCP() {
        return localidadeCP;
    }

    public void setLocalidadeCP(String localidadeCP) {
        this.localidadeCP = localidadeCP;
    }

    public String getContactoPref() {
        return contactoPref;
    }

    public void setContactoPref(String contactoPref) {
        this.contactoPref = contactoPref;
    }

    public String getExternalUUID() {
        return externalUUID;
    }

    public void setExternalUUID(String externalUUID) {
        this.externalUUID = externalUUID;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public Calendar getChanged() {
        return changed;
    }

    @Override
    public void setChanged(Calendar changed) {
        this.changed = changed;
    }

    /**
     * Orders by titulo alone, so two records with the same title compare as 0 even when equals,
     * which uses the superclass identity, says they differ.
     */
    @Override
    public int compareTo(ColaboradorInfo o) {
        return getTitulo().compareTo(o.getTitulo());
    }

    /**
     * Rejects anything that is not a ColaboradorInfo before delegating to Colaborador's equals.
     * hashCode below keeps the superclass value so it stays consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ColaboradorInfo) {
            return super.equals(obj);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Prints a fixed subset of fields. numeroFiscal appears under the label nif and contactoPref
     * under contactoPreferencial, while fields such as resposta, unlockCode and the permission set
     * are left out.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", getId())
                .append("uuid", uuid)
                .append("changed", changed)
                .append("dataNascimento", dataNascimento)
                .append("numeroBi", numeroBi)
                .append("nif", numeroFiscal)
                .append("tipo", tipo)
                .append("titulo", titulo)
                .append("tipoEntidade", tipoEntidade)
                .append("contactoPreferencial", contactoPref)
                .append("externalUUID", externalUUID).toString();
    }

    /**
     * Reports whether markChangedSet has been called on this instance since it was created or
     * deserialised.
     */
    @Override
    public boolean isChangedSet() {
        return markedChanged;
    }

    @Override
    public void markChangedSet() {
        this.markedChanged = true;
    }

    public int getLoginFailCount() {
        return loginFailCount;
    }

    public void setLoginFailCount(int loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public String getSignatureFilename() {
        return signatureFilename;
    }

    public void setSignatureFilename(String signatureFilename) {
        this.signatureFilename = signatureFilename;
    }

    public String getDesignacaoEntidade() {
        return designacaoEntidade;
    }

    public void setDesignacaoEntidade(String designacaoEntidade) {
        this.designacaoEntidade = designacaoEntidade;
    }

    public String getNifEntidade() {
        return nifEntidade;
    }

    public void setNifEntidade(String nifEntidade) {
        this.nifEntidade = nifEntidade;
    }

    public Entidade getEntidadeAssociada() {
        return entidadeAssociada;
    }

    public void setEntidadeAssociada(Entidade entidadeAssociada) {
        this.entidadeAssociada = entidadeAssociada;
    }

    public Boolean getValido() {
        return valido;
    }

    public void setValido(Boolean valido) {
        this.valido = valido;
    }

    /**
     * True when signatureFilename is neither null nor empty. A name made only of whitespace still
     * counts as a file.
     */
    @Override
    public boolean hasPhysicalFile() {
        return StringUtils.isNotEmpty(this.getSignatureFilename());
    }

    public boolean isOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

    public boolean isOrderByNotifDate() {
        return orderByNotifDate;
    }

    public void setOrderByNotifDate(boolean orderByNotifDate) {
        this.orderByNotifDate = orderByNotifDate;
    }

    public Set<ColaboradorInfo> getColaboradoresDelegados() {
        return colaboradoresDelegados;
    }

    public void setColaboradoresDelegados(
            Set<ColaboradorInfo> colaboradoresDelegados) {
        this.colaboradoresDelegados = colaboradoresDelegados;
    }

    /**
     * Creates the HashSet on first use. A delegate already present by equals is not added a second
     * time.
     */
    public void addColaboradorDelegado(ColaboradorInfo delegado) {
        if (colaboradoresDelegados == null)
            this.colaboradoresDelegados = new HashSet<ColaboradorInfo>();
        this.colaboradoresDelegados.add(delegado);
    }

	public String getFuncaoPrincipal() {
		return funcaoPrincipal;
	}

	public void setFuncaoPrincipal(String funcaoPrincipal) {
		this.funcaoPrincipal = funcaoPrincipal;
	}

	/**
	 * Groups are omitted from XML export, so an imported copy has this as null unless it is set
	 * afterwards.
	 */
	public Set<Grupo> getGrupos() {
		return grupos;
	}

	public void setGrupos(Set<Grupo> grupos) {
		this.grupos = grupos;
	}
    
}

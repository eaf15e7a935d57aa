package com.ixberex.ipdms.persistence.content;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.conteudo.Perfil;
import com.ixberex.kcms.conteudo.PerfilOper;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;
import com.ixberex.kcms.datablock.contentextensions.ContentExtensionInterface;
import com.ixberex.util.BooleanUtils;

/**
 * Classe utilizada para delegar as operações de criação/edicao de conteudo. 
 * Cada tipo de conteudo  necessita do seu comportamento para sua criacao e 
 *  interacao com o banco de dados.
 * 
 *
 */
public class ContentManager {

	
	/**
	 * Obtem managedConteudo da base a partir de uma versao registrada no banco de dados..
	 * 
	 * @param codConteudo
	 * @param versaoConteudo
	 * @return
	 */
	public static ContentManager valueOf(final int codConteudo, final int versaoConteudo) {
		
		
		// The constructor leaves conteudo null both when the version does not exist and when the
		// current user may not read it, so both cases surface as ContentNotFoundException.
		final ContentManager contentManager = new ContentManager(codConteudo, versaoConteudo); 
		
		if (contentManager.getConteudo() == null){
			throw new ContentNotFoundException( codConteudo, versaoConteudo );
		}
		
		return contentManager;
	}
	
	/**
	 * Obtem managedConteudo do UI que possua  um tipo de conteudo desejado
	 * e um conteúdo obtido (original) da base que possuam  o mesmo  codigo.
	 * 
	 * @param tipoConteudo
	 * @param conteudo
	 * @return
	 */
	public static ContentManager valueOf( final TipoConteudo tipoConteudo, final Conteudo conteudo) {
		
		if (tipoConteudo == null){
			throw new NullPointerException("Object Content Type is null.");
		}	
		if (conteudo == null){
			throw new NullPointerException("Object Conteudo is null.");
		}		
		
		return new ContentManager(tipoConteudo, conteudo);
	}
	
	
	/**
	 * Retorna um managedConteudo novo de um tipo de conteudo.
	 * 
	 * @param tipoConteudo
	 * @return
	 */
	public static ContentManager valueOf( final TipoConteudo tipoConteudo) {

		if (tipoConteudo == null){
			throw new NullPointerException("Object Content Type is null.");
		}			
		
		return new ContentManager(tipoConteudo);
	}
	
	private Conteudo conteudo;
	
	private boolean contentInterfaceLoaded = false;
	private ContentExtensionInterface contentInterface;
	
	private ContentManager(final int codConteudo, final int versaoConteudo) {	
		loadConteudo(codConteudo, versaoConteudo);
	}
	
	private ContentManager(final TipoConteudo tipoConteudo, final Conteudo conteudo ) {		
		
		create(tipoConteudo, conteudo);
		
	}
	
	private ContentManager( final TipoConteudo tipoConteudo) {
		
		create(tipoConteudo);
	}
	
	public Conteudo getConteudo(){
		return this.conteudo;
	}	
	
	@Deprecated
	public void save(){
		final IIpdmsSessionContext context = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
		final int currentUser = context.getCurrentUserLogged();

		RepositoryFactory.getConteudoRepository().saveLegacyConteudo( getConteudo(), currentUser);
	}
	
	
	
	/*******
	 * CONTENT EXTENSION METHODS 
	 */
	
	public ContentExtensionInterface getContentInterface(){
		if( !this.contentInterfaceLoaded ){
			loadContentInterface();
		}
		return this.contentInterface;
	}
	
	
	
	private void loadConteudo(final int codConteudo,final int versaoConteudo){	
		Conteudo conteudo =  RepositoryFactory.getConteudoRepository().getConteudoVersao(codConteudo, versaoConteudo);
		
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		ColaboradorInfo col = RepositoryFactory.getColaboradorRepository().getLatest(currentUser);
		// Read is allowed if any one check passes: internal superuser ("I"), a content profile
		// granting "R", or the user being the creator.
		boolean checkSUI = BooleanUtils.getBoolean(col.getSuperuser()) && "I".equals(col.getInterno());
		Perfil[] perfil = PerfilOper.getInstance().decomposeProfile(col.getPerfilConteudo());
		boolean checkProfile = conteudo != null && PerfilOper.getInstance().checkProfile(perfil, conteudo.getPerfilConteudo(), "R");
		// Guarded against null so a missing version falls through to the not-found path instead of
		// failing here.
		boolean checkCodUser = conteudo != null && col.equals(conteudo.getCreator());
		if (!checkSUI && !checkProfile && !checkCodUser)
			conteudo = null;
		
			
		// Only assigned when readable; otherwise the field stays null, which valueOf reports as
		// not found.
		if( conteudo != null ){	
			this.conteudo = conteudo;		
		}
		
	}
	
	/**
	 * The extension must be resolved before createConteudo, because createConteudo asks it to
	 * build the typed blank Conteudo.
	 */
	private void create(final TipoConteudo tipoConteudo)  {
		
		if( tipoConteudo.getClasseSuporte() != null 
				&& !tipoConteudo.getClasseSuporte().equals("") ){
			
			try {
				this.contentInterface = (ContentExtensionInterface)Class.forName( tipoConteudo.getClasseSuporte() ).newInstance();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		// Marked loaded before createConteudo so getContentInterface does not call
		// loadContentInterface, which needs a Conteudo that does not exist yet.
		this.contentInterfaceLoaded = true;
		
		// create blank subclass of Conteudo
		final Conteudo conteudo =  createConteudo( tipoConteudo);
	
		// setup from correct tipoConteudo
		conteudo.setTipoConteudo( tipoConteudo );
		conteudo.setPerfilConteudo( tipoConteudo.getPerfilConteudo() );
		
		//define the usuario atual logado como criador do item
		final int id = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		final ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(id);
		conteudo.setCodEmpresa( colaborador.getCodEmpresa() );
		conteudo.setCreator( colaborador );
		
		this.conteudo = conteudo;
				
	}
	
	
	
	/**
	 * The caller supplies the Conteudo subclass, so the extension is left unloaded and is resolved
	 * lazily on first getContentInterface call.
	 */
	private void create(final TipoConteudo tipoConteudo, final Conteudo conteudoSubClass)  {
		

		// Creator and company come from the latest record of the logged-in user, overwriting
		// whatever the supplied object held.
		this.contentInterfaceLoaded = false;
		
		// setup from correct tipoConteudo
		conteudoSubClass.setTipoConteudo( tipoConteudo );
		conteudoSubClass.setPerfilConteudo( tipoConteudo.getPerfilConteudo() );
		
		//define the usuario atual logado como criador do item
		final int id = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		final ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(id);
		conteudoSubClass.setCodEmpresa( colaborador.getCodEmpresa() );	
		conteudoSubClass.setCreator( colaborador );
				
		this.conteudo = conteudoSubClass;
				
	}
	
	/**
	 * With no extension class configured a plain Conteudo is returned.
	 */
	private Conteudo createConteudo( final TipoConteudo tc) {
		
		final ContentExtensionInterface ifaceExt = getContentInterface();
				
		// create a blank subclassed  Conteudo 
		if( ifaceExt != null){		
			return ifaceExt.create(tc);			
		}
		
		return new Conteudo();		
			
	}
	
	/**
	 * Needs conteudo already set, since both the type and the number/version to load come from it;
	 * the version is narrowed to short.
	 */
	private void loadContentInterface() {
		
		// load the content extension of this content type
		if( getTipoConteudo().getClasseSuporte() != null 
				&& !getTipoConteudo().getClasseSuporte().equals("") ){
			
			try {
				this.contentInterface = (ContentExtensionInterface)Class.forName( getTipoConteudo().getClasseSuporte() ).newInstance();
				this.contentInterface.load(getConteudo().getNumeroConteudo(), getConteudo().getVersaoConteudo().shortValue());
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		// Set even when no extension class is configured, so a null interface is cached and not
		// looked up again.
		this.contentInterfaceLoaded = true;
	}
	
	private TipoConteudo getTipoConteudo(){
		return getConteudo().getTipoConteudo();
	}
	
	
}

/*
 * Holds one user's login state for a web session. checkSetGeneralUser looks up a collaborator by
 * login and checks the password unless a bypass value is given. On success it loads the decomposed
 * profiles and stores this object in the HTTP session under USER_PRINCIPAL_KEY. ValidateUser tries
 * the given credentials first; if they fail, it falls back to setInternetUser, which logs in as
 * the collaborator named by the INTERUSER config entry and then marks the session as a not-logged
 * internet user. Most getters read from the collaborator, so they need a successful
 * checkSetGeneralUser first.
 */
package com.ixberex.kcms.userinfo;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.conteudo.Perfil;
import com.ixberex.kcms.conteudo.PerfilOper;
import com.ixberex.kcms.data.estrutura.Colaborador;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.security.KCMSPrincipal;
import com.ixberex.util.BooleanUtils;
import com.ixberex.util.StringsUtils;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CSessionInfo implements Serializable, KCMSPrincipal {
	private static final Log LOG = LogFactory.getLog(CSessionInfo.class);

	public static String USER_PRINCIPAL_KEY = "com.ixberex.kcms.userprincipal"; 
	
	private static final long serialVersionUID = 1L;

    
    private String mUserName = "";
	private String mDocPath = null;

    private Perfil[] mPerfil = null;
	private Colaborador mColaborador = null;
    private boolean mUserLogged = false;
    /**
     * Starts true, so a fresh instance counts as an internet user until a credential check
     * succeeds.
     */
    private boolean mInternet = true;
    
    private String mDefaultLanguage=null;
    private String mUserLanguage=null;
    private String mCurrentLanguage=null;
    private String mEditLanguage = null;
    
    
    
// funcoes publicas

    public boolean ValidateUser(String User,String Password, String bypass, HttpServletRequest getRequest, int CodEmpresa){
        // The docs path is set before credentials are checked, so it holds a value even when login
        // fails and the internet fallback runs.
        setDocPath(findDocsRoot(getRequest.getSession().getServletContext(
                ).getRealPath("/docs")));

        //primeiro ve se e o usuario interno
        if (checkSetGeneralUser(User, CodEmpresa, Password, bypass, getRequest)) return true;

        //senao define como usuario de internet
        setInternetUser(getRequest, CodEmpresa);
        // Returns false even though the session now holds the internet user's state.
        return false;
    }

    public void setInternetUser(HttpServletRequest getRequest, int CodEmpresa) {
        // A company code of zero or less is replaced by the session's "codempresa" attribute;
        // NumberUtils.toInt yields 0 when that attribute is missing or not numeric.
        if ((CodEmpresa <= 0)) CodEmpresa = NumberUtils.toInt((String)getRequest.getSession().getAttribute("codempresa"));
    	
    	if (getRequest != null) setDocPath(findDocsRoot(getRequest.getSession().getServletContext().getRealPath("/docs")));
        final int internaluser = RepositoryFactory.getConfigEntryRepository().getInt(CodEmpresa, "INTERUSER");
        final ColaboradorInfo pi = RepositoryFactory.getColaboradorRepository().getLatest(internaluser);
        if (pi == null) throw new IllegalStateException("N\u00e3o foi encontrado o colaborador com entrada de configuracao: INTERUSER");
        // The non-null bypass skips the password comparison, and the boolean result is ignored.
        checkSetGeneralUser(pi.getLogin(), CodEmpresa, "", "bypass", getRequest);
        // checkSetGeneralUser set this flag to true on success; clearing it here keeps the
        // internet user counted as not logged in.
        mUserLogged = false;
        setInternet(true);
    }
    
    public boolean checkSetGeneralUser (String User, int CodEmpresa, String Password, String bypass, HttpServletRequest getRequest) {
        // The company is set on the context before the lookup, whether or not the login then
        // succeeds.
        KCMSContext.setEmpresa(CodEmpresa);

        ColaboradorInfo cob = RepositoryFactory.getColaboradorRepository().getByLogin(User);

        boolean ok = false;
        if (getRequest != null) setDocPath(findDocsRoot(getRequest.getSession().getServletContext().getRealPath("/docs")));
        // Any non-null bypass, even an empty string, skips the password check; otherwise both
        // passwords go through StringsUtils.toStr before equals. On failure no user fields change.
        if (cob != null && (bypass != null || StringsUtils.toStr(Password).equals(StringsUtils.toStr(cob.getPassword())))){
	            mUserName = cob.getTitulo();
	
	            setColaborador(cob);
	            setInternet(false);
	
	            setPerfil(PerfilOper.getInstance().decomposeProfile(cob.getPerfilConteudo()));
	
	        	// Stores this object in the session under USER_PRINCIPAL_KEY.
	        	if (getRequest != null) setLog(getRequest,this);
	            
	            mUserLogged = true;
	            ok = true;
        }
        return ok;
    }

    
    
    @Deprecated
    public static boolean getUserLogged(HttpServletRequest getRequest) {
    	CSessionInfo log = (CSessionInfo) KCMSContext.getCurrentUser();
        return log.getUserLogged();
    }
    
    public static CSessionInfo setLog(HttpServletRequest request,CSessionInfo log) {
        // A null argument is replaced by a fresh instance that is not logged in and counts as
        // internet; the stored instance is returned.
        if (log == null) log = new CSessionInfo();
        request.getSession().setAttribute(USER_PRINCIPAL_KEY,log);
        return log;
    }
    
    public static boolean checkSuperUser(HttpServletRequest request) {
    	CSessionInfo log = (CSessionInfo) KCMSContext.getCurrentUser();
        // Yields false when there is no current user rather than reading a null collaborator.
        if (log == null) return false;
        return log.isSuperUser();
    }

    public String getUser(){
        return mColaborador.getLogin();
    }
    
    public String getUserName(){
        return mUserName;
    }

    public String getUserFax(){
        return mColaborador.getFaxutilizador();
    }
    
    public String getUserTelefone(){
        return mColaborador.getTelefoneutilizador();
    }

    public String getUserEmail(){
        return mColaborador.getEmail();
    }

    @Override
    public int getCodEmpresa(){
        return mColaborador.getCodEmpresa();
    }

    public int getCodUtilizador(){
        return mColaborador.getNumeroConteudo();
    }

    @Override
    public Perfil[] getPerfil() {
        return mPerfil;
    }
    private void setPerfil(Perfil[] perfil) {
        this.mPerfil = perfil;
    }


    public Colaborador getColaborador(){
        return mColaborador;
    }

    private void setColaborador(Colaborador colaborador) {
        this.mColaborador = colaborador;
    }

    
    public boolean isSuperUser(){
        // The superuser flag comes from the collaborator record and is converted by
        // BooleanUtils.getBoolean.
        return BooleanUtils.getBoolean(mColaborador.getSuperuser());
    }

    public boolean getUserLogged(){
        return mUserLogged;
    }

    public boolean getInternet(){
        return mInternet;
    }
    private void setInternet(boolean internet) {
        this.mInternet = internet;
    }
    
    public boolean isInterno(){
    	// Only the exact value "I" counts as internal; null or any other value yields false.
    	return "I".equals(mColaborador.getInterno());
    }

    public String getCurrentLanguage() {
        return mCurrentLanguage;
    }

    public String getDefaultLanguage() {
        return mDefaultLanguage;
    }

    public String getEditLanguage() {
        return mEditLanguage;
    }

    public String getUserLanguage() {
        return mUserLanguage;
    }

    public void setEditLanguage(String string) {
        mEditLanguage = string;
    }
    
    public String getDocPath() {
        return mDocPath;
    }
    
    private void setDocPath(String string) {
        this.mDocPath = string;
    }

    
    @Override
    public String getName() {
        return getColaborador().getLogin();
    }

    private String findDocsRoot(String defaultDocPath) {
        // A missing or empty DOCS_ROOT entry falls back to the servlet's real path for "/docs".
        String docsRoot = RepositoryFactory.getConfigEntryRepository().getString("DOCS_ROOT");
        if (StringUtils.isEmpty(docsRoot)) docsRoot = defaultDocPath;
        
        File file = new File(docsRoot);
        // A missing directory is created, including parents. An existing non-directory is only
        // logged, and its path is still returned.
        if (!file.exists()) file.mkdirs();
        else if (!file.isDirectory()) LOG.warn("Docs Root isn't a directory:"+docsRoot);
        
        return docsRoot;
    }
	
}

/*
 * Resolves which file a download request should send for entities that keep several versioned
 * contents. getDownloadFile reads the nc and vc parameters and an optional tmpfile name. A
 * non-empty tmpfile takes precedence and is served from the file manager's temporary area.
 * Otherwise the content is looked up by number and version, passed through checkAccessPermission,
 * and its stored file returned. Subclasses supply the entity type that picks the file manager,
 * plus the latest and by-version lookups.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.comum.exception.DownloadAccessDeniedException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Get a file for an object that have multiple conteudos
 */
public abstract class AbstractGetConteudoFileAction extends DownloadAction {

    protected static final String NC_REQUEST = "nc";
    protected static final String VC_REQUEST = "vc";
    private static final String TMPFILE_REQUEST = "tmpfile";

    @Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

    	int nc = getNcFromRequest(request);
    	int vc = getVcFromRequest(request);
        String tmpfile = request.getParameter(TMPFILE_REQUEST);

        // A missing or unparsable nc reads as 0, so a request with neither a number nor a tmpfile
        // is rejected here.
        if (nc == 0 && StringUtils.isEmpty(tmpfile)){
            throw new NullableFieldFromRequestException(NC_REQUEST, "nc and tmpfile are empty");
        }

        if (StringUtils.isNotEmpty(tmpfile)) {
            // Refuses names that could reach outside the temporary area, such as "../x" or "a/b".
            if (!isPlainFileName(tmpfile)) {
                throw new IllegalArgumentException("tmpfile has invalid value: " + tmpfile);
            }
            return getFileManager().getTmpFile(tmpfile);
        } else {
            IEntityWithFile entity = getConteudo(nc, vc);
            // The access hook runs only on this branch; tmpfile downloads are not checked.
            checkAccessPermission(entity);

            return getFileManager().getFile(entity);
        }
	}

    /**
     * Empty by default, so any resolved content is served; subclasses throw
     * DownloadAccessDeniedException to refuse.
     */
    protected void checkAccessPermission(IEntityWithFile entity) throws DownloadAccessDeniedException{

    }

    /**
     * True only for a bare name that equals its own last path element, has no slash or backslash,
     * and is not "." or "..". For example, "report.pdf" passes and "../report.pdf" fails.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && name.indexOf('/') < 0
                && name.indexOf('\\') < 0 && !".".equals(name) && !"..".equals(name);
    }

    protected int getNcFromRequest(HttpServletRequest request) {
        return NumberUtils.toInt(request.getParameter(NC_REQUEST));
    }
    
    protected int getVcFromRequest(HttpServletRequest request) {
    	// A missing or unparsable vc reads as -1, which getConteudo takes as a request for the
    	// latest version.
    	return NumberUtils.toInt(request.getParameter(VC_REQUEST), -1);
    }

    protected IFileManager getFileManager(){
        return FileManagerFactory.get(getType());
    }

    protected abstract Class<? extends IEntityWithFile> getType();

    /**
     * Only -1 selects the latest content; any other value, including 0, is looked up as that exact
     * version.
     */
    protected IEntityWithFile getConteudo(int nc, int vc) {
        if (vc == -1)
            return getLatestConteudo(nc);
        else
            return getConteudoByVersion(nc, vc);
    }

    protected abstract IEntityWithFile getConteudoByVersion(int nc, int vc);

    protected abstract IEntityWithFile getLatestConteudo(int nc);
    

}

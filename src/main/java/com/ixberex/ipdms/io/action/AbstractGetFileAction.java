/*
 * Picks the file a download request should send for entities identified by a single numeric id. A
 * positive id loads the entity through the subclass's getInstance and returns its file from the
 * file manager chosen by getType. Otherwise, the tmpfile parameter names a file in that manager's
 * temporary area.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public abstract class AbstractGetFileAction extends DownloadAction {

	private static final String ID_REQUEST = "id";
	private static final String TMPFILE_REQUEST = "tmpfile";
	

	@Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// A missing or unparsable id reads as 0.
		long id = NumberUtils.toLong(request.getParameter(ID_REQUEST));
		String tmpfile = request.getParameter(TMPFILE_REQUEST);
		
		if (id == 0L && StringUtils.isEmpty(tmpfile)){
			throw new NullableFieldFromRequestException(ID_REQUEST, "id and tmpfile are empty");
		}
			
		// A positive id takes precedence when a tmpfile is also sent.
		if (id > 0) {
			return getFileManager().getFile(getInstance(id));
		} else{
			// Names with separators or dot segments, such as "..", are refused before reaching the
			// file manager.
			if (StringUtils.isNotEmpty(tmpfile) && !isPlainFileName(tmpfile)) {
				throw new IllegalArgumentException("tmpfile has invalid value: " + tmpfile);
			}
			return getFileManager().getTmpFile(tmpfile);
		}

		
	}

	private static boolean isPlainFileName(String name) {
		return name.equals(new File(name).getName()) && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0 && !".".equals(name) && !"..".equals(name);
	}
	
	protected IFileManager getFileManager(){
		return FileManagerFactory.get(getType());
	}
	
	protected abstract Class<? extends IEntityWithFile> getType();
	protected abstract IEntityWithFile getInstance(long id);

}

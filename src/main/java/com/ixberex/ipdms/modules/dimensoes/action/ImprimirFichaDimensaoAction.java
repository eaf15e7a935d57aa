/*
 * Streams a previously generated dimension sheet to the browser as a download, taking the file
 * from the "path" request parameter. The path is accepted only when it resolves inside the
 * configured download directory. Any other path fails the request with FileNotFoundException.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.ipdms.utils.ResponseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

@SecureModule(moduleQName = "dimensoes")
public class ImprimirFichaDimensaoAction extends DownloadAction
{
    /**
     * Método do DownloadAction que devolve o ficheiro indicado no pedido para download.
     */
    @Override
    protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String path = request.getParameter("path");

        File file = new File(path);

        File downloadDir = new File(PropertiesLocator.getInstance().getDimensaoPrintProperties().getDownloadPath() + "/");
        if (!isInsideDirectory(downloadDir, file))
        {
            throw new FileNotFoundException(file.getName());
        }
        
        setContentDisposition(response, file, FilenameUtils.getBaseName(file.getName()));

        return new FileStreamInfo(ResponseUtils.getContentType(file), file);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a trailing
     * separator so that only real children match. For example, with directory /data/dl,
     * /data/dl/a.pdf passes, but /data/dl2/a.pdf and /data/dl/../x.pdf do not.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator))
        {
            directoryPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * The download name is rebuilt from the base name and the file's own extension. For example,
     * "FichaDimensao-X-d.pdf" gives base "FichaDimensao-X-d" and extension "pdf".
     */
    private void setContentDisposition(HttpServletResponse response, File file, String fileName)
    {
        String filename = com.ixberex.ipdms.io.util.FilenameUtils.getFilename(fileName, FilenameUtils.getExtension(file.getName()));

        ResponseUtils.setDownloadedFileName(response, filename);
    }
}

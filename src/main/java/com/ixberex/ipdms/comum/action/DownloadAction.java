/*
 * Sends a file chosen by a subclass as a download. getStreamInfo gets the file from
 * getDownloadFile and sets the download name and content length on the response through
 * ResponseUtils. It then returns a FileStreamInfo whose content type is derived from the file, and
 * the Struts DownloadAction base streams that to the client.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.integration.spring.web.SpringDownloadAction;
import com.ixberex.ipdms.utils.ResponseUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public abstract class DownloadAction extends SpringDownloadAction
{
    protected org.apache.struts.actions.DownloadAction.StreamInfo getStreamInfo( ActionMapping mapping, ActionForm form,
                                                                                 HttpServletRequest request,
                                                                                 HttpServletResponse response )
        throws Exception
    {

        // Headers are set before the stream info is returned, so they are in place before any body
        // is written.
        File downloadFile = getDownloadFile( request, response );
        ResponseUtils.setDownloadedFileName( response, getDownloadFilename( downloadFile ) );
        ResponseUtils.setDownloadedFileContentLength( response, downloadFile.length() );
        return new org.apache.struts.actions.DownloadAction.FileStreamInfo( ResponseUtils.getContentType( downloadFile ),
            downloadFile );
    }

    protected abstract File getDownloadFile( HttpServletRequest request, HttpServletResponse response )
        throws Exception;

    /**
     * Override to send a name other than the file's own name on disk.
     */
    protected String getDownloadFilename( File file )
    {
        return file.getName();
    }
}

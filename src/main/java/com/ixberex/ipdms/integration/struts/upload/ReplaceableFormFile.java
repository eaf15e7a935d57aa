package com.ixberex.ipdms.integration.struts.upload;

import java.io.File;

/**
 * A form file that can remove itself from the web container and can be replaced by another physical file
 */
public interface ReplaceableFormFile extends ValidatableFormFile {

    /**
     * Replace the wrapped physical file with a new one
     * Warning: doing this can invalidate the {@link ReplaceableFormFile} object - it should not be used after.
     * @param inputfile
     * @throws Exception
     */
    public void replaceWithFile(File inputfile) throws Exception;
}

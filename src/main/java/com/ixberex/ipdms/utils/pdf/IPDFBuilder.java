package com.ixberex.ipdms.utils.pdf;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fills a PDF form template from a bean or a dynamic form and writes the result out.
 */
public interface IPDFBuilder {

    /**
     * Renderiza o pdf com o nome de arquivo especificado.
     * 
     * @param destinationFile
     * @param flatten
     *            indica se ao gerar o pdf o arquivo resultante nao devera possuir as camadas usadas para o preenchmento
     *            dos dados (para impressao por exemplo isto evita a mescla dos dados com este layer)
     * @throws IOException
     */
    public abstract void render(String destinationFile, boolean flatten) throws IOException;

    /**
     * Renderiza o pdf no outputstream especificado.
     * 
     * @param out
     * @param flatten
     *            indica se ao gerar o pdf o arquivo resultante nao devera possuir as camadas usadas para o preenchmento
     *            dos dados (para impressao por exemplo isto evita a mescla dos dados com este layer)
     * @throws IOException
     */
    public abstract void render(OutputStream out, boolean flatten) throws IOException;

    /**
     * Field names of the form are read as bean property paths on the given object.
     */
    public abstract void fillWith(Object pojo);

    public abstract void fillWith(IDynamicFormInstance dynamicForm);

    /**
     * Removes the page from the pdf.
     * 
     * @param pageNumber
     *            number of page. The first page have number 1
     * @throws ArrayIndexOutOfBoundsException
     *             if the page doesnt exist
     */
    void removePage(int pageNumber) throws ArrayIndexOutOfBoundsException;
}

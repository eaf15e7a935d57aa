package com.ixberex.ipdms.modules.entidade.formbean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * bean utilizado para passar parametros ao forms usados em popups
 */
public class PopupParams implements Serializable {

    /**
     * A bean used to carry request parameters to forms opened as popups.
     */
    private static final long serialVersionUID = 6489776713568496700L;

    /**
     * The map is exposed live by getParams, so callers can change it directly.
     */
    private Map<String, String> params = new HashMap<String,String>();

    /** o nome da janela popup **/
    private String windowName;

    public PopupParams() {
        super();
    }

    /**
     * @return Returns the windowName.
     */
    public String getWindowName() {
        return windowName;
    }

    /**
     * @param windowName The windowName to set.
     */
    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    /**
     * @return Returns the params.
     */
    public Map<String, String> getParams() {
        // Returns the internal map, not a copy; a change through it alters this bean.
        return params;
    }

    /**
     * adiciona um parametro com o valor que tiver no request
     *
     * @param paramName nome do parametro
     * @param request request http
     */
    public void addParam(String paramName, HttpServletRequest request) {
        // adicionar sempre mesmo que esteja a null (fazer override do parametro)
        this.params.put(paramName, request.getParameter(paramName));
    }
}

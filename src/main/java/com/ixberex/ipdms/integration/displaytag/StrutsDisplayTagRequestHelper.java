/*
 * Serves as both the displaytag factory and the helper it returns. getRequestHelperInstance stores
 * the page context and request, and must run before the other methods, which read those fields.
 * getHref builds paging links from the current Struts action URL and the request parameters, with
 * each value URL-encoded as ISO-8859-1 and search left out.
 */
package com.ixberex.ipdms.integration.displaytag;

import com.ixberex.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.taglib.TagUtils;
import org.displaytag.util.DefaultHref;
import org.displaytag.util.Href;
import org.displaytag.util.RequestHelper;
import org.displaytag.util.RequestHelperFactory;

public class StrutsDisplayTagRequestHelper implements RequestHelperFactory, RequestHelper {

	private static final Log log = LogFactory.getLog(StrutsDisplayTagRequestHelper.class);

	private PageContext pageContext;
	private HttpServletRequest request;

	/**
	 * Each call overwrites both fields and returns this same object rather than a new helper.
	 */
	public RequestHelper getRequestHelperInstance(PageContext pageContext) {
		this.pageContext = pageContext;
		this.request = (HttpServletRequest) pageContext.getRequest();
		return this;
	}

	/**
	 * @see org.displaytag.util.RequestHelper#getHref()
	 */
	public Href getHref() {

		// get action mapping
		ActionMapping config = (ActionMapping) pageContext.findAttribute("org.apache.struts.action.mapping.instance");

		// The mapping is looked up under the Struts mapping attribute name; if that attribute is
		// absent, config is null and this line throws NullPointerException.
		String url = TagUtils.getInstance().getActionMappingURL(config.getPath(), pageContext);

		// prepare result
		Href href = new DefaultHref(url);

		// add parameters
		Map<String, String[]> paramsToAdd = new HashMap<String, String[]>(getParameterMap());
		// Links built from this href never carry a search parameter.
		paramsToAdd.remove("search");
		href.addParameterMap(paramsToAdd);
		return href;
	}

	/**
	 * @see org.displaytag.util.RequestHelper#getParameter(java.lang.String)
	 */
	public String getParameter(String name) {

		try {
			return (request.getParameter(name) == null ? null : EncodingUtils.encodeURL(request.getParameter(name)));
		} catch (UnsupportedEncodingException e) {
			log.error("Problems encoding the request parameter " + name, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see org.displaytag.util.RequestHelper#getIntParameter(java.lang.String)
	 */
	public Integer getIntParameter(String name) {
		// The raw value is used without encoding, and a non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		return (request.getParameter(name) != null ? Integer.valueOf(request.getParameter(name)) : null);
	}

	/**
	 * @see org.displaytag.util.RequestHelper#getParameterMap()
	 */
	public Map<String, String[]> getParameterMap() {

		// Copies the request map so that the encoded arrays can be written back without changing
		// the request's own map.
		Map<String, String[]> parameterMap = new HashMap<String, String[]>(request.getParameterMap());

		for (Iterator<Map.Entry<String, String[]>> iterator = parameterMap.entrySet().iterator(); iterator.hasNext();) {
			
			Map.Entry<String, String[]> entry = iterator.next();
			String[] values = entry.getValue();
			int length = ArrayUtils.getLength(values);
			
			String[] encodedValues = new String[length];
			for (int i = 0; i < length; i++) {
				String encodedValue = null;
				try {
					encodedValue = URLEncoder.encode(values[i], "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					log.error("Error encoding value " + values[i], e);
					throw new RuntimeException(e);
				}
				encodedValues[i] = encodedValue;
			}
			
			// The entry replaces the value of a key that already exists, which is not a structural
			// change, so the iterator stays valid.
			parameterMap.put(entry.getKey(), encodedValues);
			
		}

		return parameterMap;
	}
}

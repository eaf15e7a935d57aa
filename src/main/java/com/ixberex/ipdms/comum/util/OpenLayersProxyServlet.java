/*
 * Relays GET and POST requests from the map client to an address carried in the query string and
 * copies the reply body back to the client. doProxy shows a usage page when there is no query
 * string. Otherwise it rebuilds the target address with parseQueryString and allows it only if
 * isGeographicService matches a stored service. It then streams any request body out with
 * sendBytes before reading the reply with receiveBytes.
 */
package com.ixberex.ipdms.comum.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class OpenLayersProxyServlet extends HttpServlet {

	private static final long serialVersionUID = 4135480848644162632L;

	private static final String CONTENT_TYPE = "Content-Type";

	private String parseQueryString(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String queryString = request.getQueryString();
		// Se houver um URL embutido na query string, usa-se apenas a parte a partir de "http".
		if (queryString.lastIndexOf("http") > 0) {
			// lastIndexOf takes the last occurrence, so "a=1&url=http%3A%2F%2Fh%2Fwms" becomes
			// "http%3A%2F%2Fh%2Fwms"; a query that starts with "http" skips this branch.
			queryString = queryString.substring(queryString.lastIndexOf("http"));
			queryString = URLDecoder.decode(queryString, "UTF-8");
		}
		// On the trimmed path this is the second decode.
		queryString = URLDecoder.decode(queryString, "UTF-8");
		if (queryString.indexOf("?")  < 0) {
			queryString = queryString.replaceFirst("&", "?");
		}
		// Angle brackets left by decoding are re-encoded as %3C and %3E.
		queryString = queryString.replace("<", URLEncoder.encode("<", "UTF-8"));
		queryString = queryString.replace(">", URLEncoder.encode(">", "UTF-8"));
		return queryString;
	}

	private void sendBytes(HttpServletRequest request, HttpServletResponse response, HttpURLConnection con)
			throws ServletException, IOException {
		InputStream istream = request.getInputStream();
		con.setDoInput(true);
		con.setDoOutput(true);
		// The client's Content-Type goes with the relayed body.
		con.setRequestProperty(CONTENT_TYPE, request.getHeader(CONTENT_TYPE));
		OutputStream os = con.getOutputStream();
		int length = request.getContentLength();
		// The buffer is sized to the declared body length; doProxy calls this only when that
		// length is above zero.
		byte[] bytes = new byte[length];
		int bytesRead = 0;
		while ((bytesRead = istream.read(bytes, 0, length)) > 0) {
			os.write(bytes, 0, bytesRead);
		}
		os.flush();
		os.close();
	}

	private void receiveBytes(HttpServletRequest request, HttpServletResponse response, HttpURLConnection con)
			throws ServletException, IOException {
		OutputStream ostream = response.getOutputStream();
		InputStream in = con.getInputStream();
		// The reply is copied in chunks of up to 5000 bytes until the upstream stream ends.
		int length = 5000;
		byte[] bytes = new byte[length];
		int bytesRead = 0;
		while ((bytesRead = in.read(bytes, 0, length)) > 0) {
			ostream.write(bytes, 0, bytesRead);
		}
	}

	private void doProxy(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		
		if (StringUtils.isEmpty(request.getQueryString())) {
			doUsage(request, response);
			return;
		}
		String targetUrl = parseQueryString(request, response);
		// A target that cannot be parsed throws MalformedURLException here.
		URL url = new URL(targetUrl);
		if (!isGeographicService(url)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		// Writing a body turns the connection into a POST, since HttpURLConnection sends output
		// that way.
		if (request.getContentLength() > 0) {
			sendBytes(request, response, con);
		}

		receiveBytes(request, response, con);

		con.disconnect();
	}

	/**
	 * The map fetches from its geographic services alone: the address must have the protocol, host
	 * and port of one of them.
	 */
	private boolean isGeographicService(URL url) throws MalformedURLException {
		for (GeographicService service : RepositoryFactory.getGeographicServiceRepository().getAll()) {
			URL serviceUrl = new URL(service.getUrl());
			if (serviceUrl.getProtocol().equals(url.getProtocol()) && serviceUrl.getHost().equalsIgnoreCase(url.getHost())
					&& serviceUrl.getPort() == url.getPort()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		doProxy(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		doProxy(request, response);
	}

	private void doUsage(HttpServletRequest request, HttpServletResponse response) 
			throws IOException {
		// Sent when the request has no query string.
		final String msg = "<h1>Warning</h1><br />Use this only with openLayers,<br />";
		response.getWriter().write(msg);
	}

}

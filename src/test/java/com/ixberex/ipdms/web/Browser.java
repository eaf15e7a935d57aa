/*
 * Drives the WebApp over real HTTP. open builds a connection to WebApp.url and adds the stored
 * cookies and headers to it. post and postMultipart write a body onto that connection. send reads
 * the status, keeps any Set-Cookie values and reads the body, then waits for WebApp.awaitHandled
 * before it returns a Page. The cookies live in the instance, so a login followed by a get on the
 * same Browser shares one session.
 */
package com.ixberex.ipdms.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * A browser of the web tests: its own session cookies, GET and POST (form or multipart) of a
 * page of {@link WebApp}, redirects not followed, the answer's text read.
 */
public class Browser {

	/**
	 * Keyed by cookie name: a later Set-Cookie with the same name replaces the value, and the
	 * Cookie header lists the names in the order they were first set.
	 */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/**
	 * A second call to header with the same name replaces the earlier value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** A file of a multipart form. */
	public static class Upload {
		final String fileName;
		final String contentType;
		final byte[] bytes;

		public Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	/** One answer. */
	public static class Page {
		public final int status;
		public final String location;
		public final String contentType;
		public final byte[] bytes;

		Page(int status, String location, String contentType, byte[] bytes) {
			this.status = status;
			this.location = location;
			this.contentType = contentType;
			this.bytes = bytes;
		}

		public String body() {
			return new String(bytes, StandardCharsets.UTF_8);
		}

		/** What the page shows: its text without the markup, its white space collapsed. */
		public String text() {
			return Jsoup.parse(body()).text();
		}

		@Override
		public String toString() {
			return status + (location != null ? " -> " + location : "") + ": " + body();
		}
	}

	/** A header that every request of this browser sends from now on. */
	public void header(String name, String value) {
		headers.put(name, value);
	}

	/** Signs in through the form login. */
	public Page login(String login, String password) throws Exception {
		// If the answer sets a session cookie, send keeps it, so later calls of this Browser are
		// signed in.
		return post("/j_spring_security_check", "j_username", login, "j_password", password);
	}

	public Page get(String path) throws Exception {
		return send(open(path, "GET"));
	}

	/** A form post: names and values in turn. */
	public Page post(String path, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Names and values must come in pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name. Both parts are URL-encoded, so ("q", "a b") gives "q=a+b", and no
		// arguments give an empty body.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
					.append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = open(path, "POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		write(connection, form.toString().getBytes(StandardCharsets.UTF_8));
		return send(connection);
	}

	/** A multipart post: names and values (a String or an {@link Upload}) in turn. */
	public Page postMultipart(String path, Object... namesAndValues) throws Exception {
		// The boundary changes with every call, and the body below and the Content-Type header
		// must both use it.
		String boundary = "----ipdms" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(namesAndValues[i]).append('"');
			Object value = namesAndValues[i + 1];
			byte[] content;
			// Only an Upload adds a filename and its own Content-Type. Any other value goes
			// through String.valueOf, so 5 is sent as "5" and null as "null".
			if (value instanceof Upload) {
				Upload upload = (Upload) value;
				head.append("; filename=\"").append(upload.fileName).append("\"\r\nContent-Type: ").append(upload.contentType);
				content = upload.bytes;
			} else {
				content = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
			}
			// Each part is its header lines, a blank line, the content and a closing CRLF.
			body.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
			body.write(content);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// A final boundary ending in "--" closes the body.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection connection = open(path, "POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		write(connection, body.toByteArray());
		return send(connection);
	}

	private HttpURLConnection open(String path, String method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(WebApp.url(path)).openConnection();
		connection.setRequestMethod(method);
		// Redirects are not followed, so a test sees the 3xx status and its Location header
		// itself.
		connection.setInstanceFollowRedirects(false);
		StringBuilder cookie = new StringBuilder();
		for (Map.Entry<String, String> each : cookies.entrySet()) {
			cookie.append(cookie.length() == 0 ? "" : "; ").append(each.getKey()).append('=').append(each.getValue());
		}
		if (cookie.length() > 0) {
			connection.setRequestProperty("Cookie", cookie.toString());
		}
		// These are set after the Cookie header, so a header() named Cookie replaces the one built
		// from the stored cookies.
		for (Map.Entry<String, String> each : headers.entrySet()) {
			connection.setRequestProperty(each.getKey(), each.getValue());
		}
		return connection;
	}

	private static void write(HttpURLConnection connection, byte[] body) throws Exception {
		// getOutputStream throws a ProtocolException unless doOutput is set first.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
	}

	private Page send(HttpURLConnection connection) throws Exception {
		// Reading the response code is what sends the request and waits for the answer.
		int status = connection.getResponseCode();
		List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
		if (setCookies != null) {
			for (String setCookie : setCookies) {
				// Keeps only the name=value part before the first ';' and drops attributes such as
				// Path. It splits at the first '=', so "a=b=c" stores the value "b=c" under the
				// name a.
				String pair = setCookie.split(";", 2)[0];
				cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		// For statuses of 400 and up the body is on the error stream, which can be null when there
		// is no body; hence the null check.
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, read);
			}
			in.close();
		}
		// The page can arrive before the server's filters end, so this waits for the request to
		// finish before the test reads what it wrote.
		WebApp.awaitHandled();
		return new Page(status, connection.getHeaderField("Location"), connection.getContentType(), bytes.toByteArray());
	}
}

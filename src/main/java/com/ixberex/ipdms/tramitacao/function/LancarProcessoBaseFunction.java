/*
 * Shared HTTP code for the functions that start processes in a remote application. A static block
 * reads /conf/wf-functions.conf once and fixes one host for all subclasses. buildMethod turns a
 * request id into a POST URL from that file, and execute sends the request, logs in through the
 * security request and sends it again.
 */
package com.ixberex.ipdms.tramitacao.function;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpHost;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public abstract class LancarProcessoBaseFunction extends WFFunctionTemplate {

	/**
	 * Loaded once and shared by every subclass; holds the server.* and auth.* keys and a
	 * <id>.context and <id>.servlet pair for each request id.
	 */
	private static Properties conf = new Properties();
	private static HttpHost host;

	static { 
		try {
			conf.load( LancarProcessoBaseFunction.class.getResourceAsStream( "/conf/wf-functions.conf" ) );
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException( "unable to get /conf/wf-functions.conf" );
		}
		
		String server = conf.getProperty( "server.name", "localhost" );
		String port = conf.getProperty( "server.port", "80" );
		String protocol = conf.getProperty( "server.protocol", "http" );
		
		// With no server keys the host is localhost on port 80 over http; a non-numeric
		// server.port makes class loading fail with NumberFormatException.
		host = new HttpHost( server, Integer.parseInt( port ), Protocol.getProtocol( protocol ) );
	}


	/**
	 * The first response is discarded. The login must answer 302 with a Location header starting
	 * with the target URI; only then does the same method run again and its status is returned,
	 * and any other outcome throws IllegalArgumentException.
	 */
	protected int execute(HttpClient  client, PostMethod method) throws HttpException, IOException {
		client.executeMethod( method );
		
		PostMethod secure = buildMethod( "security" );
		secure.addParameter( "j_username", conf.getProperty("auth.user") );
		secure.addParameter( "j_password", conf.getProperty("auth.pass") );

		int status = client.executeMethod( secure );
		
		if (status != 302) {
			throw new IllegalArgumentException( "Erro a executar o metódo " + secure.getURI() );
		}
		
		Header location = secure.getResponseHeader( "location" );
		if (location != null && location.getValue().startsWith(method.getURI().toString())) {
			return client.executeMethod( method );
		}
		
		
		throw new IllegalArgumentException( "Erro a executar o metódo " + secure.getURI() );
	}


	protected PostMethod buildMethod(String requestId) {
		// A missing key is appended as the text null; e.g. context /app and servlet /run give the
		// host URI followed by /app/run.
		String requestContext = conf.getProperty( requestId + ".context" );
		String servlet = conf.getProperty( requestId + ".servlet" );

		StringBuilder url = new StringBuilder(host.toURI());
		url.append( requestContext ).append( servlet );

		PostMethod httpMethod = new PostMethod( url.toString() );
		
		return httpMethod;
	}

}

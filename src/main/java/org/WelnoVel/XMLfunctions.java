/*
 * Static helpers used in a chain: getXML fetches the reply text, XMLfromString turns it into a
 * DOM, numResults counts its result elements and getValue reads one field of one result. Each step
 * turns failure into null, zero or "" so the next step can still run.
 */
package org.WelnoVel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the city-feed web service: fetches a reply, parses it, counts its results and reads their
 * fields. A reply is a document of "result" elements, each holding one field per child element.
 */
public class XMLfunctions 
{
	/** Fetches url with a plain HTTP GET and returns the body, or null when the request fails. */
	public static String getXML(String url) 
	{
		try 
		{
			// openStream uses the JVM's proxy settings, which is how the http.proxyHost and
			// http.proxyPort properties can send these requests elsewhere.
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 only at the end of the stream, and each pass writes just the bytes
			// read, so a short last chunk adds no stale bytes from the buffer.
			for (int read; (read = in.read(buffer)) != -1; )
			{
				body.write(buffer, 0, read);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server names.
			return body.toString("UTF-8");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Parses a reply, or returns null when it is no XML document. */
	public static Document XMLfromString(String xml) 
	{
		try 
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	/** The number of results in a reply; a failed request's reply (null) has none. */
	public static int numResults(Document doc) 
	{
		return doc == null ? 0 : doc.getElementsByTagName("result").getLength();
	}

	/** The text of the result's field of that name, "" when it is empty or missing. */
	public static String getValue(Element item, String name) 
	{
		// getElementsByTagName searches all descendants of this result, not the whole document,
		// and item(0) gives null when there is no match.
		Node field = item.getElementsByTagName(name).item(0);
		return field == null ? "" : field.getTextContent();
	}
}

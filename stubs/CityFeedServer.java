/*
 * Stand-in for the city-feed web service (http://www.city-feed.example/app/), which cannot be had.
 * A small server on the JDK's com.sun.net.httpserver that answers from a data file (city-feed.xml
 * beside this file, or the one named when it starts). The app's URLs stay as they are: the JVM's
 * http.proxyHost and http.proxyPort point them at this server, which gets the whole URL.
 *   webservice_city_data.php?city_id=N  the city with that id, as a result
 *   webservice_staticpage.php?id=N      the static page with that id, as a result
 *   any other path                      the file of that name beside the data file (banners, sounds)
 * An id with no entry gives a results document with no result.
 * Start: java stubs/CityFeedServer.java [port] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CityFeedServer {

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "stubs/city-feed.xml");
	}

	public static HttpServer start(int port, String dataFile) throws Exception {
		final File data = new File(dataFile).getAbsoluteFile();
		final Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
			File file = new File(data.getParentFile(), name);
			byte[] body = null;
			try {
				if (name.equals("webservice_city_data.php")) {
					body = results(feed, "city", parameter(uri, "city_id"));
				} else if (name.equals("webservice_staticpage.php")) {
					body = results(feed, "page", parameter(uri, "id"));
				} else if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	/** The value of one query parameter, or "" when the query has none of that name. */
	static String parameter(URI uri, String key) {
		if (uri.getQuery() != null) {
			for (String pair : uri.getQuery().split("&")) {
				if (pair.startsWith(key + "=")) {
					return pair.substring(key.length() + 1);
				}
			}
		}
		return "";
	}

	/** A results document with a result for each entry of that kind whose id matches. */
	static byte[] results(Document feed, String kind, String id) throws Exception {
		Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element results = (Element) out.appendChild(out.createElement("results"));
		NodeList entries = feed.getElementsByTagName(kind);
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			if (entry.getAttribute("id").equals(id)) {
				Element result = (Element) results.appendChild(out.createElement("result"));
				for (Node field = entry.getFirstChild(); field != null; field = field.getNextSibling()) {
					result.appendChild(out.importNode(field, true));
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(bytes));
		return bytes.toByteArray();
	}
}

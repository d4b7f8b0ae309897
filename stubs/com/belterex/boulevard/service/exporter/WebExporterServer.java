// stubs/: stand-in for the boulevard host, which can't be had here.
// A plain host: main(port, controller class...) serves each @WebExporter method of the controllers at its path
// with the JDK's HttpServer. The JSON request body (may be empty) becomes the method's one parameter; the
// answer goes back as JSON in UTF-8; a path that nothing exports answers 404.
package com.belterex.boulevard.service.exporter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WebExporterServer {

	public static void main(String[] args) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Map<String, Object[]> routes = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			Object controller = Class.forName(args[i]).getConstructor().newInstance();
			for (Method method : controller.getClass().getMethods()) {
				WebExporter exporter = method.getAnnotation(WebExporter.class);
				if (exporter != null) {
					routes.put(exporter.value(), new Object[] { controller, method });
				}
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Object[] route = routes.get(exchange.getRequestURI().getPath());
			int status = 200;
			byte[] body;
			try {
				if (route == null) {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				} else {
					Method method = (Method) route[1];
					Object[] params = new Object[method.getParameterCount()];
					if (params.length == 1) {
						JsonNode node = mapper.readTree(exchange.getRequestBody());
						params[0] = mapper.treeToValue(node.isMissingNode() ? mapper.createObjectNode() : node,
								method.getParameterTypes()[0]);
					}
					body = mapper.writeValueAsBytes(method.invoke(route[0], params));
				}
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type",
					(status == 200 ? "application/json" : "text/plain") + "; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("WebExporterServer on port " + args[0] + ": " + routes.keySet());
	}
}

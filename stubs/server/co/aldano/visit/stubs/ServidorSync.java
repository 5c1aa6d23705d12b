/*
 * Stand-in for Visit's sync server, which cannot be had here: a small HTTP server on loopback that
 * answers POST <path>/sync. It compares the app's list [{negocioId, updatedAt}] with its catalog, a
 * JSON file of businesses (stubs/catalogo.json unless another is given) read again on every request,
 * and answers one {negocioId, accion, synced} per business to CREATE, UPDATE or DELETE.
 */
package co.aldano.visit.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

public class ServidorSync {

    private static final String PATH = "/visit/";

    private final HttpServer server;
    private final File catalogo;

    /** Starts the server on a free loopback port. */
    public ServidorSync(File catalogo) throws IOException {
        this.catalogo = catalogo;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH + "sync", this::sync);
        server.start();
    }

    /** The address that the app's "url" setting takes. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
    }

    public void detener() {
        server.stop(0);
    }

    private void sync(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        HashMap<Integer, String> fechasApp = new HashMap<>();
        for (JsonNode sync : mapper.readTree(exchange.getRequestBody())) {
            fechasApp.put(sync.path("negocioId").asInt(), sync.path("updatedAt").asText());
        }
        ArrayNode respuesta = mapper.createArrayNode();
        for (JsonNode negocio : mapper.readTree(catalogo)) {
            String fechaApp = fechasApp.remove(negocio.path("id").asInt());
            if (fechaApp == null) {
                accion(respuesta, negocio.path("id").asInt(), "CREATE").set("synced", negocio);
            } else if (!fechaApp.equals(comoLaApp(negocio.path("updatedAt").asText()))) {
                accion(respuesta, negocio.path("id").asInt(), "UPDATE").set("synced", negocio);
            }
        }
        for (int id : fechasApp.keySet()) {
            accion(respuesta, id, "DELETE");
        }
        byte[] body = mapper.writeValueAsBytes(respuesta);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static ObjectNode accion(ArrayNode respuesta, int id, String accion) {
        return respuesta.addObject().put("negocioId", id).put("accion", accion);
    }

    /** The app sends its stored date with the last '-' written as ':'. */
    private static String comoLaApp(String fecha) {
        int i = fecha.lastIndexOf('-');
        return i < 0 ? fecha : fecha.substring(0, i) + ":" + fecha.substring(i + 1);
    }
}

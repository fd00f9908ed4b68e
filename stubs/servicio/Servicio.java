// Stand-in for the office's web service (.../serviciosapi/brnservices/Service1.svc/), which can't
// be had here. It answers the app's five calls on 127.0.0.1 port 80 from propiedades.json beside
// it, computing each answer from that file and the query, and serves the placeholder photos.
// stubs/hosts points both of the service's host names at this machine.
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Servicio {
    private static final String FOTOS = "http://www.inmuebles.example/fotos/";
    /** The messages that contactanos has kept, one map of its five fields each. */
    public static final List<Map<String, String>> mensajes = new ArrayList<>();
    private static HttpServer servidor;

    public static synchronized void iniciar() throws IOException {
        if (servidor == null) {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            servidor.createContext("/", Servicio::atender);
            servidor.start();
        }
    }

    public static synchronized void detener() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    private static void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        int estado = 200;
        byte[] cuerpo;
        try {
            if (ruta.startsWith("/fotos/")) {
                intercambio.getResponseHeaders().set("Content-Type", "image/png");
                cuerpo = leer(ruta.substring("/fotos/".length()));
            } else {
                String llamada = ruta.substring(ruta.indexOf("Service1.svc/") + "Service1.svc/".length());
                cuerpo = responder(llamada.replace("/", ""), parametros(intercambio.getRequestURI().getRawQuery()))
                        .toString().getBytes(StandardCharsets.UTF_8);
                intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            estado = 404;
            cuerpo = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static JSONObject responder(String llamada, Map<String, String> consulta) throws Exception {
        JSONArray propiedades = new JSONArray(new String(leer("propiedades.json"), StandardCharsets.UTF_8));
        JSONArray lista = new JSONArray();
        switch (llamada) {
            case "busquedapropiedades":
                String colonia = consulta.getOrDefault("colonia", "").toLowerCase();
                double minimo = Double.parseDouble(consulta.get("preciomin"));
                double maximo = Double.parseDouble(consulta.get("preciomax"));
                for (int i = 0; i < propiedades.length(); i++) {
                    JSONObject p = propiedades.getJSONObject(i);
                    if (p.getString("colonia").toLowerCase().contains(colonia)
                            && p.getDouble("precio") >= minimo && p.getDouble("precio") <= maximo
                            && igualOCualquiera(p.getInt("recamaras"), consulta.get("recamaras"))
                            && igualOCualquiera(p.getInt("banos"), consulta.get("banos"))) {
                        lista.put(campos(p, "idpropiedades", "banos", "recamaras", "precio", "codigo", "titulo",
                                "direccion", "colonia", "preciodolares").put("foto", FOTOS + p.getJSONArray("fotos").get(0)));
                    }
                }
                return new JSONObject().put("listapropiedades", lista);
            case "detallepropiedad":
                JSONObject propiedad = buscar(propiedades, consulta.get("idpropiedades"));
                return propiedad == null ? new JSONObject() : campos(propiedad, "banos", "recamaras", "codigo",
                        "colonia", "descripcion", "direccion", "nombreasesor", "telefonoasesor");
            case "imagenespropiedad":
                JSONObject conFotos = buscar(propiedades, consulta.get("idpropiedades"));
                for (int i = 0; conFotos != null && i < conFotos.getJSONArray("fotos").length(); i++) {
                    lista.put(new JSONObject().put("url", FOTOS + conFotos.getJSONArray("fotos").get(i)));
                }
                return new JSONObject().put("listaimagenespropiedades", lista);
            case "coordenadasmapa":
                for (int i = 0; i < propiedades.length(); i++) {
                    lista.put(campos(propiedades.getJSONObject(i), "idpropiedades", "idtipotransaccion", "codigo",
                            "titulo", "latitud", "longitud"));
                }
                return new JSONObject().put("listamapapropiedades", lista);
            case "contactanos":
                Map<String, String> mensaje = new LinkedHashMap<>();
                for (String campo : new String[]{"nombre", "correo", "telefono", "empresa", "asunto"}) {
                    if (consulta.getOrDefault(campo, "").trim().isEmpty()) {
                        return new JSONObject().put("status", "incompleto");
                    }
                    mensaje.put(campo, consulta.get(campo));
                }
                synchronized (mensajes) {
                    mensajes.add(mensaje);
                }
                System.out.println("contactanos: " + mensaje);
                return new JSONObject().put("status", "completado");
            default:
                throw new IllegalArgumentException("no such call: " + llamada);
        }
    }

    private static boolean igualOCualquiera(int valor, String pedido) {
        return Integer.parseInt(pedido) == 0 || Integer.parseInt(pedido) == valor;
    }

    private static JSONObject buscar(JSONArray propiedades, String id) throws Exception {
        for (int i = 0; i < propiedades.length(); i++) {
            if (String.valueOf(propiedades.getJSONObject(i).getInt("idpropiedades")).equals(id)) {
                return propiedades.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject campos(JSONObject propiedad, String... nombres) throws Exception {
        JSONObject fila = new JSONObject();
        for (String nombre : nombres) {
            fila.put(nombre, propiedad.get(nombre));
        }
        return fila;
    }

    private static Map<String, String> parametros(String consulta) throws Exception {
        Map<String, String> valores = new HashMap<>();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] partes = par.split("=", 2);
            valores.put(URLDecoder.decode(partes[0], "UTF-8"), partes.length > 1 ? URLDecoder.decode(partes[1], "UTF-8") : "");
        }
        return valores;
    }

    private static byte[] leer(String nombre) throws IOException {
        try (InputStream entrada = Servicio.class.getResourceAsStream(nombre)) {
            return entrada.readAllBytes();
        }
    }
}

package com.selvilix.brn;

import android.app.Application;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConexionTest extends prueba {
    private static final String SERVICIO = "http://servicios.example/serviciosapi/brnservices/Service1.svc/";
    private static final String FOTO = "http://www.inmuebles.example/fotos/casa.png";
    /**
     * Port 1 on loopback, where a connect is expected to be refused, to exercise the failure path
     * of each call.
     */
    private static final String CERRADO = "http://127.0.0.1:1/";
    /**
     * Every server responde starts is kept here so detener can stop it after each test; otherwise
     * its thread and port would stay open into later tests.
     */
    private final List<HttpServer> servidores = new ArrayList<>();

    /** A server of the test's own on 127.0.0.1 that answers every request with cuerpo. */
    private String responde(String cuerpo) throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the returned URL;
        // backlog 0 means the system default.
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", intercambio -> {
            // The length is counted in UTF-8 bytes, not characters, so a body with accents still
            // matches the Content-Length sent.
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            intercambio.sendResponseHeaders(200, bytes.length);
            intercambio.getResponseBody().write(bytes);
            intercambio.close();
        });
        servidor.start();
        servidores.add(servidor);
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    @After
    public void detener() {
        // stop(0) returns without waiting for exchanges still open.
        servidores.forEach(servidor -> servidor.stop(0));
    }

    @Test
    public void ejecutarJsonYCambiarFotoPerfilDanElCampoOVacio() throws Exception {
        Conexion conexion = new Conexion();
        String contacto = SERVICIO + "contactanos/?nombre=a&correo=b&telefono=c&empresa=d&asunto=e";
        // Both methods run through the same four cases, since the test expects them to behave
        // alike for any URL and field.
        List<BiFunction<String, String, String>> llamadas = new ArrayList<>();
        llamadas.add(conexion::EjecutarJson);
        llamadas.add(conexion::CambiarFotoPerfil);
        for (BiFunction<String, String, String> llamada : llamadas) {
            // Only a present field yields text; a missing field, a non-service URL and a closed
            // port all give "" rather than null.
            assertEquals("completado", llamada.apply(contacto, "status"));
            assertEquals("", llamada.apply(contacto, "nombre"));
            assertEquals("", llamada.apply(FOTO, "status"));
            assertEquals("", llamada.apply(CERRADO, "status"));
        }
    }

    @Test
    public void obtenerJsonArrayDaElArregloONull() throws Exception {
        Conexion conexion = new Conexion();
        JSONArray puntos = conexion.obtenerJsonArray(SERVICIO + "coordenadasmapa", "listamapapropiedades");
        assertEquals(6, puntos.length());
        assertEquals("V-101", puntos.getJSONObject(0).getString("codigo"));
        // Unlike the string calls, failure here gives null, not an empty array, so callers must
        // check for it.
        assertNull(conexion.obtenerJsonArray(SERVICIO + "coordenadasmapa", "otra"));
        assertNull(conexion.obtenerJsonArray(FOTO, "listamapapropiedades"));
        assertNull(conexion.obtenerJsonArray(CERRADO, "listamapapropiedades"));
    }

    @Test
    public void obtenerPropiedadNuncaEsNullYLlenaEnOrdenHastaElPrimerFaltante() throws Exception {
        Conexion conexion = new Conexion();
        item.propiedad completa = conexion.ObtenerPropiedad(SERVICIO + "detallepropiedad/?idpropiedades=2");
        assertEquals(1, completa.getBanos());
        assertEquals(2, completa.getRecamaras());
        assertEquals("R-202", completa.getCodigo());
        assertEquals("Centro Cívico", completa.getColonia());
        assertEquals("Departamento amueblado cerca de oficinas de gobierno.", completa.getDescripcion());
        assertEquals("Jorge Ruiz", completa.getAsesor());
        assertEquals("686 555 0102", completa.getTelefono());

        // This body has banos, recamaras and colonia but no codigo; recamaras is filled while
        // colonia stays "" although present, so fields are read in a fixed order and reading stops
        // at the first missing one.
        item.propiedad parcial = conexion.ObtenerPropiedad(responde("{\"banos\": 2, \"recamaras\": 3, \"colonia\": \"Centro\"}"));
        assertEquals(3, parcial.getRecamaras());
        assertEquals("", parcial.getCodigo());
        assertEquals("", parcial.getColonia());

        // A failed connection still returns a propiedad, never null, holding its defaults.
        assertEquals("", conexion.ObtenerPropiedad(CERRADO).getTelefono());
    }

    @Test
    public void isNetworkOnlineSoloConAlgunaRedConectada() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager redes = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Mobile disconnected, Wi-Fi connected: one connected network is enough for true.
        shadowOf(redes).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, red(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(redes).setNetworkInfo(ConnectivityManager.TYPE_WIFI, red(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(new Conexion().isNetworkOnline(app));

        shadowOf(redes).setNetworkInfo(ConnectivityManager.TYPE_WIFI, red(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(new Conexion().isNetworkOnline(app));

        // A context with no connectivity service must give false rather than throw.
        assertFalse(new Conexion().isNetworkOnline(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        }));
    }

    private static NetworkInfo red(int tipo, boolean conectada) {
        // Detailed and coarse state are set to agree, so whichever the code reads gives the same
        // answer.
        return ShadowNetworkInfo.newInstance(conectada ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                tipo, 0, true, conectada ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void setLaxStrictModeDejaLaPoliticaLaxaCuandoCorreSuMensaje() {
        // A strict policy is set first so the assert can tell that setLaxStrictMode replaced it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        new Conexion().setLaxStrictMode();
        // The change only shows after the main looper runs, as it is posted as a message rather
        // than applied at once.
        shadowOf(getMainLooper()).idle();
        assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());
    }
}

package com.selvilix.brn;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import servicio.Servicio;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class menu_principalTest extends prueba {

    /**
     * Panel ids in the same order as the bar's buttons, so index i of one matches index i of the
     * other.
     */
    private static final int[] PANELES = {R.id.linicio, R.id.lmapa, R.id.linformacion, R.id.lcontacto};

    private menu_principal abrir() {
        return Robolectric.buildActivity(menu_principal.class).setup().get();
    }

    @Test
    public void cadaBotonDeLaBarraMuestraSuPanelYOcultaLosDemas() {
        menu_principal menu = abrir();
        BottomNavigationView barra = menu.findViewById(R.id.navigation);
        int[] botones = {R.id.inicio, R.id.mapa, R.id.informacion, R.id.contacto};
        for (int i = botones.length - 1; i >= 0; i--) {
            barra.setSelectedItemId(botones[i]);
            for (int j = 0; j < PANELES.length; j++) {
                // Exactly panel i is shown after selecting button i.
                assertEquals(i == j, menu.findViewById(PANELES[j]).isShown());
            }
        }
    }

    @Test
    public void alIniciarPideLosPermisosQueFaltan() {
        // All three missing permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{CALL_PHONE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                shadowOf(abrir()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE, ACCESS_FINE_LOCATION);
        // Only the one still missing is asked for.
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION},
                shadowOf(abrir()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // With all granted, no request is made.
        assertNull(shadowOf(abrir()).getLastRequestedPermission());
    }

    @Test
    public void unaBusquedaSinBanosMarcadosNoArrastraLosDeLaAnterior() {
        menu_principal menu = abrir();
        RadioGroup banos = menu.findViewById(R.id.banos);
        // Child 1 is the second button, sent as banos 2.
        banos.check(banos.getChildAt(1).getId());
        menu.findViewById(R.id.btnBuscar).performClick();
        assertEquals(2, shadowOf(menu).getNextStartedActivity().getIntExtra("banos", -1));
        // The second tap, with nothing touched in between, sends 0, so the earlier choice does not
        // carry over.
        menu.findViewById(R.id.btnBuscar).performClick();
        assertEquals(0, shadowOf(menu).getNextStartedActivity().getIntExtra("banos", -1));
    }

    @Test
    public void elMapaMuestraLaOficinaYUnPinPorPropiedadQueAbreSuDetalle() throws Exception {
        menu_principal menu = abrir();
        GoogleMap mapa = mapa(menu);
        // Seven markers: the office plus the six pins the coordinates service gives, as
        // ConexionTest counts them.
        esperar(() -> mapa.markers.size() == 7);

        Marker oficina = mapa.markers.get(0);
        assertEquals("Inmobiliaria Ejemplo", oficina.options.getTitle());
        // The office icon is a 50-pixel-wide bitmap, while the pins use drawable resources.
        assertEquals(50, oficina.options.getIcon().bitmap.getWidth());
        Marker venta = mapa.markers.get(1);
        Marker renta = mapa.markers.get(2);
        assertEquals("Casa en Villafontana", venta.options.getTitle());
        // The snippet holds the property id as text, matching the id the info window later sends
        // to the detail.
        assertEquals("1", venta.getSnippet());
        assertEquals(32.6203, venta.getPosition().latitude, 1e-9);
        assertEquals(-115.3958, venta.getPosition().longitude, 1e-9);
        // The icon depends on the transaction type: pinventa for sale, pinrenta for rent.
        assertEquals(R.drawable.pinventa, venta.options.getIcon().resourceId);
        assertEquals("2", renta.getSnippet());
        assertEquals(R.drawable.pinrenta, renta.options.getIcon().resourceId);

        // A tap centres the camera on the pin at zoom 15 and opens its info window.
        mapa.tap(renta);
        assertEquals(renta.getPosition(), mapa.target);
        assertEquals(15, mapa.zoom, 0);
        assertEquals(renta, mapa.shownInfoWindow);
        // Tapping the info window starts the detail with the pin's id, and that detail shows the
        // matching code.
        mapa.tapInfoWindow();
        Intent intencion = shadowOf(menu).getNextStartedActivity();
        assertEquals(2, intencion.getIntExtra("idpropiedad", 0));
        assertEquals("R-202", detalleTest.texto(detalleTest.abrir(intencion), R.id.txtCodigo));
    }

    private static final int[] CAMPOS = {R.id.txtNombreContacto, R.id.txtCorreoContacto, R.id.txtTelefonoContacto,
            R.id.txtEmpresaContacto, R.id.txtAsuntoContacto};

    /** Fills the contact form, taps Enviar and waits for its toast. */
    private String enviar(menu_principal menu, String... valores) throws Exception {
        for (int i = 0; i < CAMPOS.length; i++) {
            ((EditText) menu.findViewById(CAMPOS[i])).setText(valores[i]);
        }
        // Counting toasts before the tap lets the wait pass only on a new one, not on a toast left
        // from an earlier send.
        int toasts = ShadowToast.shownToastCount();
        menu.findViewById(R.id.btnEnviarMail).performClick();
        esperar(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String campo(menu_principal menu, int i) {
        return ((EditText) menu.findViewById(CAMPOS[i])).getText().toString();
    }

    @Test
    public void contactoEnviaLosCincoCamposYLimpiaElFormulario() throws Exception {
        menu_principal menu = abrir();
        int mensajes = Servicio.mensajes.size();
        // Accents, parentheses and an ampersand check that each field reaches the service intact.
        assertEquals("Mensaje Enviado Coreectamente", enviar(menu,
                "José Ñúñez", "jose@correo.example", "(686) 555-0199", "Constructora Peñasco", "Busco casa & patio"));
        assertEquals(mensajes + 1, Servicio.mensajes.size());
        assertEquals("{nombre=José Ñúñez, correo=jose@correo.example, telefono=(686) 555-0199, "
                + "empresa=Constructora Peñasco, asunto=Busco casa & patio}", Servicio.mensajes.get(mensajes).toString());
        // A successful send clears every field.
        for (int i = 0; i < CAMPOS.length; i++) {
            assertEquals("", campo(menu, i));
        }
    }

    @Test
    public void contactoIncompletoORechazadoOSinServicioAvisaYConservaLosCampos() throws Exception {
        menu_principal menu = abrir();
        int mensajes = Servicio.mensajes.size();
        // An empty field is refused before anything is sent.
        assertEquals("Llene todo los campos.", enviar(menu, "Ana", "ana@correo.example", "", "Empresa", "Asunto"));
        // A single space passes the empty check but is rejected, with the same message as a failed
        // connection.
        assertEquals("Ocurrio un error verifique sus datos", enviar(menu, "Ana", "ana@correo.example", " ", "Empresa", "Asunto"));
        Servicio.detener();
        try {
            assertEquals("Ocurrio un error verifique sus datos", enviar(menu, "Ana", "ana@correo.example", "686", "Empresa", "Asunto"));
        } finally {
            Servicio.iniciar();
        }
        // None of the three failures clears the form or adds to mensajes.
        assertEquals(Arrays.asList("Ana", "ana@correo.example", "686", "Empresa", "Asunto"),
                Arrays.asList(campo(menu, 0), campo(menu, 1), campo(menu, 2), campo(menu, 3), campo(menu, 4)));
        assertEquals(mensajes, Servicio.mensajes.size());
    }

    @Test
    public void losPinesLleganAunqueElMapaEsteListoDespues() {
        PausedExecutorService descargas = retenerDescargas();
        // Only create runs here, so the map is not yet ready when the first tasks are released.
        ActivityController<menu_principal> pantalla = Robolectric.buildActivity(menu_principal.class).create();
        // A download started before the map is ready would end here
        descargas.runAll();
        shadowOf(getMainLooper()).idle();
        menu_principal menu = pantalla.start().resume().visible().get();
        descargas.runAll();
        shadowOf(getMainLooper()).idle();
        // All seven markers still appear, so pins that arrive before the map is ready are not
        // lost.
        assertEquals(7, mapa(menu).markers.size());
    }

    @Test
    public void salirDuranteLaDescargaDePinesOElEnvioCierraSusDialogos() {
        PausedExecutorService descargas = retenerDescargas();
        ActivityController<menu_principal> pantalla = Robolectric.buildActivity(menu_principal.class).setup();
        for (int i = 0; i < CAMPOS.length; i++) {
            ((EditText) pantalla.get().findViewById(CAMPOS[i])).setText("Ana");
        }
        pantalla.get().findViewById(R.id.btnEnviarMail).performClick();
        // One dialog for the pin download and one for the send, both still showing while their
        // tasks are held.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        salirDuranteLasDescargas(pantalla, descargas);
    }
}

/*
 * Opens the detail screen, either from a tapped listing row or straight from an intent carrying
 * idpropiedad, and checks the fields it shows, the call button and that its dialog closes when the
 * screen is left mid-download.
 */
package com.selvilix.brn;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class detalleTest extends prueba {

    /**
     * The photo's drawable is taken as the sign that loading is done; other test classes reuse
     * this and texto.
     */
    static detalle abrir(Intent intencion) throws Exception {
        detalle detalle = Robolectric.buildActivity(detalle.class, intencion).setup().get();
        esperar(() -> ((ImageView) detalle.findViewById(R.id.foto)).getDrawable() != null);
        return detalle;
    }

    static String texto(detalle detalle, int id) {
        return ((TextView) detalle.findViewById(id)).getText().toString();
    }

    @Test
    public void tocarUnaFilaAbreElDetalleDeEsaPropiedad() throws Exception {
        listado_propiedades listado = listado_propiedadesTest.buscar("", 2);
        ListView lista = listado.findViewById(R.id.lista);
        esperar(() -> lista.getAdapter() != null);
        // A null view is passed, so this works only while the click listener reads the position,
        // here 1 for the second row, and not the row view.
        lista.performItemClick(null, 1, 0);
        detalle detalle = abrir(shadowOf(listado).getNextStartedActivity());
        assertEquals("V-303", texto(detalle, R.id.txtCodigo));
        assertEquals("Casa de una planta con alberca y cuarto de servicio.", texto(detalle, R.id.txtDescripcion));
        assertEquals("2", texto(detalle, R.id.txtBanos));
        assertEquals("3", texto(detalle, R.id.txtRecamaras));
        assertEquals("Ana Soto", texto(detalle, R.id.txtAgente));
        assertEquals("686-555-0103", texto(detalle, R.id.txtTelefono));
    }

    @Test
    public void llamarMarcaSoloLosDigitosSiHayPermiso() throws Exception {
        // Opened straight from an intent, without the listing.
        detalle detalle = abrir(new Intent(RuntimeEnvironment.getApplication(), detalle.class).putExtra("idpropiedad", 1));
        detalle.findViewById(R.id.btnLlamar).performClick();
        // Without CALL_PHONE granted, the tap starts nothing.
        assertNull(shadowOf(detalle).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        detalle.findViewById(R.id.btnLlamar).performClick();
        Intent llamada = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // Only digits are dialled: separators in the shown phone are dropped.
        assertEquals("tel:6865550101", llamada.getDataString());
    }

    @Test
    public void salirDuranteLaDescargaCierraSuDialogo() {
        // Downloads are held before the screen is built so its dialog is still up when it is
        // destroyed.
        PausedExecutorService descargas = retenerDescargas();
        salirDuranteLasDescargas(Robolectric.buildActivity(detalle.class, new Intent().putExtra("idpropiedad", 1)).setup(), descargas);
    }
}

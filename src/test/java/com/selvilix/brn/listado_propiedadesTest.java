package com.selvilix.brn;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import servicio.Servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class listado_propiedadesTest extends prueba {

    /** Searches from panel Inicio with the price fields empty and opens the listing it starts. */
    static listado_propiedades buscar(String colonia, int banos) {
        menu_principal menu = Robolectric.buildActivity(menu_principal.class).setup().get();
        ((EditText) menu.findViewById(R.id.txtColonia)).setText(colonia);
        RadioGroup grupo = menu.findViewById(R.id.banos);
        // banos counts from 1, so 2 checks child 1, the group's second button; banos must be at
        // least 1.
        grupo.check(grupo.getChildAt(banos - 1).getId());
        menu.findViewById(R.id.btnBuscar).performClick();
        Intent intencion = shadowOf(menu).getNextStartedActivity();
        // The listing is built from the very intent the menu sent, so its extras are what the
        // search panel put in.
        return Robolectric.buildActivity(listado_propiedades.class, intencion).setup().get();
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void buscaPorColoniaYBanosYListaLasCoincidencias() throws Exception {
        // Upper-case LA still returns two rows whose colonies hold it in lower case, so the match
        // ignores case.
        listado_propiedades listado = buscar("LA", 1);
        ListView lista = listado.findViewById(R.id.lista);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());

        // Both rows are built by hand through the adapter with no recycled view, before the wait,
        // so their images load together.
        View local = lista.getAdapter().getView(0, null, lista);
        View depto = lista.getAdapter().getView(1, null, lista);
        // Photos and the flag load in the background, so the text checks wait until all three have
        // a drawable.
        esperar(() -> ((ImageView) local.findViewById(R.id.imagen)).getDrawable() != null
                && ((ImageView) local.findViewById(R.id.imgBandera)).getDrawable() != null
                && ((ImageView) depto.findViewById(R.id.imagen)).getDrawable() != null);
        assertEquals("Local comercial en Calafia", texto(local, R.id.txtTitulo));
        assertEquals("Calafia", texto(local, R.id.txtColonia));
        assertEquals("R-404", texto(local, R.id.txtCodigo));
        // tipoPrecio true gives the Dlls suffix and false gives M.N., each with a thousands
        // separator and two decimals.
        assertEquals("$1,200.00 Dlls", texto(local, R.id.txtPrecio));
        assertEquals("1", texto(local, R.id.txtBanos));
        assertEquals("0", texto(local, R.id.txtRecamaras));
        assertNull(local.findViewById(R.id.fondo).getBackground());

        assertEquals("Departamento en Villafontana", texto(depto, R.id.txtTitulo));
        assertEquals("$7,800.00 M.N.", texto(depto, R.id.txtPrecio));
        assertEquals("2", texto(depto, R.id.txtRecamaras));
        // A pesos row shows no flag.
        assertNull(((ImageView) depto.findViewById(R.id.imgBandera)).getDrawable());
        assertEquals(listado.getColor(R.color.verdeFondo),
                ((ColorDrawable) depto.findViewById(R.id.fondo).getBackground()).getColor());

        listado.findViewById(R.id.btnRegresar).performClick();
        // Regresar finishes the listing.
        assertTrue(listado.isFinishing());
    }

    @Test
    public void sinServicioLaListaQuedaVacia() throws Exception {
        Servicio.detener();
        try {
            listado_propiedades listado = buscar("", 1);
            // The dialog closing marks the end of the failed load.
            esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(((ListView) listado.findViewById(R.id.lista)).getAdapter());
        } finally {
            Servicio.iniciar();
        }
    }

    @Test
    public void salirDuranteLaBusquedaCierraSuDialogo() {
        PausedExecutorService descargas = retenerDescargas();
        // The extras the listing reads, given empty, so it can start without the menu.
        Intent busqueda = new Intent().putExtra("colonia", "").putExtra("min", "").putExtra("max", "");
        salirDuranteLasDescargas(Robolectric.buildActivity(listado_propiedades.class, busqueda).setup(), descargas);
    }
}

package com.selvilix.brn;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import servicio.Servicio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the web-service stand-in serving, and a wait for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class prueba {

    @BeforeClass
    public static void servir() throws IOException {
        Servicio.iniciar();
    }

    /** Runs the main looper and its clock, as AsyncTask and Picasso need, until listo holds (10 s at most). */
    static void esperar(BooleanSupplier listo) throws InterruptedException {
        for (int i = 0; i < 200 && !listo.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(listo.getAsBoolean());
    }

    /** The map that the activity's fragment R.id.map hands on. */
    static GoogleMap mapa(FragmentActivity actividad) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) actividad.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        shadowOf(getMainLooper()).idle();
        return mapa[0];
    }

    /** Holds the app's AsyncTasks until the test runs them. */
    static PausedExecutorService retenerDescargas() {
        PausedExecutorService descargas = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(descargas);
        return descargas;
    }

    /** Leaves the screen while its downloads are held, then lets them end: no dialog outlives the screen. */
    static void salirDuranteLasDescargas(ActivityController<?> pantalla, PausedExecutorService descargas) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pantalla.destroy();
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            assertFalse(dialogo.isShowing());
        }
        descargas.runAll();
        shadowOf(getMainLooper()).idle();
    }
}

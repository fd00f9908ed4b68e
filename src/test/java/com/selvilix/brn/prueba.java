package com.selvilix.brn;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import servicio.Servicio;

import static android.os.Looper.getMainLooper;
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
}

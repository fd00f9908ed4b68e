/*
 * Opens the standalone map screen and checks that its map holds a single titled marker at -34, 151
 * with the camera aimed at it.
 */
package com.selvilix.brn;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class mapaTest extends prueba {

    @Test
    public void abreEnSuUnicoMarcador() {
        // prueba.mapa hands back the map once the main looper has run.
        GoogleMap google = mapa(Robolectric.buildActivity(mapa.class).setup().get());

        assertEquals(1, google.markers.size());
        Marker marcador = google.markers.get(0);
        assertEquals("Marker in Sydney", marcador.options.getTitle());
        assertEquals(-34, marcador.getPosition().latitude, 0);
        assertEquals(151, marcador.getPosition().longitude, 0);
        assertEquals(marcador.getPosition(), google.target);
    }
}

/*
 * Checks the splash screen: its logo is animating right after create, and no sooner than two
 * seconds later it starts menu_principal and finishes.
 */
package com.selvilix.brn;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class splash_screenTest extends prueba {

    @Test
    public void muestraElLogoYALosDosSegundosAbreElMenuYTermina() throws Exception {
        long inicio = System.nanoTime();
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).create().get();
        assertNotNull(splash.findViewById(R.id.logo).getAnimation());

        esperar(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The wall clock is read as well, so the two seconds must pass in real time and not only
        // on the looper's clock.
        assertTrue(System.nanoTime() - inicio >= 2_000_000_000L);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(menu_principal.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

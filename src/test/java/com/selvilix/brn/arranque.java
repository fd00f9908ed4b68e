package com.selvilix.brn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import servicio.Servicio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric is the host here. It launches the activity that the manifest
 * declares as launcher, as a phone would, lets the 2 s splash pass, opens what the splash starts
 * and saves what the screen then shows as target/pantalla.png. The web-service stand-in serves
 * meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class arranque {

    public static void main(String[] args) {
        Result resultado = JUnitCore.runClasses(arranque.class);
        resultado.getFailures().forEach(falla -> System.err.println(falla.getTrace()));
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void arrancar() throws Exception {
        Servicio.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = abrir(lanzador);
        Thread.sleep(2200);
        shadowOf(getMainLooper()).idle();
        Activity pantalla = abrir(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();

        DisplayMetrics medidas = app.getResources().getDisplayMetrics();
        View vista = pantalla.getWindow().getDecorView();
        vista.measure(View.MeasureSpec.makeMeasureSpec(medidas.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(medidas.heightPixels, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, medidas.widthPixels, medidas.heightPixels);
        Bitmap imagen = Bitmap.createBitmap(medidas.widthPixels, medidas.heightPixels, Bitmap.Config.ARGB_8888);
        terminarAnimaciones(vista);
        vista.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla: " + pantalla.getLocalClassName() + " -> target/pantalla.png");
    }

    /** The screen as it stands once its opening animations have run (no frame clock drives them here). */
    private static void terminarAnimaciones(View vista) {
        vista.clearAnimation();
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                terminarAnimaciones(((ViewGroup) vista).getChildAt(i));
            }
        }
    }

    private static Activity abrir(Intent intencion) throws ClassNotFoundException {
        Class<? extends Activity> clase = Class.forName(intencion.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(clase, intencion).setup().get();
    }
}

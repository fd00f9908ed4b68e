/*
 * Wraps the blocking HTTP GET and JSON parsing used against the property web service, plus a
 * connectivity check. Each fetch method builds its own DefaultHttpClient and reads the body as a
 * string. It parses that as one JSON object and pulls out a named string, an array or property
 * fields, then shuts the client's connection manager down. Errors are caught inside: string
 * lookups fall back to "", the array lookup to null and the property lookup to a partly filled
 * object.
 */
package com.selvilix.brn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conexion {
    JSONArray jsonArray;

    /**
     * Checks the mobile network first and falls back to Wi-Fi, returning true if either reports
     * CONNECTED; any exception, such as a missing connectivity service, is printed and yields
     * false.
     */
    public boolean isNetworkOnline(Context context) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return status;
    }
    public String EjecutarJson(String url, String nombre) {
        // Permits everything on the calling thread so the blocking request isn't flagged, even on
        // the UI thread; the policy stays in force for that thread after return.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpClient = new DefaultHttpClient();
        String respuestaServer= "";
        HttpGet request = new HttpGet(url);
        ResponseHandler <String> responseHandler = new BasicResponseHandler();
        try {
            // BasicResponseHandler throws an IOException for status codes of 300 and above; on any
            // failure the body stays "", which makes the parse below throw and the method return
            // "".
            respuestaServer= httpClient.execute(request, responseHandler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        String respuesta= "";
        JSONObject json;
        try {
            json=new JSONObject(respuestaServer);
            respuesta=json.getString(nombre);
        } catch (JSONException e) {
            respuesta = "";
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        return  respuesta;
    }

    /**
     * Same request and lookup as EjecutarJson but without relaxing StrictMode, so it relies on the
     * calling thread's policy allowing network access.
     */
    public String CambiarFotoPerfil(String url, String nombre) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        String respuestaServer= "";
        ResponseHandler <String> responseHandler = new BasicResponseHandler();
        try {
            respuestaServer= httpClient.execute(request, responseHandler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        String respuesta= "";
        JSONObject json;
        try {
            json=new JSONObject(respuestaServer);
            respuesta=json.getString(nombre);
        } catch (JSONException e) {
            respuesta = "";
            e.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();
        return  respuesta;
    }

    public JSONArray obtenerJsonArray(String urlWebService, String arrayName) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlWebService);
        ResponseHandler <String> responseHandler = new BasicResponseHandler();
        String respuestaServer= "";
        try {
            respuestaServer= httpClient.execute(request, responseHandler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.d("JSONERROR1",e.toString());
        }
        JSONObject json = null;
        JSONArray array = null;
        try {
            json = new JSONObject(respuestaServer);
            // Null means the request failed, the body wasn't a JSON object, or arrayName is
            // missing or not an array.
            array = json.getJSONArray(arrayName);
        } catch (JSONException e) {
            Log.d("JSONERROR2",e.toString());
        }
        httpClient.getConnectionManager().shutdown();
        return array;
    }

    public item.propiedad ObtenerPropiedad(String urlWebService) {
        item item=new item();
        // propiedad is an inner class, so it needs an outer item instance.
        item.propiedad propiedad=item.new propiedad();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlWebService);
        ResponseHandler <String> responseHandler = new BasicResponseHandler();
        String respuestaServer= "";
        try {
            respuestaServer= httpClient.execute(request, responseHandler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.d("JSONERROR1",e.toString());
        }
        JSONObject json = null;
        try {
            // The first missing or mistyped key stops the rest: if "colonia" is absent, banos,
            // recamaras and codigo keep their values and the later fields stay unset. The object
            // is returned either way.
            json = new JSONObject(respuestaServer);
            propiedad.setBanos(json.getInt("banos"));
            propiedad.setRecamaras(json.getInt("recamaras"));
            propiedad.setCodigo(json.getString("codigo"));
            propiedad.setColonia(json.getString("colonia"));
            propiedad.setDescripcion(json.getString("descripcion"));
            propiedad.setDireccion(json.getString("direccion"));
            propiedad.setAsesor(json.getString("nombreasesor"));
            propiedad.setTelefono(json.getString("telefonoasesor"));
        } catch (JSONException e) {
            Log.d("JSONERROR2",e.toString());
        }
        httpClient.getConnectionManager().shutdown();
        return propiedad;
    }

    public void setLaxStrictMode() {
        // StrictMode exists only from Gingerbread on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        }
        else {
            // Handler() binds to the calling thread's Looper, so the policy is set when that
            // looper runs this task, ahead of already queued messages but after this method
            // returns.
            Handler backgroundThreadHandler = new Handler();
            backgroundThreadHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
                }
            });
        }
    }
}

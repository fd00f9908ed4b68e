/*
 * Lists properties matching the neighbourhood, price range, bathroom and bedroom filters passed in
 * the starting intent. When online, onCreate starts downloadData, which requests the search
 * results in the background. Back on the UI thread it turns the returned array into item.propiedad
 * objects with getListDataPropiedad and hands them to adapter_propiedades. listaPropiedades,
 * filled by that task, is what the row click listener reads to open detalle with the chosen
 * idpropiedad.
 */
package com.selvilix.brn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class listado_propiedades extends AppCompatActivity {
    String colonia;
    String preciomin;
    String preciomax;
    int banos;
    int recamaras;
    ListView lista;
    List<item.propiedad> listaPropiedades;
    JSONArray arrayPropiedades;
    downloadData descarga;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listado_propiedades);
        colonia = getIntent().getStringExtra("colonia");
        preciomin = getIntent().getStringExtra("min");
        preciomax = getIntent().getStringExtra("max");
        banos = getIntent().getIntExtra("banos", 0);
        recamaras = getIntent().getIntExtra("recamaras", 0);
        // getStringExtra gives null for a missing extra, so the caller must send "min" and "max";
        // an empty bound becomes 0 or 1000000000, leaving that side of the range open in effect.
        if (preciomin.equals("")) {
            preciomin = "0";
        }
        if (preciomax.equals("")) {
            preciomax = "1000000000";
        }
        ImageButton btnRegresar = findViewById(R.id.btnRegresar);
        btnRegresar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        lista = findViewById(R.id.lista);
        Conexion conexion = new Conexion();
        if (conexion.isNetworkOnline(this)) {
            try {
                (descarga = new downloadData()).execute();
            }
            catch (Exception e)
            {

            }
        }
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listaPropiedades is set only in onPostExecute, and the adapter array keeps its
                // order, so position maps straight to the JSON entry.
                int idpropiedad = listaPropiedades.get(position).getIdpropiedad();
                Intent intencion = new Intent(listado_propiedades.this, detalle.class);
                intencion.putExtra("idpropiedad", idpropiedad);
                startActivity(intencion);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (descarga != null) descarga.pd.dismiss();
        super.onDestroy();
    }
        public class downloadData extends AsyncTask<Void, Void, String> {
            private ProgressDialog pd = new ProgressDialog(listado_propiedades.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Descargando información...");
                pd.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                Conexion conexion = new Conexion();
                // Each value is URL-encoded, for example a colonia of "Del Valle" is sent as
                // "Del+Valle"; colonia must be non-null since encode throws on null.
                arrayPropiedades = conexion.obtenerJsonArray("http://www.inmuebles.example/serviciosapi/brnservices/Service1.svc/busquedapropiedades/?colonia=" + URLEncoder.encode(colonia) + "&preciomin=" + URLEncoder.encode(preciomin) + "&preciomax=" + URLEncoder.encode(preciomax) + "&recamaras=" + URLEncoder.encode(String.valueOf(recamaras)) + "&banos=" + URLEncoder.encode(String.valueOf(banos)), "listapropiedades");
                return "Success";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (arrayPropiedades != null) {
                    listaPropiedades = getListDataPropiedad(arrayPropiedades);
                    // With no results no adapter is set and the list stays empty, so an empty
                    // search and a failed fetch look the same to the user.
                    if (listaPropiedades.size() > 0) {
                        item.propiedad[] item = listaPropiedades.toArray(new item.propiedad[listaPropiedades.size()]);
                        adapter_propiedades adaptador = new adapter_propiedades(listado_propiedades.this, item);
                        lista.setAdapter(adaptador);

                    }
                }
                pd.hide();
                pd.dismiss();
            }
        }

    private ArrayList<item.propiedad>  getListDataPropiedad(JSONArray jArray){
        ArrayList<item.propiedad> result = new ArrayList<>();
        for(int i=0;i<jArray.length(); i++)
        {
            item item=new item();
            item.propiedad propiedad =item.new propiedad();
            // The first missing or mistyped key stops the remaining setters for that entry:
            // without "foto", colonia and tipoPrecio stay unset.
            try {
                propiedad.setIdpropiedad(jArray.getJSONObject(i).getInt("idpropiedades"));
                propiedad.setBanos(jArray.getJSONObject(i).getInt("banos"));
                propiedad.setRecamaras(jArray.getJSONObject(i).getInt("recamaras"));
                propiedad.setPrecio(jArray.getJSONObject(i).getDouble("precio"));
                propiedad.setCodigo(jArray.getJSONObject(i).getString("codigo"));
                propiedad.setTitulo(jArray.getJSONObject(i).getString("titulo"));
                propiedad.setDireccion(jArray.getJSONObject(i).getString("direccion"));
                propiedad.setFoto(jArray.getJSONObject(i).getString("foto"));
                propiedad.setColonia(jArray.getJSONObject(i).getString("colonia"));
                propiedad.setTipoPrecio(jArray.getJSONObject(i).getBoolean("preciodolares"));
            }
            catch(Exception e){
                Log.d("JSONERROR",e.toString());
            }
            // Every entry is added even after a parse error, so the list has one element per JSON
            // entry in the same order.
            result.add(propiedad);}
            return result;
    }
}

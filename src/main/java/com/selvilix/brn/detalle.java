/*
 * Shows one property's details. onCreate reads the idpropiedad extra, wires the call button and,
 * when online, starts downloadData. Its doInBackground fetches the property and its image list
 * through Conexion into fields that onPostExecute, on the UI thread, copies into the views. The
 * call button uses the telefono field that onPostExecute fills, and onDestroy dismisses the task's
 * progress dialog.
 */
package com.selvilix.brn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class detalle extends AppCompatActivity {
    int idPropiedades;
    private TextView txtTitulo;
    private TextView txtDescripcion;
    private TextView txtCodigo;
    private TextView txtBanos;
    private TextView txtRecamaras;
    private TextView txtAgente;
    private TextView txtTelefono;
    JSONArray arrayImagenes;
    private ImageView foto;
    Button btnLlamar;
    String telefono="";
    downloadData descarga;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle);
        // Defaults to 0 when the extra is missing, and that value is sent as-is in both request
        // URLs.
        idPropiedades=getIntent().getIntExtra("idpropiedad",0);
        txtTitulo=findViewById(R.id.txtTitulo);
        txtDescripcion=findViewById(R.id.txtDescripcion);
        txtCodigo=findViewById(R.id.txtCodigo);
        txtBanos=findViewById(R.id.txtBanos);
        txtRecamaras=findViewById(R.id.txtRecamaras);
        txtAgente=findViewById(R.id.txtAgente);
        txtTelefono=findViewById(R.id.txtTelefono);
        foto=findViewById(R.id.imagen);
        btnLlamar=findViewById(R.id.btnLlamar);
        btnLlamar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // telefono stays "" until the download fills it, so clicks before then, or without
                // CALL_PHONE granted, do nothing; the permission is never requested here.
                if(telefono!=null)
                {
                    if(telefono.length()>0)
                    {
                        if(ContextCompat.checkSelfPermission(detalle.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                            // keep only the digits for the dial URI
                            String telefono_limpio="";
                            // For example "(55) 1234-5678" becomes "5512345678"; a leading + is
                            // dropped too.
                            for (char caracter : telefono.toCharArray()) {
                                if(caracter=='1' || caracter=='2' || caracter=='3' || caracter=='4' || caracter=='5' || caracter=='6' ||
                                        caracter=='7' || caracter=='8' || caracter=='9' || caracter=='0'  ) {
                                    telefono_limpio += caracter;
                                }
                            }
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why the CALL_PHONE check above is needed.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + telefono_limpio));
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        Conexion conexion=new Conexion();
        // Offline, no task is started: the views keep their layout text and descarga stays null,
        // which onDestroy checks.
        if(conexion.isNetworkOnline(this)){
            (descarga = new downloadData()).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity's window if it
        // closes mid-download.
        if (descarga != null) descarga.pd.dismiss();
        super.onDestroy();
    }
    public class downloadData extends AsyncTask<Void, Void, String> {
        private ProgressDialog pd = new ProgressDialog(detalle.this);
        item.propiedad item;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Descargando información...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            Conexion conexion=new Conexion();
            // ObtenerPropiedad returns an object even after a failure, while obtenerJsonArray
            // gives null, so success is judged by these fields, not by the returned string.
            item=conexion.ObtenerPropiedad("http://www.inmuebles.example/serviciosapi/brnservices/Service1.svc/detallepropiedad/?idpropiedades="+idPropiedades);
            arrayImagenes=conexion.obtenerJsonArray("http://www.inmuebles.example/serviciosapi/brnservices/Service1.svc//imagenespropiedad/?idpropiedades="+idPropiedades,"listaimagenespropiedades");
            return "Success";
        }
        @Override
        protected void onPostExecute(String result)  {
            super.onPostExecute(result);
            if(item!= null) {
                txtTitulo.setText(item.getTitulo());
                txtCodigo.setText(item.getCodigo());
                txtDescripcion.setText(item.getDescripcion());
                txtBanos.setText(String.valueOf(item.getBanos()));
                txtRecamaras.setText(String.valueOf(item.getRecamaras()));
                txtAgente.setText(item.getAsesor());
                txtTelefono.setText(item.getTelefono());
                // Storing the phone here is what lets the call button dial.
                telefono=item.getTelefono();
                // The image target switches from the view found as R.id.imagen to R.id.foto before
                // the photo is loaded.
                foto=findViewById(R.id.foto);
            }
            if(arrayImagenes != null) {
                try {
                    // Only the first image's "url" is used; an empty array or missing key throws,
                    // is ignored, and leaves the photo value unchanged.
                    item.setFoto(arrayImagenes.getJSONObject(0).getString("url"));
                }catch (JSONException e) {
                }
                if(item.getFoto()!=null) {
                    if(item.getFoto().length()>0) {
                        Picasso.with(detalle.this).load(item.getFoto()).into(foto);
                    }
                }
            }
            pd.hide();
            pd.dismiss();
        }
    }
}

/*
 * Runs the app's main screen, which holds four stacked panels (search, map, information, contact)
 * and a bottom navigation that shows one panel at a time. The search panel packs its fields into
 * an Intent for listado_propiedades. The contact panel sends its five fields to a web service
 * through enviarData. When the map is ready, onMapReady places a fixed marker and starts
 * downloadData, which fetches property coordinates in the background, turns them into item.mapa
 * objects with getListDataMap and adds one pin per property whose info window opens detalle. Both
 * task references are kept so onDestroy can close their progress dialogs.
 */
package com.selvilix.brn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;

public class menu_principal extends FragmentActivity implements OnMapReadyCallback {

    private ConstraintLayout inicio;
    private ConstraintLayout mapa;
    private ConstraintLayout informacion;
    private ConstraintLayout contacto;

    ImageView barra;
    BottomNavigationView menu;

    Button btnBuscar;
    EditText txtColonia,txtPrecioMin,txtPrecioMax;
    private RadioGroup banos,recamaras;
    /**
     * intbanos and intrecamaras hold the counts read from the checked radio buttons; each search
     * resets both to 0, so 0 means no choice was made.
     */
    int intbanos=0,intrecamaras=0,idglobalCheck;

    EditText txtNombreContacto,txtCorreoContacto,txtTelefonoContacto,txtEmpresaContacto,txtAsuntoContacto;

    Button btnEnviarMail;

    /**
     * Set only in onMapReady; downloadData.onPostExecute adds markers to it, which is why the
     * download is started from onMapReady.
     */
    private GoogleMap mMap;
    /**
     * Kept so onDestroy can dismiss the task's progress dialog; null until the first download
     * starts, and the same holds for envio and the first send.
     */
    downloadData descarga;
    enviarData envio;

    /**
     * Shows exactly one of the four panels for each menu item and hides the other three; returning
     * true marks the item as selected, while an unknown id falls through to false and leaves
     * panels and selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Animations are loaded fresh on each tap, so each panel shown gets its own instance:
            // bottom-up for the search and information panels, right-to-left for map and contact.
            Animation bottomUp = AnimationUtils.loadAnimation(menu_principal.this,
                    R.anim.abajo_arriba);
            Animation derecha_izquierda = AnimationUtils.loadAnimation(menu_principal.this,
                    R.anim.derecha_izquierda);
            switch (item.getItemId()) {
                case R.id.inicio:
                    inicio.setVisibility(View.VISIBLE);
                    inicio.setAnimation(bottomUp);
                    mapa.setVisibility(View.GONE);
                    informacion.setVisibility(View.GONE);
                    contacto.setVisibility(View.GONE);
                    return true;
                case R.id.mapa:
                    inicio.setVisibility(View.GONE);
                    mapa.setVisibility(View.VISIBLE);
                    mapa.setAnimation(derecha_izquierda);
                    informacion.setVisibility(View.GONE);
                    contacto.setVisibility(View.GONE);
                    return true;
                case R.id.informacion:
                    inicio.setVisibility(View.GONE);
                    mapa.setVisibility(View.GONE);
                    informacion.setVisibility(View.VISIBLE);
                    informacion.setAnimation(bottomUp);
                    contacto.setVisibility(View.GONE);
                    return true;
                case R.id.contacto:
                    inicio.setVisibility(View.GONE);
                    mapa.setVisibility(View.GONE);
                    informacion.setVisibility(View.GONE);
                    contacto.setVisibility(View.VISIBLE);
                    contacto.setAnimation(derecha_izquierda);
                    return true;
            }
            return false;
        }
    };


    /**
     * Filled in downloadData.onPostExecute from arrayPuntos; arrayPuntos is written on the
     * background thread and read on the UI thread only after doInBackground has finished.
     */
    List<item.mapa> listaMapa;
    private JSONArray arrayPuntos;
    @Override
    protected void onStart() {
        super.onStart();
        //region Requerir Permisos
        final int REQUEST_CODE_ASK_PERMISSIONS = 111;
        // Runtime permission checks exist only from API 23 (M); below that the manifest grants
        // apply as installed. Only the missing permissions are requested, and nothing is requested
        // when all three are held. Because this runs on every onStart, a denied permission is
        // asked for again each time the screen comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int coarsePermission = checkSelfPermission(ACCESS_COARSE_LOCATION);
            int finePermission = checkSelfPermission(ACCESS_FINE_LOCATION);
            int callPermission = checkSelfPermission(CALL_PHONE);


            List<String> permissions = new ArrayList<String>();


            if (callPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(CALL_PHONE);
            }
            if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ACCESS_COARSE_LOCATION);
            }
            if (finePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ACCESS_FINE_LOCATION);
            }

            if (!permissions.isEmpty()) {
                // The sized array makes toArray return exactly the missing names, e.g. only
                // CALL_PHONE missing gives a one-element request.
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
        //endregion
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_principal);
        // Must run after setContentView, since every findViewById inside it needs the inflated
        // layout.
        IniciarControles();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, on the main thread, and mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialogs of the most recent download and send tasks so neither stays
        // attached to the destroyed activity.
        if (descarga != null) descarga.pd.dismiss();
        if (envio != null) envio.pd2.dismiss();
        super.onDestroy();
    }

    /**
     * Binds the views of all four panels, starts their entry animations and wires the search and
     * send buttons; called once from onCreate.
     */
    void IniciarControles(){
        barra=findViewById(R.id.barra); menu=findViewById(R.id.navigation);
        Animation arribaAbajo=AnimationUtils.loadAnimation(this,R.anim.arriba_abajo);
        Animation abajoArriba=AnimationUtils.loadAnimation(this,R.anim.abajo_arriba);
        barra.setAnimation(arribaAbajo);
        menu.setAnimation(abajoArriba);

        //region ControlesAcceso
        inicio = findViewById(R.id.linicio);
        mapa = findViewById(R.id.lmapa);
        informacion = findViewById(R.id.linformacion);
        contacto = findViewById(R.id.lcontacto);
        //endregion

        //region LayoutInicio
        txtColonia=findViewById(R.id.txtColonia);
        txtPrecioMin=findViewById(R.id.txtPrecioMenor);
        txtPrecioMax=findViewById(R.id.txtPrecioMayor);
        banos=findViewById(R.id.banos);
        recamaras=findViewById(R.id.recamaras);
        btnBuscar=findViewById(R.id.btnBuscar);

        Animation crecimiento=AnimationUtils.loadAnimation(this,R.anim.crecimiento);
        txtColonia.setAnimation(crecimiento);txtPrecioMax.setAnimation(crecimiento);txtPrecioMin.setAnimation(crecimiento);
        btnBuscar.setAnimation(abajoArriba);
        txtColonia.setAnimation(crecimiento);banos.setAnimation(crecimiento);recamaras.setAnimation(crecimiento);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before reading so a search with nothing checked sends 0 rather than the
                // value from the previous search.
                intbanos=0;intrecamaras=0;
                // getCheckedRadioButtonId returns -1 when nothing is checked and findViewById(-1)
                // finds no view, hence the null check. The button's label is parsed as the count,
                // e.g. a label of "2" gives intbanos 2.
                RadioButton r = findViewById(banos.getCheckedRadioButtonId());
                if(r != null) {
                    intbanos = Integer.valueOf(r.getText().toString());
                }

                RadioButton r1 = findViewById(recamaras.getCheckedRadioButtonId());
                if(r1 != null) {
                    intrecamaras = Integer.valueOf(r1.getText().toString());
                }

                // Clearing after reading means the panel shows no count selected when the user
                // comes back from the results.
                banos.clearCheck();
                recamaras.clearCheck();

                // Neighbourhood and prices go over as raw text, possibly empty; the two counts go
                // over as ints.
                Intent listado= new Intent(menu_principal.this,listado_propiedades.class);
                listado.putExtra("colonia",txtColonia.getText().toString());
                listado.putExtra("min",txtPrecioMin.getText().toString());
                listado.putExtra("max",txtPrecioMax.getText().toString());
                listado.putExtra("banos",intbanos);
                listado.putExtra("recamaras",intrecamaras);
                startActivity(listado);
            }
        });
        //endregion

        //region InformacionContacto
        txtNombreContacto=findViewById(R.id.txtNombreContacto);
        txtCorreoContacto=findViewById(R.id.txtCorreoContacto);
        txtTelefonoContacto=findViewById(R.id.txtTelefonoContacto);
        txtEmpresaContacto=findViewById(R.id.txtEmpresaContacto);
        txtAsuntoContacto=findViewById(R.id.txtAsuntoContacto);

        btnEnviarMail = findViewById(R.id.btnEnviarMail);
        btnEnviarMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Conexion conexion = new Conexion();
                // When isNetworkOnline returns false the click does nothing and shows no message.
                if (conexion.isNetworkOnline(menu_principal.this)) {
                    try {
                        // All five fields must be non-empty; only their length is checked. The new
                        // task is stored in envio before execute so onDestroy can reach its
                        // dialog.
                        if(txtAsuntoContacto.getText().length()>0 && txtCorreoContacto.getText().length()>0 && txtEmpresaContacto.getText().length()>0 && txtNombreContacto.getText().length()>0 && txtTelefonoContacto.getText().length()>0)
                            (envio = new menu_principal.enviarData()).execute();
                        else
                            Toast.makeText(menu_principal.this, "Llene todo los campos.", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {

                    }
                }
            }
        });
        //endregion
    }

    //region ManejoDeMapa
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Adds the office marker with the logo scaled to 50x50 pixels, jumps the camera to it,
        // then animates to a zoom-13 view centred on the city point.
        mMap = googleMap;
        // Add a marker at the office and move the camera over the city
        LatLng mexicali = new LatLng(32.650026,  -115.455626 );
        LatLng ubicacion_oficina = new LatLng(32.665877,  -115.455334 );
        BitmapDrawable bitmapdraw = (BitmapDrawable)getResources().getDrawable(R.drawable.logo_nuevo);
        Bitmap b=bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, 50, 50, false);
        mMap.addMarker(new MarkerOptions().position(ubicacion_oficina)
                .title("Inmobiliaria Ejemplo")
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
        // moveCamera jumps instantly; animateCamera then pans and zooms from there to the city
        // point at zoom 13.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(ubicacion_oficina));
        CameraUpdate zoom= CameraUpdateFactory.newLatLngZoom(mexicali,13);
        mMap.animateCamera(zoom);

        // The pins need mMap, so they are downloaded once the map is ready
        Conexion conexion = new Conexion();
        // The pin download starts only here, after mMap exists, and only when isNetworkOnline
        // reports a connection; otherwise the map shows just the office marker.
        if (conexion.isNetworkOnline(this)) {
            try {
                //*CARGANDO EL LISTADO JSON
                (descarga = new menu_principal.downloadData()).execute();
            } catch (Exception ex) {

            }
        }
    }
    /**
     * Converts each JSON object into an item.mapa. A row with a missing field or a wrong type
     * throws inside the try, is logged under JSONERROR and skipped, so the list can be shorter
     * than the array; an empty array gives an empty list.
     */
    private ArrayList<item.mapa> getListDataMap(JSONArray jsonArray){
        ArrayList<item.mapa> results = new ArrayList<item.mapa>();
        for(int i = 0 ; i < jsonArray.length() ; i++ )
        {
            item x =new item();
            // mapa is a non-static inner class of item, so an item instance is needed to create
            // one.
            item.mapa it = x.new mapa();
            //Rellenamos el objeto de tipo mapa con atributos y valores
            try {
                it.setIdpropiedad(jsonArray.getJSONObject(i).getInt("idpropiedades"));
                it.setIdtipoTrasaccion(jsonArray.getJSONObject(i).getInt("idtipotransaccion"));
                it.setCodigo(jsonArray.getJSONObject(i).getString("codigo"));
                it.setTitulo(jsonArray.getJSONObject(i).getString("titulo"));
                it.setLatitud(jsonArray.getJSONObject(i).getDouble("latitud"));
                it.setLongitud(jsonArray.getJSONObject(i).getDouble("longitud"));
                results.add(it);
            }catch (Exception ex) {
                Log.d("JSONERROR",ex.toString());
            }
        }
        return results;
    }
    //endregion

    //region CargandoMapaPropiedades
    public class downloadData extends AsyncTask<Void, Void, String> {

        /**
         * Created with the activity as context; onDestroy reaches this dialog through descarga.
         */
        private ProgressDialog pd = new ProgressDialog(menu_principal.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Descargando información...");
            pd.show();
        }
        @Override
        protected String doInBackground(Void... voids) {

            // Runs off the main thread. The downloaded array is stored in the arrayPuntos field
            // rather than returned; the return value is always "Success". listamapapropiedades is
            // passed as the list key.
            Conexion conexion = new Conexion();
            //*CREACIÓN DE LA COLECCIÓN DEL MAPA

            arrayPuntos= conexion.obtenerJsonArray("http://servicios.example/serviciosapi/brnservices/Service1.svc/coordenadasmapa","listamapapropiedades");

            return "Success";
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null array skips all pins, but the dialog below is still closed.
            if (arrayPuntos!=null)
            {
                listaMapa=getListDataMap(arrayPuntos);

                for (item.mapa item : listaMapa){
                    Double latitud = item.getLatitud();
                    Double longitud = item.getLongitud();
                    // The sale pin is the default: transaction type 1 keeps it and type 2 switches
                    // to the rent pin, so any other type also shows as a sale pin.
                    BitmapDescriptor iconoPropiedad  = BitmapDescriptorFactory.fromResource(R.drawable.pinventa);

                    if (item.getIdtipoTrasaccion()==1)
                        iconoPropiedad  = BitmapDescriptorFactory.fromResource(R.drawable.pinventa);
                    if (item.getIdtipoTrasaccion()==2)
                        iconoPropiedad  = BitmapDescriptorFactory.fromResource(R.drawable.pinrenta);

                    // The property id travels in the snippet as text, e.g. id 57 becomes "57", and
                    // onInfoWindowClick parses it back.
                    MarkerOptions marcador = new MarkerOptions().position(new LatLng(latitud,longitud)).title(item.getTitulo()).snippet(String.valueOf(item.getIdpropiedad())).icon(iconoPropiedad);
                    mMap.addMarker(marcador);

                    // The map holds a single marker-click listener, so setting it for each pin
                    // replaces the previous one; every marker, the office marker included, ends up
                    // with this same behaviour.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                            CameraUpdate zoom= CameraUpdateFactory.newLatLngZoom(marker.getPosition(),15);
                            mMap.animateCamera(zoom);
                            marker.showInfoWindow();
                            // Returning true consumes the click, which skips the map's default
                            // camera move and info window, so this code does both itself.
                            return true;
                        }
                    });

                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            try {
                                // The office marker has no snippet, so parsing it throws and the
                                // catch ignores the tap; a pin whose id is 0 is ignored as well.
                                int  idpro=Integer.valueOf(marker.getSnippet());

                                if (idpro!=0){
                                    Intent vista_detalle=new Intent(menu_principal.this,detalle.class);
                                    vista_detalle.putExtra("idpropiedad",idpro);
                                    startActivity(vista_detalle);
                                }
                            }catch(Exception ex){

                            }
                        }
                    });
                }


            }
            // Closes the dialog whether or not any data arrived.
            pd.hide();
            pd.dismiss();
        }
    }
    //endregion

    //region Datos inicio Clientes
    public class enviarData extends AsyncTask<Void, Void, String> {
        /**
         * onDestroy reaches this dialog through envio.
         */
        private ProgressDialog pd2 = new ProgressDialog(menu_principal.this);
        String resultado;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd2.setMessage("Enviando información...");
            pd2.show();
        }
        @Override
        protected String doInBackground(Void... voids) {

            Conexion conexion = new Conexion();
            // Each field is encoded with the single-argument URLEncoder.encode, which uses the
            // platform default charset, so spaces become + and an & typed in a field cannot split
            // the parameters. The value under the status key of the reply goes to resultado.
            resultado = conexion.EjecutarJson("http://servicios.example/serviciosapi/brnservices/Service1.svc/contactanos/?nombre="+ URLEncoder.encode(txtNombreContacto.getText().toString())+"&correo=" + URLEncoder.encode(txtCorreoContacto.getText().toString())+"&telefono="+ URLEncoder.encode(txtTelefonoContacto.getText().toString())+"&empresa="+ URLEncoder.encode(txtEmpresaContacto.getText().toString())+"&asunto="+ URLEncoder.encode(txtAsuntoContacto.getText().toString()),"status");

            return "Success";
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact reply completado counts as success and clears the form; any other
            // status shows the error toast and keeps the typed data for another try.
            if (resultado.equals("completado")) {
                Toast.makeText(menu_principal.this, "Mensaje Enviado Coreectamente", Toast.LENGTH_SHORT).show();
                txtNombreContacto.setText("");
                txtTelefonoContacto.setText("");
                txtCorreoContacto.setText("");
                txtAsuntoContacto.setText("");
                txtEmpresaContacto.setText("");
            } else {
                Toast.makeText(menu_principal.this, "Ocurrio un error verifique sus datos", Toast.LENGTH_SHORT).show();
            }
            // Closes the dialog in both outcomes.
            pd2.hide();
            pd2.dismiss();
        }
    }
    //endregion
}

/*
 * Turns an array of item.propiedad into list rows. Each getView call inflates item_propiedad and
 * fills the title, neighbourhood, code, bath and bedroom counts. It prints the price in Mexican
 * currency format with a peso or dollar suffix, loads images with Picasso and shades alternate
 * rows.
 */
package com.selvilix.brn;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public class adapter_propiedades extends ArrayAdapter<item.propiedad> {
    Context context;
    item.propiedad[] datos;
    public adapter_propiedades(Context context, item.propiedad[] datos){
        super(context, R.layout.item_propiedad,datos);
        this.datos=datos;
        this.context=context;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call, so each view starts from the layout's defaults and
        // nothing left from a previous position needs resetting.
        View v=inflater.inflate(R.layout.item_propiedad,null);

        TextView txtTitulo =v.findViewById(R.id.txtTitulo);
        txtTitulo.setSingleLine(false);
        txtTitulo.setLines(2);
        TextView txtColonia =v.findViewById(R.id.txtColonia);
        TextView txtCodigo =v.findViewById(R.id.txtCodigo);
        TextView txtPrecio =v.findViewById(R.id.txtPrecio);
        TextView txtBanos =v.findViewById(R.id.txtBanos);
        TextView txtRecamaras =v.findViewById(R.id.txtRecamaras);
        ImageView imagen=v.findViewById(R.id.imagen);
        txtTitulo.setText(datos[position].getTitulo());
        txtColonia.setText(datos[position].getColonia());
        txtCodigo.setText(datos[position].getCodigo());

        // Mexican format whatever the device locale: 1500000.0 shows "$1,500,000.00 M.N.".
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        // False means a peso price; true appends "Dlls" to the same es-MX formatting and shows the
        // flag image, which peso rows never load.
        if(!datos[position].getTipoPrecio()){
            txtPrecio.setText(format.format(datos[position].getPrecio())+" M.N.");
        }else{
            txtPrecio.setText(format.format(datos[position].getPrecio())+" Dlls");
            ImageView imgBandera =v.findViewById(R.id.imgBandera);
            Picasso.with(context).load(R.drawable.usa).into(imgBandera);
        }
        txtBanos.setText(String.valueOf(datos[position].getBanos()));
        txtRecamaras.setText(String.valueOf(datos[position].getRecamaras()));
        // An empty photo string leaves the layout's default image; the value must not be null.
        if(datos[position].getFoto().length()>0) {
            Picasso.with(context).load(datos[position].getFoto()).into(imagen);
        }
        // Odd positions (1, 3, 5...) get the green background; even rows keep the layout's.
        if(position%2 >0){
            ConstraintLayout fondo=v.findViewById(R.id.fondo);
            fondo.setBackgroundResource(R.color.verdeFondo);
        }
        return v;
    }

}

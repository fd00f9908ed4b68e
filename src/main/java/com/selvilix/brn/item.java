/*
 * Plain data holders for the web service's rows: propiedad carries one property for the listing
 * and detail screens, mapa carries one map pin, and each getter returns exactly what its setter
 * last stored, with no checks or conversion.
 */
package com.selvilix.brn;

/**
 * The rows that the web service returns: a property of the listing and detail, and a pin of the
 * map. Strings start as "" so a row that is read only in part keeps usable defaults.
 */
public class item {

    /**
     * A non-static inner class, so an instance needs an enclosing item, as in new item().new
     * propiedad(); until set, the counts and price are 0 and tipoPrecio is false, which its getter
     * reads as pesos.
     */
    public class propiedad {
        /**
         * Numeric fields have no range checks, so zero or negative values are stored as given.
         */
        private int idpropiedad;
        private int banos;
        private int recamaras;
        private double precio;
        /**
         * Only this flag tells the currency; precio holds the bare amount.
         */
        private boolean tipoPrecio;
        private String codigo = "";
        private String titulo = "";
        private String direccion = "";
        private String foto = "";
        private String colonia = "";
        private String descripcion = "";
        private String asesor = "";
        private String telefono = "";

        public int getIdpropiedad() { return idpropiedad; }
        public void setIdpropiedad(int idpropiedad) { this.idpropiedad = idpropiedad; }
        public int getBanos() { return banos; }
        public void setBanos(int banos) { this.banos = banos; }
        public int getRecamaras() { return recamaras; }
        public void setRecamaras(int recamaras) { this.recamaras = recamaras; }
        public double getPrecio() { return precio; }
        public void setPrecio(double precio) { this.precio = precio; }
        /** true: the price is in dollars; false: in pesos. */
        public boolean getTipoPrecio() { return tipoPrecio; }
        public void setTipoPrecio(boolean tipoPrecio) { this.tipoPrecio = tipoPrecio; }
        public String getCodigo() { return codigo; }
        public void setCodigo(String codigo) { this.codigo = codigo; }
        public String getTitulo() { return titulo; }
        public void setTitulo(String titulo) { this.titulo = titulo; }
        public void setDireccion(String direccion) { this.direccion = direccion; }
        public String getFoto() { return foto; }
        public void setFoto(String foto) { this.foto = foto; }
        public String getColonia() { return colonia; }
        public void setColonia(String colonia) { this.colonia = colonia; }
        public String getDescripcion() { return descripcion; }
        public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
        public String getAsesor() { return asesor; }
        public void setAsesor(String asesor) { this.asesor = asesor; }
        public String getTelefono() { return telefono; }
        public void setTelefono(String telefono) { this.telefono = telefono; }
    }

    /**
     * Also non-static and built through an item; a pin whose fields are never set sits at latitude
     * 0, longitude 0 with idtipoTrasaccion 0, which is neither of the two codes its getter
     * documents.
     */
    public class mapa {
        private int idpropiedad;
        private int idtipoTrasaccion;
        private String codigo = "";
        private String titulo = "";
        /**
         * Coordinates in degrees; no range is checked, so any double is kept as given.
         */
        private double latitud;
        private double longitud;

        public int getIdpropiedad() { return idpropiedad; }
        public void setIdpropiedad(int idpropiedad) { this.idpropiedad = idpropiedad; }
        /** 1: for sale; 2: for rent. */
        public int getIdtipoTrasaccion() { return idtipoTrasaccion; }
        public void setIdtipoTrasaccion(int idtipoTrasaccion) { this.idtipoTrasaccion = idtipoTrasaccion; }
        public void setCodigo(String codigo) { this.codigo = codigo; }
        public String getTitulo() { return titulo; }
        public void setTitulo(String titulo) { this.titulo = titulo; }
        public double getLatitud() { return latitud; }
        public void setLatitud(double latitud) { this.latitud = latitud; }
        public double getLongitud() { return longitud; }
        public void setLongitud(double longitud) { this.longitud = longitud; }
    }
}

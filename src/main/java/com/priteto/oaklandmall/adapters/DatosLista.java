package com.priteto.oaklandmall.adapters;

/**
 * One row of a store list: tipo 0 is an item, 1 a header. extraData carries the row's category.
 */
public class DatosLista {

    int tipo;
    String descripcion;
    String extraData;

    public DatosLista(int tipo, String descripcion, String extraData){
        this.tipo = tipo;
        this.descripcion = descripcion;
        this.extraData = extraData;
    }

    public int getTipo() {
        return tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getExtraData() {
        return extraData;
    }
}

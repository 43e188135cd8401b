/*
 * Pairs one data item with a selected flag, which starts false unless one is given.
 */
package com.lz.ad.expand.data;

public class SelectInfo<D> {
    /**
     * Held as Object; getData casts it unchecked to D.
     */
    private Object data;
    private boolean select;

    public SelectInfo() {
    }

    public SelectInfo(D data) {
        this.data = data;
    }

    public SelectInfo(D data, boolean select) {
        this.data = data;
        this.select = select;
    }

    public D getData() {
        return (D) data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

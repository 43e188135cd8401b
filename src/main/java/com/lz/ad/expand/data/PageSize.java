/*
 * Lists recommended page sizes, currently only A4 at 595 × 842, with sizes derived from it: decode
 * triples each side (1785 × 2526) and encode doubles it (1190 × 1684).
 */
package com.lz.ad.expand.data;

/**
 * 关于几种常用的图片大小推荐
 */
@SuppressWarnings("all")
public enum PageSize {

    A4("A4", 595, 842);

    public int height;
    public int width;
    public String info;
    public int decodeHeight;
    public int decodeWidth;
    public int encodeHeight;
    public int encodeWidth;

    /**
     * Takes width before height, though the fields list height first.
     */
    PageSize(String info, int width, int height) {
        this.info = info;
        this.width = width;
        this.height = height;
        this.decodeWidth = width * 3;
        this.decodeHeight = height * 3;
        this.encodeWidth = width * 2;
        this.encodeHeight = height * 2;
    }
}

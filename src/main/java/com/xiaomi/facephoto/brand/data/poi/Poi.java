package com.xiaomi.facephoto.brand.data.poi;

/**
 * One entry of the "pois" array of PoiResult. Nothing reads an entry's fields, so Gson maps none.
 */
public class Poi {
}

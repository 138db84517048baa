package com.xiaomi.facephoto.brand.util.exif;

class JpegHeader {
    // SOF0 (0xFFC0) .. SOF15 (0xFFCF), excluding DHT (0xFFC4), JPG (0xFFC8) and DAC (0xFFCC)
    public static final boolean isSofMarker(short marker) {
        // The markers are read as signed shorts: 0xFFC0 is -64 and 0xFFCF is -49.
        return marker >= -64 && marker <= -49
                && marker != -60 && marker != -56 && marker != -52;
    }
}

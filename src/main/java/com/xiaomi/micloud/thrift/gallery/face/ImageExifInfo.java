/*
 * Holds one image's camera metadata as a Thrift struct with twenty-one optional fields, and
 * converts it to and from any TProtocol. Fifteen fields are strings that count as present when
 * non-null; six are ints whose presence is kept as bits in one shared BitSet, since an int cannot
 * be null. Setters, unset methods, clear(), the copy constructor, read() and the generic
 * setFieldValue all update that presence state, and equals, compareTo, write and toString consult
 * it, so a value only takes part when its field is marked present. The nested _Fields enum maps
 * numeric ids and names to fields for generic access and for decoding.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Mutable and not synchronized: every setter and read() changes the instance in place, so an
 * instance shared between threads needs outside locking. Presence rules differ by field kind, and
 * any new int field needs its own bit index and a larger BitSet.
 */
public class ImageExifInfo implements Serializable, Cloneable, TBase<ImageExifInfo, ImageExifInfo._Fields> {
    /**
     * Bit positions in __isset_bit_vector for the six int fields; the accessor methods use the
     * same indices as literals (imageLength 0, imageWidth 1, orientation 2, whiteBalance 3, flash
     * 4, GPSAltitudeRef 5), so both must change together.
     */
    private static final int __FLASH_ISSET_ID = 4;
    private static final int __GPSALTITUDEREF_ISSET_ID = 5;
    private static final int __IMAGELENGTH_ISSET_ID = 0;
    private static final int __IMAGEWIDTH_ISSET_ID = 1;
    private static final int __ORIENTATION_ISSET_ID = 2;
    private static final int __WHITEBALANCE_ISSET_ID = 3;
    /**
     * Struct descriptor passed to writeStructBegin; its name is what the protocol sees as the
     * struct name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ImageExifInfo");
    /**
     * Each descriptor carries the field name, a wire type code and the field id used on the wire;
     * read() pairs code 11 with readString and code 8 with readI32, and the ids 1 to 21 must agree
     * with the read() switch and with _Fields.
     */
    private static final TField MODEL_FIELD_DESC = new TField("model", (byte) 11, (short) 1);
    private static final TField MAKE_FIELD_DESC = new TField("make", (byte) 11, (short) 2);
    private static final TField DATE_TIME_FIELD_DESC = new TField("dateTime", (byte) 11, (short) 3);
    /**
     * Int fields use type code 8 here, matching the readI32 and writeI32 calls for ids 4, 5, 6, 7,
     * 9 and 20.
     */
    private static final TField IMAGE_LENGTH_FIELD_DESC = new TField("imageLength", (byte) 8, (short) 4);
    private static final TField IMAGE_WIDTH_FIELD_DESC = new TField("imageWidth", (byte) 8, (short) 5);
    private static final TField ORIENTATION_FIELD_DESC = new TField("orientation", (byte) 8, (short) 6);
    private static final TField WHITE_BALANCE_FIELD_DESC = new TField("whiteBalance", (byte) 8, (short) 7);
    private static final TField FOCAL_LENGTH_FIELD_DESC = new TField("focalLength", (byte) 11, (short) 8);
    private static final TField FLASH_FIELD_DESC = new TField("flash", (byte) 8, (short) 9);
    private static final TField EXPOSURE_TIME_FIELD_DESC = new TField("exposureTime", (byte) 11, (short) 10);
    private static final TField ISOSPEED_RATINGS_FIELD_DESC = new TField("ISOSpeedRatings", (byte) 11, (short) 11);
    private static final TField GPSPROCESSING_METHOD_FIELD_DESC = new TField("GPSProcessingMethod", (byte) 11, (short) 12);
    private static final TField GPSDATE_STAMP_FIELD_DESC = new TField("GPSDateStamp", (byte) 11, (short) 13);
    private static final TField GPSTIME_STAMP_FIELD_DESC = new TField("GPSTimeStamp", (byte) 11, (short) 14);
    private static final TField GPSLONGITUDE_FIELD_DESC = new TField("GPSLongitude", (byte) 11, (short) 15);
    private static final TField GPSLONGITUDE_REF_FIELD_DESC = new TField("GPSLongitudeRef", (byte) 11, (short) 16);
    private static final TField GPSLATITUDE_FIELD_DESC = new TField("GPSLatitude", (byte) 11, (short) 17);
    private static final TField GPSLATITUDE_REF_FIELD_DESC = new TField("GPSLatitudeRef", (byte) 11, (short) 18);
    private static final TField GPSALTITUDE_FIELD_DESC = new TField("GPSAltitude", (byte) 11, (short) 19);
    private static final TField GPSALTITUDE_REF_FIELD_DESC = new TField("GPSAltitudeRef", (byte) 8, (short) 20);
    private static final TField FNUMBER_FIELD_DESC = new TField("FNumber", (byte) 11, (short) 21);
    /**
     * Per-field metadata keyed by _Fields, filled once in the static block below and then wrapped
     * as unmodifiable, so callers can look entries up but any put on it throws.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Presence flags for the int fields only; the string fields need none because null already
     * means absent. Sized for six bits, one per int field.
     */
    private BitSet __isset_bit_vector;
    /**
     * String fields: a non-null value means the field is present, so assigning null through a
     * setter has the same effect as unsetting it.
     */
    private String FNumber;
    private String GPSAltitude;
    /**
     * Int fields: the stored value alone cannot tell absent from zero, so each has a bit in
     * __isset_bit_vector that the setters set and the unset methods clear.
     */
    private int GPSAltitudeRef;
    private String GPSDateStamp;
    private String GPSLatitude;
    private String GPSLatitudeRef;
    private String GPSLongitude;
    private String GPSLongitudeRef;
    private String GPSProcessingMethod;
    private String GPSTimeStamp;
    private String ISOSpeedRatings;
    private String dateTime;
    private String exposureTime;
    private String focalLength;
    private int flash;
    private int imageLength;
    private int imageWidth;
    private String make;
    private String model;
    private int orientation;
    private int whiteBalance;

    /**
     * Raw TBase form of the copy; it delegates to deepCopy_2, which returns the concrete type.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    /**
     * Delegates to fieldForId_2, which resolves ids through _Fields.findByThriftId and so yields
     * null for unknown ids.
     */
    public _Fields fieldForId(int i) {
        return fieldForId_2(i);
    }

    static {
        // EnumMap keeps the entries in _Fields declaration order, which is also field id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Every field is registered with the same requirement code 2 and a value type code
        // matching its descriptor, 11 for strings and 8 for ints.
        tmpMap.put(_Fields.MODEL, new FieldMetaData("model", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.MAKE, new FieldMetaData("make", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.DATE_TIME, new FieldMetaData("dateTime", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.IMAGE_LENGTH, new FieldMetaData("imageLength", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.IMAGE_WIDTH, new FieldMetaData("imageWidth", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.ORIENTATION, new FieldMetaData("orientation", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.WHITE_BALANCE, new FieldMetaData("whiteBalance", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.FOCAL_LENGTH, new FieldMetaData("focalLength", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.FLASH, new FieldMetaData("flash", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.EXPOSURE_TIME, new FieldMetaData("exposureTime", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.ISOSPEED_RATINGS, new FieldMetaData("ISOSpeedRatings", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSPROCESSING_METHOD, new FieldMetaData("GPSProcessingMethod", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSDATE_STAMP, new FieldMetaData("GPSDateStamp", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSTIME_STAMP, new FieldMetaData("GPSTimeStamp", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSLONGITUDE, new FieldMetaData("GPSLongitude", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSLONGITUDE_REF, new FieldMetaData("GPSLongitudeRef", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSLATITUDE, new FieldMetaData("GPSLatitude", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSLATITUDE_REF, new FieldMetaData("GPSLatitudeRef", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSALTITUDE, new FieldMetaData("GPSAltitude", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.GPSALTITUDE_REF, new FieldMetaData("GPSAltitudeRef", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.FNUMBER, new FieldMetaData("FNumber", (byte) 2, new FieldValueMetaData((byte) 11)));
        // Wrapping before publication means no later code can add or replace metadata entries
        // through metaDataMap.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's global metadata registry under this class, so library
        // code can find the field layout by class.
        FieldMetaData.addStructMetaDataMap(ImageExifInfo.class, metaDataMap);
    }

    /**
     * A new instance has every string null and every presence bit clear, so all twenty-one fields
     * start absent.
     */
    public ImageExifInfo() {
        this.__isset_bit_vector = new BitSet(6);
    }

    /**
     * Copy constructor used by deepCopy_2. Strings are shared by reference, which is harmless as
     * String is immutable; int values are copied whether or not their bits are set, so the copy
     * keeps leftover values too.
     */
    public ImageExifInfo(ImageExifInfo other) {
        this.__isset_bit_vector = new BitSet(6);
        this.__isset_bit_vector.clear();
        // OR-ing into the cleared set copies the other instance's six presence bits exactly, so
        // int fields that were absent there stay absent here.
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        // Each string is copied only when present; when absent the target field is already null
        // from construction, so the result is the same.
        if (other.isSetModel()) {
            this.model = other.model;
        }
        if (other.isSetMake()) {
            this.make = other.make;
        }
        if (other.isSetDateTime()) {
            this.dateTime = other.dateTime;
        }
        // Int fields copy unconditionally; their presence was already carried over by the bit copy
        // above.
        this.imageLength = other.imageLength;
        this.imageWidth = other.imageWidth;
        this.orientation = other.orientation;
        this.whiteBalance = other.whiteBalance;
        if (other.isSetFocalLength()) {
            this.focalLength = other.focalLength;
        }
        this.flash = other.flash;
        if (other.isSetExposureTime()) {
            this.exposureTime = other.exposureTime;
        }
        if (other.isSetISOSpeedRatings()) {
            this.ISOSpeedRatings = other.ISOSpeedRatings;
        }
        if (other.isSetGPSProcessingMethod()) {
            this.GPSProcessingMethod = other.GPSProcessingMethod;
        }
        if (other.isSetGPSDateStamp()) {
            this.GPSDateStamp = other.GPSDateStamp;
        }
        if (other.isSetGPSTimeStamp()) {
            this.GPSTimeStamp = other.GPSTimeStamp;
        }
        if (other.isSetGPSLongitude()) {
            this.GPSLongitude = other.GPSLongitude;
        }
        if (other.isSetGPSLongitudeRef()) {
            this.GPSLongitudeRef = other.GPSLongitudeRef;
        }
        if (other.isSetGPSLatitude()) {
            this.GPSLatitude = other.GPSLatitude;
        }
        if (other.isSetGPSLatitudeRef()) {
            this.GPSLatitudeRef = other.GPSLatitudeRef;
        }
        if (other.isSetGPSAltitude()) {
            this.GPSAltitude = other.GPSAltitude;
        }
        // Copied even if unset in the source; presence still comes from bit 5 copied above.
        this.GPSAltitudeRef = other.GPSAltitudeRef;
        if (other.isSetFNumber()) {
            this.FNumber = other.FNumber;
        }
    }

    /**
     * Returns a new independent instance built by the copy constructor; later setter calls on
     * either side do not affect the other.
     */
    public ImageExifInfo deepCopy_2() {
        return new ImageExifInfo(this);
    }

    /**
     * Returns the instance to its freshly constructed state: strings become null and each int
     * field gets both its bit cleared and its value reset to 0, unlike the unset methods, which
     * leave the value in place.
     */
    public void clear() {
        this.model = null;
        this.make = null;
        this.dateTime = null;
        // Clearing the bit before zeroing is what makes the field absent; the zero alone would
        // still count as a value if the bit stayed set.
        setImageLengthIsSet(false);
        this.imageLength = 0;
        setImageWidthIsSet(false);
        this.imageWidth = 0;
        setOrientationIsSet(false);
        this.orientation = 0;
        setWhiteBalanceIsSet(false);
        this.whiteBalance = 0;
        this.focalLength = null;
        setFlashIsSet(false);
        this.flash = 0;
        this.exposureTime = null;
        this.ISOSpeedRatings = null;
        this.GPSProcessingMethod = null;
        this.GPSDateStamp = null;
        this.GPSTimeStamp = null;
        this.GPSLongitude = null;
        this.GPSLongitudeRef = null;
        this.GPSLatitude = null;
        this.GPSLatitudeRef = null;
        this.GPSAltitude = null;
        setGPSAltitudeRefIsSet(false);
        this.GPSAltitudeRef = 0;
        this.FNumber = null;
    }

    /**
     * String getters return the stored reference as is, which is null whenever the field is
     * absent.
     */
    public String getModel() {
        return this.model;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * ImageExifInfo().setModel(m).setImageWidth(4000). Passing null here leaves the field absent.
     */
    public ImageExifInfo setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * For string fields unsetting is nulling the value, which also makes isSetModel false.
     */
    public void unsetModel() {
        this.model = null;
    }

    /**
     * Presence test for a string field is simply a null check; no bit is involved.
     */
    public boolean isSetModel() {
        return this.model != null;
    }

    /**
     * Only false has an effect: it nulls the value. True does nothing, since a string field
     * becomes present only by being given a non-null value.
     */
    public void setModelIsSet(boolean value) {
        if (!value) {
            this.model = null;
        }
    }

    /**
     * The make, dateTime and focalLength accessors follow the same null-based presence pattern as
     * model.
     */
    public String getMake() {
        return this.make;
    }

    public ImageExifInfo setMake(String make) {
        this.make = make;
        return this;
    }

    public void unsetMake() {
        this.make = null;
    }

    public boolean isSetMake() {
        return this.make != null;
    }

    public void setMakeIsSet(boolean value) {
        if (!value) {
            this.make = null;
        }
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public ImageExifInfo setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public void unsetDateTime() {
        this.dateTime = null;
    }

    public boolean isSetDateTime() {
        return this.dateTime != null;
    }

    public void setDateTimeIsSet(boolean value) {
        if (!value) {
            this.dateTime = null;
        }
    }

    /**
     * Returns the stored int even when the field is absent, in which case it is 0 or whatever was
     * last set before an unset; callers should check isSetImageLength first.
     */
    public int getImageLength() {
        return this.imageLength;
    }

    /**
     * Setting the value also sets bit 0, so a stored 0 through this method counts as present,
     * unlike a never-set field.
     */
    public ImageExifInfo setImageLength(int imageLength) {
        this.imageLength = imageLength;
        setImageLengthIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the old value stays in imageLength and reappears if
     * setImageLengthIsSet(true) is called later.
     */
    public void unsetImageLength() {
        this.__isset_bit_vector.clear(0);
    }

    /**
     * Presence of imageLength is bit 0 of the shared BitSet, not anything about the value.
     */
    public boolean isSetImageLength() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Lets callers mark the field present or absent without touching the stored int.
     */
    public void setImageLengthIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    /**
     * Same pattern as imageLength, using bit 1.
     */
    public ImageExifInfo setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        setImageWidthIsSet(true);
        return this;
    }

    public void unsetImageWidth() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetImageWidth() {
        return this.__isset_bit_vector.get(1);
    }

    public void setImageWidthIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Same pattern, using bit 2 for orientation.
     */
    public ImageExifInfo setOrientation(int orientation) {
        this.orientation = orientation;
        setOrientationIsSet(true);
        return this;
    }

    public void unsetOrientation() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetOrientation() {
        return this.__isset_bit_vector.get(2);
    }

    public void setOrientationIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    public int getWhiteBalance() {
        return this.whiteBalance;
    }

    /**
     * Same pattern, using bit 3 for whiteBalance.
     */
    public ImageExifInfo setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
        setWhiteBalanceIsSet(true);
        return this;
    }

    public void unsetWhiteBalance() {
        this.__isset_bit_vector.clear(3);
    }

    public boolean isSetWhiteBalance() {
        return this.__isset_bit_vector.get(3);
    }

    public void setWhiteBalanceIsSet(boolean value) {
        this.__isset_bit_vector.set(3, value);
    }

    /**
     * String field; present exactly when non-null, like model.
     */
    public String getFocalLength() {
        return this.focalLength;
    }

    public ImageExifInfo setFocalLength(String focalLength) {
        this.focalLength = focalLength;
        return this;
    }

    public void unsetFocalLength() {
        this.focalLength = null;
    }

    public boolean isSetFocalLength() {
        return this.focalLength != null;
    }

    public void setFocalLengthIsSet(boolean value) {
        if (!value) {
            this.focalLength = null;
        }
    }

    public int getFlash() {
        return this.flash;
    }

    /**
     * Same pattern, using bit 4 for flash.
     */
    public ImageExifInfo setFlash(int flash) {
        this.flash = flash;
        setFlashIsSet(true);
        return this;
    }

    public void unsetFlash() {
        this.__isset_bit_vector.clear(4);
    }

    public boolean isSetFlash() {
        return this.__isset_bit_vector.get(4);
    }

    public void setFlashIsSet(boolean value) {
        this.__isset_bit_vector.set(4, value);
    }

    /**
     * The exposureTime, ISOSpeedRatings and GPS string fields below all use null as their absence
     * marker.
     */
    public String getExposureTime() {
        return this.exposureTime;
    }

    public ImageExifInfo setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
        return this;
    }

    public void unsetExposureTime() {
        this.exposureTime = null;
    }

    public boolean isSetExposureTime() {
        return this.exposureTime != null;
    }

    public void setExposureTimeIsSet(boolean value) {
        if (!value) {
            this.exposureTime = null;
        }
    }

    public String getISOSpeedRatings() {
        return this.ISOSpeedRatings;
    }

    public ImageExifInfo setISOSpeedRatings(String ISOSpeedRatings) {
        this.ISOSpeedRatings = ISOSpeedRatings;
        return this;
    }

    public void unsetISOSpeedRatings() {
        this.ISOSpeedRatings = null;
    }

    public boolean isSetISOSpeedRatings() {
        return this.ISOSpeedRatings != null;
    }

    public void setISOSpeedRatingsIsSet(boolean value) {
        if (!value) {
            this.ISOSpeedRatings = null;
        }
    }

    public String getGPSProcessingMethod() {
        return this.GPSProcessingMethod;
    }

    public ImageExifInfo setGPSProcessingMethod(String GPSProcessingMethod) {
        this.GPSProcessingMethod = GPSProcessingMethod;
        return this;
    }

    public void unsetGPSProcessingMethod() {
        this.GPSProcessingMethod = null;
    }

    public boolean isSetGPSProcessingMethod() {
        return this.GPSProcessingMethod != null;
    }

    public void setGPSProcessingMethodIsSet(boolean value) {
        if (!value) {
            this.GPSProcessingMethod = null;
        }
    }

    public String getGPSDateStamp() {
        return this.GPSDateStamp;
    }

    public ImageExifInfo setGPSDateStamp(String GPSDateStamp) {
        this.GPSDateStamp = GPSDateStamp;
        return this;
    }

    public void unsetGPSDateStamp() {
        this.GPSDateStamp = null;
    }

    public boolean isSetGPSDateStamp() {
        return this.GPSDateStamp != null;
    }

    public void setGPSDateStampIsSet(boolean value) {
        if (!value) {
            this.GPSDateStamp = null;
        }
    }

    public String getGPSTimeStamp() {
        return this.GPSTimeStamp;
    }

    public ImageExifInfo setGPSTimeStamp(String GPSTimeStamp) {
        this.GPSTimeStamp = GPSTimeStamp;
        return this;
    }

    public void unsetGPSTimeStamp() {
        this.GPSTimeStamp = null;
    }

    public boolean isSetGPSTimeStamp() {
        return this.GPSTimeStamp != null;
    }

    public void setGPSTimeStampIsSet(boolean value) {
        if (!value) {
            this.GPSTimeStamp = null;
        }
    }

    public String getGPSLongitude() {
        return this.GPSLongitude;
    }

    public ImageExifInfo setGPSLongitude(String GPSLongitude) {
        this.GPSLongitude = GPSLongitude;
        return this;
    }

    public void unsetGPSLongitude() {
        this.GPSLongitude = null;
    }

    public boolean isSetGPSLongitude() {
        return this.GPSLongitude != null;
    }

    public void setGPSLongitudeIsSet(boolean value) {
        if (!value) {
            this.GPSLongitude = null;
        }
    }

    public String getGPSLongitudeRef() {
        return this.GPSLongitudeRef;
    }

    public ImageExifInfo setGPSLongitudeRef(String GPSLongitudeRef) {
        this.GPSLongitudeRef = GPSLongitudeRef;
        return this;
    }

    public void unsetGPSLongitudeRef() {
        this.GPSLongitudeRef = null;
    }

    public boolean isSetGPSLongitudeRef() {
        return this.GPSLongitudeRef != null;
    }

    public void setGPSLongitudeRefIsSet(boolean value) {
        if (!value) {
            this.GPSLongitudeRef = null;
        }
    }

    public String getGPSLatitude() {
        return this.GPSLatitude;
    }

    public ImageExifInfo setGPSLatitude(String GPSLatitude) {
        this.GPSLatitude = GPSLatitude;
        return this;
    }

    public void unsetGPSLatitude() {
        this.GPSLatitude = null;
    }

    public boolean isSetGPSLatitude() {
        return this.GPSLatitude != null;
    }

    public void setGPSLatitudeIsSet(boolean value) {
        if (!value) {
            this.GPSLatitude = null;
        }
    }

    public String getGPSLatitudeRef() {
        return this.GPSLatitudeRef;
    }

    public ImageExifInfo setGPSLatitudeRef(String GPSLatitudeRef) {
        this.GPSLatitudeRef = GPSLatitudeRef;
        return this;
    }

    public void unsetGPSLatitudeRef() {
        this.GPSLatitudeRef = null;
    }

    public boolean isSetGPSLatitudeRef() {
        return this.GPSLatitudeRef != null;
    }

    public void setGPSLatitudeRefIsSet(boolean value) {
        if (!value) {
            this.GPSLatitudeRef = null;
        }
    }

    public String getGPSAltitude() {
        return this.GPSAltitude;
    }

    public ImageExifInfo setGPSAltitude(String GPSAltitude) {
        this.GPSAltitude = GPSAltitude;
        return this;
    }

    public void unsetGPSAltitude() {
        this.GPSAltitude = null;
    }

    public boolean isSetGPSAltitude() {
        return this.GPSAltitude != null;
    }

    public void setGPSAltitudeIsSet(boolean value) {
        if (!value) {
            this.GPSAltitude = null;
        }
    }

    /**
     * May return a stale or zero value when bit 5 is clear; check isSetGPSAltitudeRef first.
     */
    public int getGPSAltitudeRef() {
        return this.GPSAltitudeRef;
    }

    /**
     * Same pattern, using bit 5, the last of the six bits the BitSet was sized for.
     */
    public ImageExifInfo setGPSAltitudeRef(int GPSAltitudeRef) {
        this.GPSAltitudeRef = GPSAltitudeRef;
        setGPSAltitudeRefIsSet(true);
        return this;
    }

    public void unsetGPSAltitudeRef() {
        this.__isset_bit_vector.clear(5);
    }

    public boolean isSetGPSAltitudeRef() {
        return this.__isset_bit_vector.get(5);
    }

    public void setGPSAltitudeRefIsSet(boolean value) {
        this.__isset_bit_vector.set(5, value);
    }

    /**
     * FNumber is field id 21, the last one written, compared and printed.
     */
    public String getFNumber() {
        return this.FNumber;
    }

    public ImageExifInfo setFNumber(String FNumber) {
        this.FNumber = FNumber;
        return this;
    }

    public void unsetFNumber() {
        this.FNumber = null;
    }

    public boolean isSetFNumber() {
        return this.FNumber != null;
    }

    public void setFNumberIsSet(boolean value) {
        if (!value) {
            this.FNumber = null;
        }
    }

    /**
     * Generic setter keyed by _Fields: null unsets the field, any other value is cast to String or
     * Integer by field kind, so a value of the wrong class throws ClassCastException. A null field
     * throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MODEL:
                if (value == null) {
                    unsetModel();
                    return;
                } else {
                    setModel((String) value);
                    return;
                }
            case MAKE:
                if (value == null) {
                    unsetMake();
                    return;
                } else {
                    setMake((String) value);
                    return;
                }
            case DATE_TIME:
                if (value == null) {
                    unsetDateTime();
                    return;
                } else {
                    setDateTime((String) value);
                    return;
                }
            // Int fields expect an Integer; unboxing and the typed setter then also set the
            // presence bit, e.g. passing Integer 3000 sets imageLength to 3000 and bit 0.
            case IMAGE_LENGTH:
                if (value == null) {
                    unsetImageLength();
                    return;
                } else {
                    setImageLength(((Integer) value).intValue());
                    return;
                }
            case IMAGE_WIDTH:
                if (value == null) {
                    unsetImageWidth();
                    return;
                } else {
                    setImageWidth(((Integer) value).intValue());
                    return;
                }
            case ORIENTATION:
                if (value == null) {
                    unsetOrientation();
                    return;
                } else {
                    setOrientation(((Integer) value).intValue());
                    return;
                }
            case WHITE_BALANCE:
                if (value == null) {
                    unsetWhiteBalance();
                    return;
                } else {
                    setWhiteBalance(((Integer) value).intValue());
                    return;
                }
            case FOCAL_LENGTH:
                if (value == null) {
                    unsetFocalLength();
                    return;
                } else {
                    setFocalLength((String) value);
                    return;
                }
            case FLASH:
                if (value == null) {
                    unsetFlash();
                    return;
                } else {
                    setFlash(((Integer) value).intValue());
                    return;
                }
            case EXPOSURE_TIME:
                if (value == null) {
                    unsetExposureTime();
                    return;
                } else {
                    setExposureTime((String) value);
                    return;
                }
            case ISOSPEED_RATINGS:
                if (value == null) {
                    unsetISOSpeedRatings();
                    return;
                } else {
                    setISOSpeedRatings((String) value);
                    return;
                }
            case GPSPROCESSING_METHOD:
                if (value == null) {
                    unsetGPSProcessingMethod();
                    return;
                } else {
                    setGPSProcessingMethod((String) value);
                    return;
                }
            case GPSDATE_STAMP:
                if (value == null) {
                    unsetGPSDateStamp();
                    return;
                } else {
                    setGPSDateStamp((String) value);
                    return;
                }
            case GPSTIME_STAMP:
                if (value == null) {
                    unsetGPSTimeStamp();
                    return;
                } else {
                    setGPSTimeStamp((String) value);
                    return;
                }
            case GPSLONGITUDE:
                if (value == null) {
                    unsetGPSLongitude();
                    return;
                } else {
                    setGPSLongitude((String) value);
                    return;
                }
            case GPSLONGITUDE_REF:
                if (value == null) {
                    unsetGPSLongitudeRef();
                    return;
                } else {
                    setGPSLongitudeRef((String) value);
                    return;
                }
            case GPSLATITUDE:
                if (value == null) {
                    unsetGPSLatitude();
                    return;
                } else {
                    setGPSLatitude((String) value);
                    return;
                }
            case GPSLATITUDE_REF:
                if (value == null) {
                    unsetGPSLatitudeRef();
                    return;
                } else {
                    setGPSLatitudeRef((String) value);
                    return;
                }
            case GPSALTITUDE:
                if (value == null) {
                    unsetGPSAltitude();
                    return;
                } else {
                    setGPSAltitude((String) value);
                    return;
                }
            case GPSALTITUDE_REF:
                if (value == null) {
                    unsetGPSAltitudeRef();
                    return;
                } else {
                    setGPSAltitudeRef(((Integer) value).intValue());
                    return;
                }
            case FNUMBER:
                if (value == null) {
                    unsetFNumber();
                    return;
                } else {
                    setFNumber((String) value);
                    return;
                }
            // Unreachable for the declared constants; it returns without any change.
            default:
                return;
        }
    }

    /**
     * Generic getter keyed by _Fields. It does not check presence, so an absent string yields null
     * while an absent int yields its stored value boxed, usually 0.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MODEL:
                return getModel();
            case MAKE:
                return getMake();
            case DATE_TIME:
                return getDateTime();
            // Int values are boxed into new Integer objects, so the result is never null even when
            // the field is absent.
            case IMAGE_LENGTH:
                return new Integer(getImageLength());
            case IMAGE_WIDTH:
                return new Integer(getImageWidth());
            case ORIENTATION:
                return new Integer(getOrientation());
            case WHITE_BALANCE:
                return new Integer(getWhiteBalance());
            case FOCAL_LENGTH:
                return getFocalLength();
            case FLASH:
                return new Integer(getFlash());
            case EXPOSURE_TIME:
                return getExposureTime();
            case ISOSPEED_RATINGS:
                return getISOSpeedRatings();
            case GPSPROCESSING_METHOD:
                return getGPSProcessingMethod();
            case GPSDATE_STAMP:
                return getGPSDateStamp();
            case GPSTIME_STAMP:
                return getGPSTimeStamp();
            case GPSLONGITUDE:
                return getGPSLongitude();
            case GPSLONGITUDE_REF:
                return getGPSLongitudeRef();
            case GPSLATITUDE:
                return getGPSLatitude();
            case GPSLATITUDE_REF:
                return getGPSLatitudeRef();
            case GPSALTITUDE:
                return getGPSAltitude();
            case GPSALTITUDE_REF:
                return new Integer(getGPSAltitudeRef());
            case FNUMBER:
                return getFNumber();
            // Reached only for a constant not listed above; signals that the switch and the enum
            // have gone out of step.
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Generic presence test keyed by _Fields, delegating to the matching isSet method; it reports
     * presence only, never the value.
     */
    public boolean isSet(_Fields field) {
        // Null is rejected explicitly here, whereas setFieldValue and getFieldValue fail on it
        // through the switch instead.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MODEL:
                return isSetModel();
            case MAKE:
                return isSetMake();
            case DATE_TIME:
                return isSetDateTime();
            case IMAGE_LENGTH:
                return isSetImageLength();
            case IMAGE_WIDTH:
                return isSetImageWidth();
            case ORIENTATION:
                return isSetOrientation();
            case WHITE_BALANCE:
                return isSetWhiteBalance();
            case FOCAL_LENGTH:
                return isSetFocalLength();
            case FLASH:
                return isSetFlash();
            case EXPOSURE_TIME:
                return isSetExposureTime();
            case ISOSPEED_RATINGS:
                return isSetISOSpeedRatings();
            case GPSPROCESSING_METHOD:
                return isSetGPSProcessingMethod();
            case GPSDATE_STAMP:
                return isSetGPSDateStamp();
            case GPSTIME_STAMP:
                return isSetGPSTimeStamp();
            case GPSLONGITUDE:
                return isSetGPSLongitude();
            case GPSLONGITUDE_REF:
                return isSetGPSLongitudeRef();
            case GPSLATITUDE:
                return isSetGPSLatitude();
            case GPSLATITUDE_REF:
                return isSetGPSLatitudeRef();
            case GPSALTITUDE:
                return isSetGPSAltitude();
            case GPSALTITUDE_REF:
                return isSetGPSAltitudeRef();
            case FNUMBER:
                return isSetFNumber();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Accepts any object; anything that is not an ImageExifInfo, including null, is unequal,
     * otherwise the typed overload decides.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof ImageExifInfo)) {
            return false;
        }
        return equals((ImageExifInfo) that);
    }

    /**
     * Field-by-field comparison in id order, returning false at the first difference. For each
     * field: absent on both sides is a match, present on one side only is a mismatch, and present
     * on both compares the values.
     */
    public boolean equals(ImageExifInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_model = isSetModel();
        boolean that_present_model = that.isSetModel();
        // When model is absent on both sides the first clause is false and the check is skipped.
        // When present on both, the String equals decides, and the null check behind isSet keeps
        // that call safe.
        if ((this_present_model || that_present_model) && (!this_present_model || !that_present_model || !this.model.equals(that.model))) {
            return false;
        }
        boolean this_present_make = isSetMake();
        boolean that_present_make = that.isSetMake();
        if ((this_present_make || that_present_make) && (!this_present_make || !that_present_make || !this.make.equals(that.make))) {
            return false;
        }
        boolean this_present_dateTime = isSetDateTime();
        boolean that_present_dateTime = that.isSetDateTime();
        if ((this_present_dateTime || that_present_dateTime) && (!this_present_dateTime || !that_present_dateTime || !this.dateTime.equals(that.dateTime))) {
            return false;
        }
        boolean this_present_imageLength = isSetImageLength();
        boolean that_present_imageLength = that.isSetImageLength();
        // Int values are compared only when both bits are set, so two instances whose imageLength
        // is unset on both sides are equal even if one stores 0 and the other 500 from before an
        // unset.
        if ((this_present_imageLength || that_present_imageLength) && (!this_present_imageLength || !that_present_imageLength || this.imageLength != that.imageLength)) {
            return false;
        }
        boolean this_present_imageWidth = isSetImageWidth();
        boolean that_present_imageWidth = that.isSetImageWidth();
        if ((this_present_imageWidth || that_present_imageWidth) && (!this_present_imageWidth || !that_present_imageWidth || this.imageWidth != that.imageWidth)) {
            return false;
        }
        boolean this_present_orientation = isSetOrientation();
        boolean that_present_orientation = that.isSetOrientation();
        if ((this_present_orientation || that_present_orientation) && (!this_present_orientation || !that_present_orientation || this.orientation != that.orientation)) {
            return false;
        }
        boolean this_present_whiteBalance = isSetWhiteBalance();
        boolean that_present_whiteBalance = that.isSetWhiteBalance();
        if ((this_present_whiteBalance || that_present_whiteBalance) && (!this_present_whiteBalance || !that_present_whiteBalance || this.whiteBalance != that.whiteBalance)) {
            return false;
        }
        boolean this_present_focalLength = isSetFocalLength();
        boolean that_present_focalLength = that.isSetFocalLength();
        if ((this_present_focalLength || that_present_focalLength) && (!this_present_focalLength || !that_present_focalLength || !this.focalLength.equals(that.focalLength))) {
            return false;
        }
        boolean this_present_flash = isSetFlash();
        boolean that_present_flash = that.isSetFlash();
        if ((this_present_flash || that_present_flash) && (!this_present_flash || !that_present_flash || this.flash != that.flash)) {
            return false;
        }
        boolean this_present_exposureTime = isSetExposureTime();
        boolean that_present_exposureTime = that.isSetExposureTime();
        if ((this_present_exposureTime || that_present_exposureTime) && (!this_present_exposureTime || !that_present_exposureTime || !this.exposureTime.equals(that.exposureTime))) {
            return false;
        }
        boolean this_present_ISOSpeedRatings = isSetISOSpeedRatings();
        boolean that_present_ISOSpeedRatings = that.isSetISOSpeedRatings();
        if ((this_present_ISOSpeedRatings || that_present_ISOSpeedRatings) && (!this_present_ISOSpeedRatings || !that_present_ISOSpeedRatings || !this.ISOSpeedRatings.equals(that.ISOSpeedRatings))) {
            return false;
        }
        boolean this_present_GPSProcessingMethod = isSetGPSProcessingMethod();
        boolean that_present_GPSProcessingMethod = that.isSetGPSProcessingMethod();
        if ((this_present_GPSProcessingMethod || that_present_GPSProcessingMethod) && (!this_present_GPSProcessingMethod || !that_present_GPSProcessingMethod || !this.GPSProcessingMethod.equals(that.GPSProcessingMethod))) {
            return false;
        }
        boolean this_present_GPSDateStamp = isSetGPSDateStamp();
        boolean that_present_GPSDateStamp = that.isSetGPSDateStamp();
        if ((this_present_GPSDateStamp || that_present_GPSDateStamp) && (!this_present_GPSDateStamp || !that_present_GPSDateStamp || !this.GPSDateStamp.equals(that.GPSDateStamp))) {
            return false;
        }
        boolean this_present_GPSTimeStamp = isSetGPSTimeStamp();
        boolean that_present_GPSTimeStamp = that.isSetGPSTimeStamp();
        if ((this_present_GPSTimeStamp || that_present_GPSTimeStamp) && (!this_present_GPSTimeStamp || !that_present_GPSTimeStamp || !this.GPSTimeStamp.equals(that.GPSTimeStamp))) {
            return false;
        }
        boolean this_present_GPSLongitude = isSetGPSLongitude();
        boolean that_present_GPSLongitude = that.isSetGPSLongitude();
        if ((this_present_GPSLongitude || that_present_GPSLongitude) && (!this_present_GPSLongitude || !that_present_GPSLongitude || !this.GPSLongitude.equals(that.GPSLongitude))) {
            return false;
        }
        boolean this_present_GPSLongitudeRef = isSetGPSLongitudeRef();
        boolean that_present_GPSLongitudeRef = that.isSetGPSLongitudeRef();
        if ((this_present_GPSLongitudeRef || that_present_GPSLongitudeRef) && (!this_present_GPSLongitudeRef || !that_present_GPSLongitudeRef || !this.GPSLongitudeRef.equals(that.GPSLongitudeRef))) {
            return false;
        }
        boolean this_present_GPSLatitude = isSetGPSLatitude();
        boolean that_present_GPSLatitude = that.isSetGPSLatitude();
        if ((this_present_GPSLatitude || that_present_GPSLatitude) && (!this_present_GPSLatitude || !that_present_GPSLatitude || !this.GPSLatitude.equals(that.GPSLatitude))) {
            return false;
        }
        boolean this_present_GPSLatitudeRef = isSetGPSLatitudeRef();
        boolean that_present_GPSLatitudeRef = that.isSetGPSLatitudeRef();
        if ((this_present_GPSLatitudeRef || that_present_GPSLatitudeRef) && (!this_present_GPSLatitudeRef || !that_present_GPSLatitudeRef || !this.GPSLatitudeRef.equals(that.GPSLatitudeRef))) {
            return false;
        }
        boolean this_present_GPSAltitude = isSetGPSAltitude();
        boolean that_present_GPSAltitude = that.isSetGPSAltitude();
        if ((this_present_GPSAltitude || that_present_GPSAltitude) && (!this_present_GPSAltitude || !that_present_GPSAltitude || !this.GPSAltitude.equals(that.GPSAltitude))) {
            return false;
        }
        boolean this_present_GPSAltitudeRef = isSetGPSAltitudeRef();
        boolean that_present_GPSAltitudeRef = that.isSetGPSAltitudeRef();
        if ((this_present_GPSAltitudeRef || that_present_GPSAltitudeRef) && (!this_present_GPSAltitudeRef || !that_present_GPSAltitudeRef || this.GPSAltitudeRef != that.GPSAltitudeRef)) {
            return false;
        }
        boolean this_present_FNumber = isSetFNumber();
        boolean that_present_FNumber = that.isSetFNumber();
        // Last field decides the final result directly: false if present on only one side or the
        // strings differ, true if both absent, since every earlier field has already matched.
        if (this_present_FNumber || that_present_FNumber) {
            return this_present_FNumber && that_present_FNumber && this.FNumber.equals(that.FNumber);
        } else {
            return true;
        }
    }

    /**
     * Returns the same value for every instance, which stays consistent with equals because equal
     * instances always share it.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order; a null argument throws NullPointerException at
     * other.getClass().
     */
    public int compareTo(ImageExifInfo other) {
        if (getClass().equals(other.getClass())) {
            // Presence is compared first, and Boolean orders false before true, so an instance
            // lacking model sorts before one that has it, whatever the value.
            int lastComparison = Boolean.valueOf(isSetModel()).compareTo(Boolean.valueOf(other.isSetModel()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            // Values are compared only when both sides are present, which the equal presence flags
            // above guarantee at this point.
            if (isSetModel()) {
                lastComparison = TBaseHelper.compareTo(this.model, other.model);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetMake()).compareTo(Boolean.valueOf(other.isSetMake()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetMake()) {
                lastComparison = TBaseHelper.compareTo(this.make, other.make);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetDateTime()).compareTo(Boolean.valueOf(other.isSetDateTime()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetDateTime()) {
                lastComparison = TBaseHelper.compareTo(this.dateTime, other.dateTime);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetImageLength()).compareTo(Boolean.valueOf(other.isSetImageLength()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetImageLength()) {
                // Int fields use TBaseHelper's numeric comparison, e.g. imageLength 3000 versus
                // 4000 gives a negative result and stops the scan.
                lastComparison = TBaseHelper.compareTo(this.imageLength, other.imageLength);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetImageWidth()).compareTo(Boolean.valueOf(other.isSetImageWidth()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetImageWidth()) {
                lastComparison = TBaseHelper.compareTo(this.imageWidth, other.imageWidth);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetOrientation()).compareTo(Boolean.valueOf(other.isSetOrientation()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOrientation()) {
                lastComparison = TBaseHelper.compareTo(this.orientation, other.orientation);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetWhiteBalance()).compareTo(Boolean.valueOf(other.isSetWhiteBalance()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetWhiteBalance()) {
                lastComparison = TBaseHelper.compareTo(this.whiteBalance, other.whiteBalance);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetFocalLength()).compareTo(Boolean.valueOf(other.isSetFocalLength()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFocalLength()) {
                lastComparison = TBaseHelper.compareTo(this.focalLength, other.focalLength);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetFlash()).compareTo(Boolean.valueOf(other.isSetFlash()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFlash()) {
                lastComparison = TBaseHelper.compareTo(this.flash, other.flash);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetExposureTime()).compareTo(Boolean.valueOf(other.isSetExposureTime()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetExposureTime()) {
                lastComparison = TBaseHelper.compareTo(this.exposureTime, other.exposureTime);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetISOSpeedRatings()).compareTo(Boolean.valueOf(other.isSetISOSpeedRatings()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetISOSpeedRatings()) {
                lastComparison = TBaseHelper.compareTo(this.ISOSpeedRatings, other.ISOSpeedRatings);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSProcessingMethod()).compareTo(Boolean.valueOf(other.isSetGPSProcessingMethod()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSProcessingMethod()) {
                lastComparison = TBaseHelper.compareTo(this.GPSProcessingMethod, other.GPSProcessingMethod);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSDateStamp()).compareTo(Boolean.valueOf(other.isSetGPSDateStamp()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSDateStamp()) {
                lastComparison = TBaseHelper.compareTo(this.GPSDateStamp, other.GPSDateStamp);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSTimeStamp()).compareTo(Boolean.valueOf(other.isSetGPSTimeStamp()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSTimeStamp()) {
                lastComparison = TBaseHelper.compareTo(this.GPSTimeStamp, other.GPSTimeStamp);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSLongitude()).compareTo(Boolean.valueOf(other.isSetGPSLongitude()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSLongitude()) {
                lastComparison = TBaseHelper.compareTo(this.GPSLongitude, other.GPSLongitude);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSLongitudeRef()).compareTo(Boolean.valueOf(other.isSetGPSLongitudeRef()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSLongitudeRef()) {
                lastComparison = TBaseHelper.compareTo(this.GPSLongitudeRef, other.GPSLongitudeRef);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSLatitude()).compareTo(Boolean.valueOf(other.isSetGPSLatitude()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSLatitude()) {
                lastComparison = TBaseHelper.compareTo(this.GPSLatitude, other.GPSLatitude);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSLatitudeRef()).compareTo(Boolean.valueOf(other.isSetGPSLatitudeRef()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSLatitudeRef()) {
                lastComparison = TBaseHelper.compareTo(this.GPSLatitudeRef, other.GPSLatitudeRef);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSAltitude()).compareTo(Boolean.valueOf(other.isSetGPSAltitude()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSAltitude()) {
                lastComparison = TBaseHelper.compareTo(this.GPSAltitude, other.GPSAltitude);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetGPSAltitudeRef()).compareTo(Boolean.valueOf(other.isSetGPSAltitudeRef()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGPSAltitudeRef()) {
                lastComparison = TBaseHelper.compareTo(this.GPSAltitudeRef, other.GPSAltitudeRef);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetFNumber()).compareTo(Boolean.valueOf(other.isSetFNumber()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFNumber()) {
                lastComparison = TBaseHelper.compareTo(this.FNumber, other.FNumber);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            // All twenty-one fields matched in presence and value, so the two instances order as
            // equal, consistent with equals.
            return 0;
        }
        // Instances of different classes, such as subclasses, are ordered by class name instead of
        // by field.
        return getClass().getName().compareTo(other.getClass().getName());
    }

    /**
     * Maps a numeric field id to its _Fields constant, returning null for ids outside 1 to 21.
     */
    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Decodes fields from the protocol into this instance until a stop marker. It does not clear
     * first, so fields absent from the stream keep whatever values and presence this instance
     * already had.
     */
    public void read(TProtocol iprot) throws TException {
        // readStructBegin must come before the field loop and readStructEnd after it, matching the
        // framing that write() produces.
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type 0 is the stop marker that writeFieldStop emits at the end of write(), so the
            // loop ends there rather than on a field count.
            if (field.type == (byte) 0) {
                break;
            }
            // Dispatch is by numeric id, not by field name, so ids here must match the descriptors
            // and _Fields.
            switch (field.id) {
                case (short) 1:
                    // A field with a known id but a wire type other than the expected one is
                    // skipped rather than misread, so the field keeps its previous state instead
                    // of failing the whole read.
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // A string field becomes present just by being assigned; no bit is touched.
                    this.model = iprot.readString();
                    break;
                case (short) 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.make = iprot.readString();
                    break;
                case (short) 3:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.dateTime = iprot.readString();
                    break;
                case (short) 4:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // Int fields need the explicit bit set after reading, otherwise the decoded
                    // value would count as absent and be dropped by write, equals and toString.
                    this.imageLength = iprot.readI32();
                    setImageLengthIsSet(true);
                    break;
                case (short) 5:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.imageWidth = iprot.readI32();
                    setImageWidthIsSet(true);
                    break;
                case (short) 6:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.orientation = iprot.readI32();
                    setOrientationIsSet(true);
                    break;
                case (short) 7:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.whiteBalance = iprot.readI32();
                    setWhiteBalanceIsSet(true);
                    break;
                case (short) 8:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.focalLength = iprot.readString();
                    break;
                case (short) 9:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.flash = iprot.readI32();
                    setFlashIsSet(true);
                    break;
                case (short) 10:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.exposureTime = iprot.readString();
                    break;
                case (short) 11:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.ISOSpeedRatings = iprot.readString();
                    break;
                case (short) 12:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSProcessingMethod = iprot.readString();
                    break;
                case (short) 13:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSDateStamp = iprot.readString();
                    break;
                case (short) 14:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSTimeStamp = iprot.readString();
                    break;
                case (short) 15:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSLongitude = iprot.readString();
                    break;
                case (short) 16:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSLongitudeRef = iprot.readString();
                    break;
                case (short) 17:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSLatitude = iprot.readString();
                    break;
                case (short) 18:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSLatitudeRef = iprot.readString();
                    break;
                case (short) 19:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSAltitude = iprot.readString();
                    break;
                case (short) 20:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.GPSAltitudeRef = iprot.readI32();
                    setGPSAltitudeRefIsSet(true);
                    break;
                case (short) 21:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.FNumber = iprot.readString();
                    break;
                // Ids this struct does not know are skipped, so data with extra fields can still
                // be read and those fields are dropped.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Each field is closed before the next readFieldBegin, keeping the protocol positioned
            // at the next field header.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Called after the whole struct is consumed; its body is empty, so it accepts any
        // combination of present and absent fields.
        validate();
    }

    /**
     * Writes only the present fields, in id order, between struct begin and end, and finishes with
     * a stop marker so read() knows where the struct ends.
     */
    public void write(TProtocol oprot) throws TException {
        // Runs before anything is written, so any future validation failure would leave the output
        // untouched.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Strings are written only when non-null; absent fields produce no bytes at all rather
        // than an empty value.
        if (this.model != null && isSetModel()) {
            oprot.writeFieldBegin(MODEL_FIELD_DESC);
            oprot.writeString(this.model);
            oprot.writeFieldEnd();
        }
        if (this.make != null && isSetMake()) {
            oprot.writeFieldBegin(MAKE_FIELD_DESC);
            oprot.writeString(this.make);
            oprot.writeFieldEnd();
        }
        if (this.dateTime != null && isSetDateTime()) {
            oprot.writeFieldBegin(DATE_TIME_FIELD_DESC);
            oprot.writeString(this.dateTime);
            oprot.writeFieldEnd();
        }
        // Int fields are written based on their bit only, so a value set to 0 through the setter
        // is still written, and a stale value after an unset is not.
        if (isSetImageLength()) {
            oprot.writeFieldBegin(IMAGE_LENGTH_FIELD_DESC);
            oprot.writeI32(this.imageLength);
            oprot.writeFieldEnd();
        }
        if (isSetImageWidth()) {
            oprot.writeFieldBegin(IMAGE_WIDTH_FIELD_DESC);
            oprot.writeI32(this.imageWidth);
            oprot.writeFieldEnd();
        }
        if (isSetOrientation()) {
            oprot.writeFieldBegin(ORIENTATION_FIELD_DESC);
            oprot.writeI32(this.orientation);
            oprot.writeFieldEnd();
        }
        if (isSetWhiteBalance()) {
            oprot.writeFieldBegin(WHITE_BALANCE_FIELD_DESC);
            oprot.writeI32(this.whiteBalance);
            oprot.writeFieldEnd();
        }
        if (this.focalLength != null && isSetFocalLength()) {
            oprot.writeFieldBegin(FOCAL_LENGTH_FIELD_DESC);
            oprot.writeString(this.focalLength);
            oprot.writeFieldEnd();
        }
        if (isSetFlash()) {
            oprot.writeFieldBegin(FLASH_FIELD_DESC);
            oprot.writeI32(this.flash);
            oprot.writeFieldEnd();
        }
        if (this.exposureTime != null && isSetExposureTime()) {
            oprot.writeFieldBegin(EXPOSURE_TIME_FIELD_DESC);
            oprot.writeString(this.exposureTime);
            oprot.writeFieldEnd();
        }
        if (this.ISOSpeedRatings != null && isSetISOSpeedRatings()) {
            oprot.writeFieldBegin(ISOSPEED_RATINGS_FIELD_DESC);
            oprot.writeString(this.ISOSpeedRatings);
            oprot.writeFieldEnd();
        }
        if (this.GPSProcessingMethod != null && isSetGPSProcessingMethod()) {
            oprot.writeFieldBegin(GPSPROCESSING_METHOD_FIELD_DESC);
            oprot.writeString(this.GPSProcessingMethod);
            oprot.writeFieldEnd();
        }
        if (this.GPSDateStamp != null && isSetGPSDateStamp()) {
            oprot.writeFieldBegin(GPSDATE_STAMP_FIELD_DESC);
            oprot.writeString(this.GPSDateStamp);
            oprot.writeFieldEnd();
        }
        if (this.GPSTimeStamp != null && isSetGPSTimeStamp()) {
            oprot.writeFieldBegin(GPSTIME_STAMP_FIELD_DESC);
            oprot.writeString(this.GPSTimeStamp);
            oprot.writeFieldEnd();
        }
        if (this.GPSLongitude != null && isSetGPSLongitude()) {
            oprot.writeFieldBegin(GPSLONGITUDE_FIELD_DESC);
            oprot.writeString(this.GPSLongitude);
            oprot.writeFieldEnd();
        }
        if (this.GPSLongitudeRef != null && isSetGPSLongitudeRef()) {
            oprot.writeFieldBegin(GPSLONGITUDE_REF_FIELD_DESC);
            oprot.writeString(this.GPSLongitudeRef);
            oprot.writeFieldEnd();
        }
        if (this.GPSLatitude != null && isSetGPSLatitude()) {
            oprot.writeFieldBegin(GPSLATITUDE_FIELD_DESC);
            oprot.writeString(this.GPSLatitude);
            oprot.writeFieldEnd();
        }
        if (this.GPSLatitudeRef != null && isSetGPSLatitudeRef()) {
            oprot.writeFieldBegin(GPSLATITUDE_REF_FIELD_DESC);
            oprot.writeString(this.GPSLatitudeRef);
            oprot.writeFieldEnd();
        }
        if (this.GPSAltitude != null && isSetGPSAltitude()) {
            oprot.writeFieldBegin(GPSALTITUDE_FIELD_DESC);
            oprot.writeString(this.GPSAltitude);
            oprot.writeFieldEnd();
        }
        if (isSetGPSAltitudeRef()) {
            oprot.writeFieldBegin(GPSALTITUDE_REF_FIELD_DESC);
            oprot.writeI32(this.GPSAltitudeRef);
            oprot.writeFieldEnd();
        }
        if (this.FNumber != null && isSetFNumber()) {
            oprot.writeFieldBegin(FNUMBER_FIELD_DESC);
            oprot.writeString(this.FNumber);
            oprot.writeFieldEnd();
        }
        // The stop marker is required: read() loops until it sees type 0 and would otherwise run
        // into whatever follows in the stream.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Builds a readable form listing only present fields in id order, e.g. model "A" and
     * imageWidth 10 give ImageExifInfo(model:A, imageWidth:10); an instance with nothing set gives
     * ImageExifInfo().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("ImageExifInfo(");
        // Tracks whether a field has been printed yet, so a comma separator goes before every
        // field except the first one actually printed.
        boolean first = true;
        // The first field needs no separator check because nothing can precede it.
        if (isSetModel()) {
            sb.append("model:");
            if (this.model == null) {
                sb.append("null");
            } else {
                sb.append(this.model);
            }
            first = false;
        }
        if (isSetMake()) {
            // Later fields may be the first printed when earlier ones are absent, so each checks
            // the flag before adding ", ".
            if (!first) {
                sb.append(", ");
            }
            sb.append("make:");
            if (this.make == null) {
                sb.append("null");
            } else {
                sb.append(this.make);
            }
            first = false;
        }
        if (isSetDateTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("dateTime:");
            if (this.dateTime == null) {
                sb.append("null");
            } else {
                sb.append(this.dateTime);
            }
            first = false;
        }
        // Int fields print their raw value; they reach here only when their bit is set.
        if (isSetImageLength()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("imageLength:");
            sb.append(this.imageLength);
            first = false;
        }
        if (isSetImageWidth()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("imageWidth:");
            sb.append(this.imageWidth);
            first = false;
        }
        if (isSetOrientation()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("orientation:");
            sb.append(this.orientation);
            first = false;
        }
        if (isSetWhiteBalance()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("whiteBalance:");
            sb.append(this.whiteBalance);
            first = false;
        }
        if (isSetFocalLength()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("focalLength:");
            if (this.focalLength == null) {
                sb.append("null");
            } else {
                sb.append(this.focalLength);
            }
            first = false;
        }
        if (isSetFlash()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("flash:");
            sb.append(this.flash);
            first = false;
        }
        if (isSetExposureTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("exposureTime:");
            if (this.exposureTime == null) {
                sb.append("null");
            } else {
                sb.append(this.exposureTime);
            }
            first = false;
        }
        if (isSetISOSpeedRatings()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("ISOSpeedRatings:");
            if (this.ISOSpeedRatings == null) {
                sb.append("null");
            } else {
                sb.append(this.ISOSpeedRatings);
            }
            first = false;
        }
        if (isSetGPSProcessingMethod()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSProcessingMethod:");
            if (this.GPSProcessingMethod == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSProcessingMethod);
            }
            first = false;
        }
        if (isSetGPSDateStamp()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSDateStamp:");
            if (this.GPSDateStamp == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSDateStamp);
            }
            first = false;
        }
        if (isSetGPSTimeStamp()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSTimeStamp:");
            if (this.GPSTimeStamp == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSTimeStamp);
            }
            first = false;
        }
        if (isSetGPSLongitude()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSLongitude:");
            if (this.GPSLongitude == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSLongitude);
            }
            first = false;
        }
        if (isSetGPSLongitudeRef()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSLongitudeRef:");
            if (this.GPSLongitudeRef == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSLongitudeRef);
            }
            first = false;
        }
        if (isSetGPSLatitude()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSLatitude:");
            if (this.GPSLatitude == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSLatitude);
            }
            first = false;
        }
        if (isSetGPSLatitudeRef()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSLatitudeRef:");
            if (this.GPSLatitudeRef == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSLatitudeRef);
            }
            first = false;
        }
        if (isSetGPSAltitude()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSAltitude:");
            if (this.GPSAltitude == null) {
                sb.append("null");
            } else {
                sb.append(this.GPSAltitude);
            }
            first = false;
        }
        if (isSetGPSAltitudeRef()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("GPSAltitudeRef:");
            sb.append(this.GPSAltitudeRef);
            first = false;
        }
        // Nothing follows FNumber, so this block does not update first.
        if (isSetFNumber()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("FNumber:");
            if (this.FNumber == null) {
                sb.append("null");
            } else {
                sb.append(this.FNumber);
            }
        }
        // The closing parenthesis is added even when no field was printed.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called from both read() and write(); with an empty body it never throws, so it imposes no
     * required fields.
     */
    public void validate() throws TException {
    }

    /**
     * Names each of the twenty-one fields with its numeric id and its name, letting generic code
     * such as setFieldValue, isSet and metaDataMap address fields without knowing their types.
     */
    public enum _Fields implements TFieldIdEnum {
        MODEL((short) 1, "model"),
        MAKE((short) 2, "make"),
        DATE_TIME((short) 3, "dateTime"),
        IMAGE_LENGTH((short) 4, "imageLength"),
        IMAGE_WIDTH((short) 5, "imageWidth"),
        ORIENTATION((short) 6, "orientation"),
        WHITE_BALANCE((short) 7, "whiteBalance"),
        FOCAL_LENGTH((short) 8, "focalLength"),
        FLASH((short) 9, "flash"),
        EXPOSURE_TIME((short) 10, "exposureTime"),
        ISOSPEED_RATINGS((short) 11, "ISOSpeedRatings"),
        GPSPROCESSING_METHOD((short) 12, "GPSProcessingMethod"),
        GPSDATE_STAMP((short) 13, "GPSDateStamp"),
        GPSTIME_STAMP((short) 14, "GPSTimeStamp"),
        GPSLONGITUDE((short) 15, "GPSLongitude"),
        GPSLONGITUDE_REF((short) 16, "GPSLongitudeRef"),
        GPSLATITUDE((short) 17, "GPSLatitude"),
        GPSLATITUDE_REF((short) 18, "GPSLatitudeRef"),
        GPSALTITUDE((short) 19, "GPSAltitude"),
        GPSALTITUDE_REF((short) 20, "GPSAltitudeRef"),
        FNUMBER((short) 21, "FNumber");

        /**
         * Name-to-constant index filled once when the enum loads; lookups are case sensitive, so
         * "Model" does not find MODEL.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final short _thriftId;
        private final String _fieldName;

        static {
            // Registers every constant by the name given in its declaration, the same names the
            // TField descriptors use.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Id-to-constant lookup by switch, with the ids matching the declarations above, e.g. 9
         * gives FLASH.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MODEL;
                case 2:
                    return MAKE;
                case 3:
                    return DATE_TIME;
                case 4:
                    return IMAGE_LENGTH;
                case 5:
                    return IMAGE_WIDTH;
                case 6:
                    return ORIENTATION;
                case 7:
                    return WHITE_BALANCE;
                case 8:
                    return FOCAL_LENGTH;
                case 9:
                    return FLASH;
                case 10:
                    return EXPOSURE_TIME;
                case 11:
                    return ISOSPEED_RATINGS;
                case 12:
                    return GPSPROCESSING_METHOD;
                case 13:
                    return GPSDATE_STAMP;
                case 14:
                    return GPSTIME_STAMP;
                case 15:
                    return GPSLONGITUDE;
                case 16:
                    return GPSLONGITUDE_REF;
                case 17:
                    return GPSLATITUDE;
                case 18:
                    return GPSLATITUDE_REF;
                case 19:
                    return GPSALTITUDE;
                case 20:
                    return GPSALTITUDE_REF;
                case 21:
                    return FNUMBER;
                // Unknown ids, such as 0, 22 or negative values, yield null instead of throwing.
                default:
                    return null;
            }
        }

        /**
         * Strict form of findByThriftId for callers that treat an unknown id as an error, e.g. 22
         * throws IllegalArgumentException with the message Field 22 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for unknown or null names, since HashMap.get accepts a null key and none is
         * stored.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Each constant stores the id used on the wire and the field name used in byName and the
         * descriptors.
         */
        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }
}

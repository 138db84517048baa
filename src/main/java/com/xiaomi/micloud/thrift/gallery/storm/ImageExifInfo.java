/*
 * Holds one photo's EXIF metadata as a Thrift struct that can be read from and written to any
 * TProtocol. The fields cover camera model and make, timestamps, pixel size, orientation, exposure
 * settings and GPS position. All 21 fields are optional and carry wire ids 1 to 21. A string field
 * counts as present when it is non-null, while the six int fields record presence in one shared
 * BitSet. read, write, equals, compareTo and toString all use those same presence tests, so
 * presence decides whether a field is sent, compared or printed. The nested _Fields enum and the
 * static metaDataMap let generic Thrift code reach any field by id or by name.
 */
package com.xiaomi.micloud.thrift.gallery.storm;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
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
import org.apache.thrift.protocol.TType;

/**
 * Implements TBase keyed by its own _Fields enum, so Thrift helpers can get, set and test any
 * field without knowing the concrete setters. Serializable lets an instance, including its
 * presence BitSet, pass through Java object serialization.
 */
public class ImageExifInfo implements Serializable, Cloneable, TBase<ImageExifInfo, ImageExifInfo._Fields> {
  /**
   * Only write uses this descriptor, passing it to writeStructBegin. read never checks the struct
   * name, so input is matched purely by field ids and types.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ImageExifInfo");

  /**
   * Each descriptor pairs a field name with its wire type and id. The id and type here must agree
   * with the case label and type test in read. If they disagree, a field this class writes is
   * skipped when read back.
   */
  private static final TField MODEL_FIELD_DESC = new TField("model", TType.STRING, (short)1);
  private static final TField MAKE_FIELD_DESC = new TField("make", TType.STRING, (short)2);
  private static final TField DATE_TIME_FIELD_DESC = new TField("dateTime", TType.STRING, (short)3);
  /**
   * The I32 descriptors use ids 4, 5, 6, 7, 9 and 20. These are the only int fields and the only
   * ones backed by isset bits.
   */
  private static final TField IMAGE_LENGTH_FIELD_DESC = new TField("imageLength", TType.I32, (short)4);
  private static final TField IMAGE_WIDTH_FIELD_DESC = new TField("imageWidth", TType.I32, (short)5);
  private static final TField ORIENTATION_FIELD_DESC = new TField("orientation", TType.I32, (short)6);
  private static final TField WHITE_BALANCE_FIELD_DESC = new TField("whiteBalance", TType.I32, (short)7);
  /**
   * Focal length travels as a STRING rather than a number, so any rational or formatted value is
   * passed through as text without parsing.
   */
  private static final TField FOCAL_LENGTH_FIELD_DESC = new TField("focalLength", TType.STRING, (short)8);
  private static final TField FLASH_FIELD_DESC = new TField("flash", TType.I32, (short)9);
  private static final TField EXPOSURE_TIME_FIELD_DESC = new TField("exposureTime", TType.STRING, (short)10);
  private static final TField ISOSPEED_RATINGS_FIELD_DESC = new TField("ISOSpeedRatings", TType.STRING, (short)11);
  private static final TField GPSPROCESSING_METHOD_FIELD_DESC = new TField("GPSProcessingMethod", TType.STRING, (short)12);
  private static final TField GPSDATE_STAMP_FIELD_DESC = new TField("GPSDateStamp", TType.STRING, (short)13);
  private static final TField GPSTIME_STAMP_FIELD_DESC = new TField("GPSTimeStamp", TType.STRING, (short)14);
  private static final TField GPSLONGITUDE_FIELD_DESC = new TField("GPSLongitude", TType.STRING, (short)15);
  private static final TField GPSLONGITUDE_REF_FIELD_DESC = new TField("GPSLongitudeRef", TType.STRING, (short)16);
  private static final TField GPSLATITUDE_FIELD_DESC = new TField("GPSLatitude", TType.STRING, (short)17);
  private static final TField GPSLATITUDE_REF_FIELD_DESC = new TField("GPSLatitudeRef", TType.STRING, (short)18);
  private static final TField GPSALTITUDE_FIELD_DESC = new TField("GPSAltitude", TType.STRING, (short)19);
  /**
   * GPSAltitudeRef is the one int among the GPS fields. Longitude and latitude refs are strings,
   * so their presence is a null test, while this one uses bit 5.
   */
  private static final TField GPSALTITUDE_REF_FIELD_DESC = new TField("GPSAltitudeRef", TType.I32, (short)20);
  private static final TField FNUMBER_FIELD_DESC = new TField("FNumber", TType.STRING, (short)21);

  /**
   * String fields have no isset bit: null means absent. Passing null to any string setter
   * therefore has the same effect as calling its unset method.
   */
  private String model;
  private String make;
  private String dateTime;
  /**
   * The int fields start at 0. A stored 0 cannot be told apart from "never set" except through the
   * matching bit in __isset_bit_vector.
   */
  private int imageLength;
  private int imageWidth;
  private int orientation;
  private int whiteBalance;
  private String focalLength;
  private int flash;
  private String exposureTime;
  private String ISOSpeedRatings;
  private String GPSProcessingMethod;
  private String GPSDateStamp;
  private String GPSTimeStamp;
  private String GPSLongitude;
  private String GPSLongitudeRef;
  private String GPSLatitude;
  private String GPSLatitudeRef;
  private String GPSAltitude;
  private int GPSAltitudeRef;
  private String FNumber;

  /**
   * Assigned once in the static block at the end of the class and wrapped as unmodifiable. Callers
   * can read per-field metadata, but any attempt to put into it throws
   * UnsupportedOperationException.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * Bit positions inside __isset_bit_vector are: imageLength 0, imageWidth 1, orientation 2,
   * whiteBalance 3, flash 4 and GPSAltitudeRef 5. The accessors further down use the same numbers
   * as literals. Renumbering a constant here alone would not move the bit the accessors touch.
   */
  private static final int __IMAGELENGTH_ISSET_ID = 0;
  private static final int __IMAGEWIDTH_ISSET_ID = 1;
  private static final int __ORIENTATION_ISSET_ID = 2;
  private static final int __WHITEBALANCE_ISSET_ID = 3;
  private static final int __FLASH_ISSET_ID = 4;
  private static final int __GPSALTITUDEREF_ISSET_ID = 5;
  /**
   * Sized for the six positions above. The copy constructor, clear and every int accessor read or
   * write this single BitSet.
   */
  private BitSet __isset_bit_vector = new BitSet(6);

  /**
   * Generic setter used by code that works through _Fields. A null value unsets the field; any
   * other value is cast to the field's Java type and handed to the typed setter. A value of the
   * wrong type throws ClassCastException, and a null fieldID makes the enum switch throw
   * NullPointerException. For example, setFieldValue(_Fields.FLASH, 1) unboxes 1, stores it and
   * sets bit 4.
   */
  public void setFieldValue(_Fields fieldID, Object value) {
    switch (fieldID) {
    // For string fields, setting and unsetting both end in a plain assignment. The null branch is
    // equivalent to setModel(null).
    case MODEL:
      if (value == null) {
        unsetModel();
      } else {
        setModel((String)value);
      }
      break;
    case MAKE:
      if (value == null) {
        unsetMake();
      } else {
        setMake((String)value);
      }
      break;
    case DATE_TIME:
      if (value == null) {
        unsetDateTime();
      } else {
        setDateTime((String)value);
      }
      break;
    // The Integer is unboxed at the typed setter call, and that setter also sets the isset bit.
    // Unsetting clears the bit only and leaves the old number in the field.
    case IMAGE_LENGTH:
      if (value == null) {
        unsetImageLength();
      } else {
        setImageLength((Integer)value);
      }
      break;
    case IMAGE_WIDTH:
      if (value == null) {
        unsetImageWidth();
      } else {
        setImageWidth((Integer)value);
      }
      break;
    case ORIENTATION:
      if (value == null) {
        unsetOrientation();
      } else {
        setOrientation((Integer)value);
      }
      break;
    case WHITE_BALANCE:
      if (value == null) {
        unsetWhiteBalance();
      } else {
        setWhiteBalance((Integer)value);
      }
      break;
    case FOCAL_LENGTH:
      if (value == null) {
        unsetFocalLength();
      } else {
        setFocalLength((String)value);
      }
      break;
    case FLASH:
      if (value == null) {
        unsetFlash();
      } else {
        setFlash((Integer)value);
      }
      break;
    case EXPOSURE_TIME:
      if (value == null) {
        unsetExposureTime();
      } else {
        setExposureTime((String)value);
      }
      break;
    case ISOSPEED_RATINGS:
      if (value == null) {
        unsetISOSpeedRatings();
      } else {
        setISOSpeedRatings((String)value);
      }
      break;
    case GPSPROCESSING_METHOD:
      if (value == null) {
        unsetGPSProcessingMethod();
      } else {
        setGPSProcessingMethod((String)value);
      }
      break;
    case GPSDATE_STAMP:
      if (value == null) {
        unsetGPSDateStamp();
      } else {
        setGPSDateStamp((String)value);
      }
      break;
    case GPSTIME_STAMP:
      if (value == null) {
        unsetGPSTimeStamp();
      } else {
        setGPSTimeStamp((String)value);
      }
      break;
    case GPSLONGITUDE:
      if (value == null) {
        unsetGPSLongitude();
      } else {
        setGPSLongitude((String)value);
      }
      break;
    case GPSLONGITUDE_REF:
      if (value == null) {
        unsetGPSLongitudeRef();
      } else {
        setGPSLongitudeRef((String)value);
      }
      break;
    case GPSLATITUDE:
      if (value == null) {
        unsetGPSLatitude();
      } else {
        setGPSLatitude((String)value);
      }
      break;
    case GPSLATITUDE_REF:
      if (value == null) {
        unsetGPSLatitudeRef();
      } else {
        setGPSLatitudeRef((String)value);
      }
      break;
    case GPSALTITUDE:
      if (value == null) {
        unsetGPSAltitude();
      } else {
        setGPSAltitude((String)value);
      }
      break;
    // Like the other int fields, GPSAltitudeRef goes through bit 5, not a null check. Unsetting it
    // leaves the last stored int in place.
    case GPSALTITUDE_REF:
      if (value == null) {
        unsetGPSAltitudeRef();
      } else {
        setGPSAltitudeRef((Integer)value);
      }
      break;
    case FNUMBER:
      if (value == null) {
        unsetFNumber();
      } else {
        setFNumber((String)value);
      }
      break;
    }
  }

  /**
   * Returns the raw field whether or not it is present. An absent string comes back as null, but
   * an absent int comes back boxed as whatever number is stored. Call isSet first to tell a
   * missing value from a real zero.
   */
  public Object getFieldValue(_Fields fieldID) {
    switch (fieldID) {
    case MODEL:
      return getModel();
    case MAKE:
      return getMake();
    case DATE_TIME:
      return getDateTime();
    case IMAGE_LENGTH:
      // The int is always boxed, so on a fresh object getFieldValue(IMAGE_LENGTH) returns 0, not
      // null.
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
    }
    // Reached only if no case matches. Every current constant returns above, so a new enum
    // constant added without a case here would end in this exception.
    throw new IllegalStateException();
  }

  /**
   * Dispatches to the per-field presence test. Unlike setFieldValue and getFieldValue, it rejects
   * a null id with IllegalArgumentException before reaching the switch.
   */
  public boolean isSet(_Fields fieldID)
  {
    if (fieldID == null) {
      throw new IllegalArgumentException();
    }
    switch (fieldID) {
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
    }
    throw new IllegalStateException();
  }

  /**
   * Starts with every field absent: strings null, ints 0 and all six bits clear.
   */
  public ImageExifInfo()
  {
  }

  /**
   * Copies the presence bitmap first, then the values; a null argument throws NullPointerException
   * at the first access. String references are shared, which cannot leak changes because String is
   * immutable. Ints are copied unconditionally, because their presence already travels in the
   * copied bits.
   */
  public ImageExifInfo(ImageExifInfo other)
  {
    // Clearing and then OR-ing leaves this object's bitmap equal to other's. The two objects keep
    // separate BitSet instances, so later presence changes on one do not affect the other.
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetModel()) {
      this.model = other.model;
    }
    if (other.isSetMake()) {
      this.make = other.make;
    }
    if (other.isSetDateTime()) {
      this.dateTime = other.dateTime;
    }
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
    this.GPSAltitudeRef = other.GPSAltitudeRef;
    if (other.isSetFNumber())
      this.FNumber = other.FNumber;
  }

  /**
   * Delegates to the copy constructor. Every field is a String or an int, and the BitSet is a new
   * object, so the copy and the original can be changed independently.
   */
  public ImageExifInfo deepCopy()
  {
    return new ImageExifInfo(this);
  }

  /**
   * Resets to the state of a freshly constructed instance. Strings become null, and each int field
   * has its bit cleared and its value zeroed, so getters and getFieldValue then report 0 rather
   * than a stale number.
   */
  public void clear()
  {
    this.model = null;
    this.make = null;
    this.dateTime = null;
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
   * Returns null when model is absent; there is no default text.
   */
  public String getModel()
  {
    return this.model;
  }

  /**
   * Returns this so that setters can be chained, e.g. new
   * ImageExifInfo().setModel(m).setMake(k).setImageWidth(4000).
   */
  public ImageExifInfo setModel(String model)
  {
    this.model = model;
    return this;
  }

  public void unsetModel()
  {
    this.model = null;
  }

  /**
   * Presence of a string field is only a non-null test, so isSetModel() and getModel() != null
   * always agree.
   */
  public boolean isSetModel()
  {
    return this.model != null;
  }

  /**
   * Only false has an effect, and it nulls the field. true cannot mark a null string as present,
   * because presence is the value itself.
   */
  public void setModelIsSet(boolean value)
  {
    if (!value)
      this.model = null;
  }

  public String getMake()
  {
    return this.make;
  }

  /**
   * Stores the reference as given, with no trimming or validation. An empty string is non-null and
   * so counts as present and is written.
   */
  public ImageExifInfo setMake(String make)
  {
    this.make = make;
    return this;
  }

  public void unsetMake()
  {
    this.make = null;
  }

  public boolean isSetMake()
  {
    return this.make != null;
  }

  public void setMakeIsSet(boolean value)
  {
    if (!value)
      this.make = null;
  }

  public String getDateTime()
  {
    return this.dateTime;
  }

  /**
   * No date format is checked here or in read, so dateTime is carried as opaque text between
   * writer and reader.
   */
  public ImageExifInfo setDateTime(String dateTime)
  {
    this.dateTime = dateTime;
    return this;
  }

  public void unsetDateTime()
  {
    this.dateTime = null;
  }

  public boolean isSetDateTime()
  {
    return this.dateTime != null;
  }

  public void setDateTimeIsSet(boolean value)
  {
    if (!value)
      this.dateTime = null;
  }

  /**
   * Returns the stored int even when bit 0 is clear. After unsetImageLength this may still return
   * the last value that was set.
   */
  public int getImageLength()
  {
    return this.imageLength;
  }

  /**
   * Stores the value and sets bit 0, which makes field 4 count for write, equals, compareTo and
   * toString. setImageLength(0) is therefore still serialized as an explicit 0.
   */
  public ImageExifInfo setImageLength(int imageLength)
  {
    this.imageLength = imageLength;
    setImageLengthIsSet(true);
    return this;
  }

  /**
   * Clears bit 0 only; the int keeps its value. equals, compareTo and write ignore that value
   * because they check the bit first.
   */
  public void unsetImageLength()
  {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetImageLength()
  {
    return this.__isset_bit_vector.get(0);
  }

  /**
   * Can set the bit without touching the value. Calling setImageLengthIsSet(true) on a fresh
   * object makes a 0 present and serialized.
   */
  public void setImageLengthIsSet(boolean value)
  {
    this.__isset_bit_vector.set(0, value);
  }

  public int getImageWidth()
  {
    return this.imageWidth;
  }

  /**
   * Sets bit 1. Width and length are independent fields, so setting one says nothing about the
   * other's presence.
   */
  public ImageExifInfo setImageWidth(int imageWidth)
  {
    this.imageWidth = imageWidth;
    setImageWidthIsSet(true);
    return this;
  }

  public void unsetImageWidth()
  {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetImageWidth()
  {
    return this.__isset_bit_vector.get(1);
  }

  public void setImageWidthIsSet(boolean value)
  {
    this.__isset_bit_vector.set(1, value);
  }

  public int getOrientation()
  {
    return this.orientation;
  }

  /**
   * Stores any int with no range check and sets bit 2; read applies no limit either.
   */
  public ImageExifInfo setOrientation(int orientation)
  {
    this.orientation = orientation;
    setOrientationIsSet(true);
    return this;
  }

  public void unsetOrientation()
  {
    this.__isset_bit_vector.clear(2);
  }

  public boolean isSetOrientation()
  {
    return this.__isset_bit_vector.get(2);
  }

  public void setOrientationIsSet(boolean value)
  {
    this.__isset_bit_vector.set(2, value);
  }

  public int getWhiteBalance()
  {
    return this.whiteBalance;
  }

  /**
   * Sets bit 3. Field 7 travels as I32, so read only accepts it when the incoming wire type is 8.
   */
  public ImageExifInfo setWhiteBalance(int whiteBalance)
  {
    this.whiteBalance = whiteBalance;
    setWhiteBalanceIsSet(true);
    return this;
  }

  public void unsetWhiteBalance()
  {
    this.__isset_bit_vector.clear(3);
  }

  public boolean isSetWhiteBalance()
  {
    return this.__isset_bit_vector.get(3);
  }

  public void setWhiteBalanceIsSet(boolean value)
  {
    this.__isset_bit_vector.set(3, value);
  }

  public String getFocalLength()
  {
    return this.focalLength;
  }

  /**
   * Field 8; kept as a string, so values such as fractions are never converted on the way in or
   * out.
   */
  public ImageExifInfo setFocalLength(String focalLength)
  {
    this.focalLength = focalLength;
    return this;
  }

  public void unsetFocalLength()
  {
    this.focalLength = null;
  }

  public boolean isSetFocalLength()
  {
    return this.focalLength != null;
  }

  public void setFocalLengthIsSet(boolean value)
  {
    if (!value)
      this.focalLength = null;
  }

  public int getFlash()
  {
    return this.flash;
  }

  /**
   * Sets bit 4. An explicit 0 stays distinguishable from an unset flash through that bit.
   */
  public ImageExifInfo setFlash(int flash)
  {
    this.flash = flash;
    setFlashIsSet(true);
    return this;
  }

  public void unsetFlash()
  {
    this.__isset_bit_vector.clear(4);
  }

  public boolean isSetFlash()
  {
    return this.__isset_bit_vector.get(4);
  }

  /**
   * Bit 4 alone decides whether field 9 is written. Setting it true while flash still holds 0
   * sends a 0.
   */
  public void setFlashIsSet(boolean value)
  {
    this.__isset_bit_vector.set(4, value);
  }

  public String getExposureTime()
  {
    return this.exposureTime;
  }

  /**
   * Field 10, a string; like the other string setters, passing null here unsets it.
   */
  public ImageExifInfo setExposureTime(String exposureTime)
  {
    this.exposureTime = exposureTime;
    return this;
  }

  public void unsetExposureTime()
  {
    this.exposureTime = null;
  }

  public boolean isSetExposureTime()
  {
    return this.exposureTime != null;
  }

  public void setExposureTimeIsSet(boolean value)
  {
    if (!value)
      this.exposureTime = null;
  }

  public String getISOSpeedRatings()
  {
    return this.ISOSpeedRatings;
  }

  /**
   * The parameter shares the field's name, which is why the assignment needs this. Field 11 is a
   * string, so any multi-value form is kept as text.
   */
  public ImageExifInfo setISOSpeedRatings(String ISOSpeedRatings)
  {
    this.ISOSpeedRatings = ISOSpeedRatings;
    return this;
  }

  public void unsetISOSpeedRatings()
  {
    this.ISOSpeedRatings = null;
  }

  public boolean isSetISOSpeedRatings()
  {
    return this.ISOSpeedRatings != null;
  }

  public void setISOSpeedRatingsIsSet(boolean value)
  {
    if (!value)
      this.ISOSpeedRatings = null;
  }

  public String getGPSProcessingMethod()
  {
    return this.GPSProcessingMethod;
  }

  /**
   * Field 12, stored as text exactly as received, with no decoding.
   */
  public ImageExifInfo setGPSProcessingMethod(String GPSProcessingMethod)
  {
    this.GPSProcessingMethod = GPSProcessingMethod;
    return this;
  }

  public void unsetGPSProcessingMethod()
  {
    this.GPSProcessingMethod = null;
  }

  public boolean isSetGPSProcessingMethod()
  {
    return this.GPSProcessingMethod != null;
  }

  public void setGPSProcessingMethodIsSet(boolean value)
  {
    if (!value)
      this.GPSProcessingMethod = null;
  }

  public String getGPSDateStamp()
  {
    return this.GPSDateStamp;
  }

  /**
   * Field 13. The date stamp and the time stamp (field 14) are separate, so either can be present
   * without the other.
   */
  public ImageExifInfo setGPSDateStamp(String GPSDateStamp)
  {
    this.GPSDateStamp = GPSDateStamp;
    return this;
  }

  public void unsetGPSDateStamp()
  {
    this.GPSDateStamp = null;
  }

  public boolean isSetGPSDateStamp()
  {
    return this.GPSDateStamp != null;
  }

  public void setGPSDateStampIsSet(boolean value)
  {
    if (!value)
      this.GPSDateStamp = null;
  }

  public String getGPSTimeStamp()
  {
    return this.GPSTimeStamp;
  }

  public ImageExifInfo setGPSTimeStamp(String GPSTimeStamp)
  {
    this.GPSTimeStamp = GPSTimeStamp;
    return this;
  }

  public void unsetGPSTimeStamp()
  {
    this.GPSTimeStamp = null;
  }

  public boolean isSetGPSTimeStamp()
  {
    return this.GPSTimeStamp != null;
  }

  public void setGPSTimeStampIsSet(boolean value)
  {
    if (!value)
      this.GPSTimeStamp = null;
  }

  public String getGPSLongitude()
  {
    return this.GPSLongitude;
  }

  /**
   * Longitude and its ref (field 16) are independent. Setting one never sets the other, so a
   * reader may see a coordinate without a ref, or the reverse.
   */
  public ImageExifInfo setGPSLongitude(String GPSLongitude)
  {
    this.GPSLongitude = GPSLongitude;
    return this;
  }

  public void unsetGPSLongitude()
  {
    this.GPSLongitude = null;
  }

  public boolean isSetGPSLongitude()
  {
    return this.GPSLongitude != null;
  }

  public void setGPSLongitudeIsSet(boolean value)
  {
    if (!value)
      this.GPSLongitude = null;
  }

  public String getGPSLongitudeRef()
  {
    return this.GPSLongitudeRef;
  }

  public ImageExifInfo setGPSLongitudeRef(String GPSLongitudeRef)
  {
    this.GPSLongitudeRef = GPSLongitudeRef;
    return this;
  }

  public void unsetGPSLongitudeRef()
  {
    this.GPSLongitudeRef = null;
  }

  public boolean isSetGPSLongitudeRef()
  {
    return this.GPSLongitudeRef != null;
  }

  public void setGPSLongitudeRefIsSet(boolean value)
  {
    if (!value)
      this.GPSLongitudeRef = null;
  }

  public String getGPSLatitude()
  {
    return this.GPSLatitude;
  }

  /**
   * Field 17, a string. No coordinate parsing happens here, so any format the writer chose is
   * passed through unchanged.
   */
  public ImageExifInfo setGPSLatitude(String GPSLatitude)
  {
    this.GPSLatitude = GPSLatitude;
    return this;
  }

  public void unsetGPSLatitude()
  {
    this.GPSLatitude = null;
  }

  public boolean isSetGPSLatitude()
  {
    return this.GPSLatitude != null;
  }

  public void setGPSLatitudeIsSet(boolean value)
  {
    if (!value)
      this.GPSLatitude = null;
  }

  public String getGPSLatitudeRef()
  {
    return this.GPSLatitudeRef;
  }

  public ImageExifInfo setGPSLatitudeRef(String GPSLatitudeRef)
  {
    this.GPSLatitudeRef = GPSLatitudeRef;
    return this;
  }

  public void unsetGPSLatitudeRef()
  {
    this.GPSLatitudeRef = null;
  }

  public boolean isSetGPSLatitudeRef()
  {
    return this.GPSLatitudeRef != null;
  }

  public void setGPSLatitudeRefIsSet(boolean value)
  {
    if (!value)
      this.GPSLatitudeRef = null;
  }

  public String getGPSAltitude()
  {
    return this.GPSAltitude;
  }

  /**
   * Field 19, a string. Its companion ref, field 20, is an int with its own bit.
   */
  public ImageExifInfo setGPSAltitude(String GPSAltitude)
  {
    this.GPSAltitude = GPSAltitude;
    return this;
  }

  public void unsetGPSAltitude()
  {
    this.GPSAltitude = null;
  }

  public boolean isSetGPSAltitude()
  {
    return this.GPSAltitude != null;
  }

  public void setGPSAltitudeIsSet(boolean value)
  {
    if (!value)
      this.GPSAltitude = null;
  }

  public int getGPSAltitudeRef()
  {
    return this.GPSAltitudeRef;
  }

  /**
   * Stores the value and sets bit 5; read sets the same bit when field 20 arrives as I32.
   */
  public ImageExifInfo setGPSAltitudeRef(int GPSAltitudeRef)
  {
    this.GPSAltitudeRef = GPSAltitudeRef;
    setGPSAltitudeRefIsSet(true);
    return this;
  }

  /**
   * Clears bit 5 only, so getGPSAltitudeRef still returns the old number afterwards.
   */
  public void unsetGPSAltitudeRef()
  {
    this.__isset_bit_vector.clear(5);
  }

  public boolean isSetGPSAltitudeRef()
  {
    return this.__isset_bit_vector.get(5);
  }

  public void setGPSAltitudeRefIsSet(boolean value)
  {
    this.__isset_bit_vector.set(5, value);
  }

  public String getFNumber()
  {
    return this.FNumber;
  }

  /**
   * Field 21, the highest id, so write emits it last, just before the stop marker.
   */
  public ImageExifInfo setFNumber(String FNumber)
  {
    this.FNumber = FNumber;
    return this;
  }

  public void unsetFNumber()
  {
    this.FNumber = null;
  }

  public boolean isSetFNumber()
  {
    return this.FNumber != null;
  }

  public void setFNumberIsSet(boolean value)
  {
    if (!value)
      this.FNumber = null;
  }

  /**
   * Rejects null and any object that is not an ImageExifInfo, then delegates to the typed
   * overload. instanceof also accepts subclasses.
   */
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof ImageExifInfo))) {
      return false;
    }
    return equals((ImageExifInfo)that);
  }

  /**
   * Compares field by field in id order and stops at the first difference. For each field,
   * presence must match, and values are compared only when both sides have the field. Two objects
   * whose imageLength bits are both clear are equal even if one stores 5 and the other 0.
   */
  public boolean equals(ImageExifInfo that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_model = isSetModel();
    boolean that_present_model = that.isSetModel();
    // If both are absent the field is skipped. If exactly one is absent the result is false. If
    // both are present they are compared with String.equals, which is case-sensitive.
    if ((this_present_model) || (that_present_model)) {
      if ((!this_present_model) || (!that_present_model)) {
        return false;
      }
      if (!this.model.equals(that.model)) {
        return false;
      }
    }
    boolean this_present_make = isSetMake();
    boolean that_present_make = that.isSetMake();
    if ((this_present_make) || (that_present_make)) {
      if ((!this_present_make) || (!that_present_make)) {
        return false;
      }
      if (!this.make.equals(that.make)) {
        return false;
      }
    }
    boolean this_present_dateTime = isSetDateTime();
    boolean that_present_dateTime = that.isSetDateTime();
    if ((this_present_dateTime) || (that_present_dateTime)) {
      if ((!this_present_dateTime) || (!that_present_dateTime)) {
        return false;
      }
      if (!this.dateTime.equals(that.dateTime)) {
        return false;
      }
    }
    // Int fields take presence from the isset bits, not from the raw values, and compare the
    // values with != only once both bits are set.
    boolean this_present_imageLength = isSetImageLength();
    boolean that_present_imageLength = that.isSetImageLength();
    if ((this_present_imageLength) || (that_present_imageLength)) {
      if ((!this_present_imageLength) || (!that_present_imageLength)) {
        return false;
      }
      if (this.imageLength != that.imageLength) {
        return false;
      }
    }
    boolean this_present_imageWidth = isSetImageWidth();
    boolean that_present_imageWidth = that.isSetImageWidth();
    if ((this_present_imageWidth) || (that_present_imageWidth)) {
      if ((!this_present_imageWidth) || (!that_present_imageWidth)) {
        return false;
      }
      if (this.imageWidth != that.imageWidth) {
        return false;
      }
    }
    boolean this_present_orientation = isSetOrientation();
    boolean that_present_orientation = that.isSetOrientation();
    if ((this_present_orientation) || (that_present_orientation)) {
      if ((!this_present_orientation) || (!that_present_orientation)) {
        return false;
      }
      if (this.orientation != that.orientation) {
        return false;
      }
    }
    boolean this_present_whiteBalance = isSetWhiteBalance();
    boolean that_present_whiteBalance = that.isSetWhiteBalance();
    if ((this_present_whiteBalance) || (that_present_whiteBalance)) {
      if ((!this_present_whiteBalance) || (!that_present_whiteBalance)) {
        return false;
      }
      if (this.whiteBalance != that.whiteBalance) {
        return false;
      }
    }
    boolean this_present_focalLength = isSetFocalLength();
    boolean that_present_focalLength = that.isSetFocalLength();
    if ((this_present_focalLength) || (that_present_focalLength)) {
      if ((!this_present_focalLength) || (!that_present_focalLength)) {
        return false;
      }
      if (!this.focalLength.equals(that.focalLength)) {
        return false;
      }
    }
    boolean this_present_flash = isSetFlash();
    boolean that_present_flash = that.isSetFlash();
    if ((this_present_flash) || (that_present_flash)) {
      if ((!this_present_flash) || (!that_present_flash)) {
        return false;
      }
      if (this.flash != that.flash) {
        return false;
      }
    }
    boolean this_present_exposureTime = isSetExposureTime();
    boolean that_present_exposureTime = that.isSetExposureTime();
    if ((this_present_exposureTime) || (that_present_exposureTime)) {
      if ((!this_present_exposureTime) || (!that_present_exposureTime)) {
        return false;
      }
      if (!this.exposureTime.equals(that.exposureTime)) {
        return false;
      }
    }
    boolean this_present_ISOSpeedRatings = isSetISOSpeedRatings();
    boolean that_present_ISOSpeedRatings = that.isSetISOSpeedRatings();
    if ((this_present_ISOSpeedRatings) || (that_present_ISOSpeedRatings)) {
      if ((!this_present_ISOSpeedRatings) || (!that_present_ISOSpeedRatings)) {
        return false;
      }
      if (!this.ISOSpeedRatings.equals(that.ISOSpeedRatings)) {
        return false;
      }
    }
    boolean this_present_GPSProcessingMethod = isSetGPSProcessingMethod();
    boolean that_present_GPSProcessingMethod = that.isSetGPSProcessingMethod();
    if ((this_present_GPSProcessingMethod) || (that_present_GPSProcessingMethod)) {
      if ((!this_present_GPSProcessingMethod) || (!that_present_GPSProcessingMethod)) {
        return false;
      }
      if (!this.GPSProcessingMethod.equals(that.GPSProcessingMethod)) {
        return false;
      }
    }
    boolean this_present_GPSDateStamp = isSetGPSDateStamp();
    boolean that_present_GPSDateStamp = that.isSetGPSDateStamp();
    if ((this_present_GPSDateStamp) || (that_present_GPSDateStamp)) {
      if ((!this_present_GPSDateStamp) || (!that_present_GPSDateStamp)) {
        return false;
      }
      if (!this.GPSDateStamp.equals(that.GPSDateStamp)) {
        return false;
      }
    }
    boolean this_present_GPSTimeStamp = isSetGPSTimeStamp();
    boolean that_present_GPSTimeStamp = that.isSetGPSTimeStamp();
    if ((this_present_GPSTimeStamp) || (that_present_GPSTimeStamp)) {
      if ((!this_present_GPSTimeStamp) || (!that_present_GPSTimeStamp)) {
        return false;
      }
      if (!this.GPSTimeStamp.equals(that.GPSTimeStamp)) {
        return false;
      }
    }
    boolean this_present_GPSLongitude = isSetGPSLongitude();
    boolean that_present_GPSLongitude = that.isSetGPSLongitude();
    if ((this_present_GPSLongitude) || (that_present_GPSLongitude)) {
      if ((!this_present_GPSLongitude) || (!that_present_GPSLongitude)) {
        return false;
      }
      if (!this.GPSLongitude.equals(that.GPSLongitude)) {
        return false;
      }
    }
    boolean this_present_GPSLongitudeRef = isSetGPSLongitudeRef();
    boolean that_present_GPSLongitudeRef = that.isSetGPSLongitudeRef();
    if ((this_present_GPSLongitudeRef) || (that_present_GPSLongitudeRef)) {
      if ((!this_present_GPSLongitudeRef) || (!that_present_GPSLongitudeRef)) {
        return false;
      }
      if (!this.GPSLongitudeRef.equals(that.GPSLongitudeRef)) {
        return false;
      }
    }
    boolean this_present_GPSLatitude = isSetGPSLatitude();
    boolean that_present_GPSLatitude = that.isSetGPSLatitude();
    if ((this_present_GPSLatitude) || (that_present_GPSLatitude)) {
      if ((!this_present_GPSLatitude) || (!that_present_GPSLatitude)) {
        return false;
      }
      if (!this.GPSLatitude.equals(that.GPSLatitude)) {
        return false;
      }
    }
    boolean this_present_GPSLatitudeRef = isSetGPSLatitudeRef();
    boolean that_present_GPSLatitudeRef = that.isSetGPSLatitudeRef();
    if ((this_present_GPSLatitudeRef) || (that_present_GPSLatitudeRef)) {
      if ((!this_present_GPSLatitudeRef) || (!that_present_GPSLatitudeRef)) {
        return false;
      }
      if (!this.GPSLatitudeRef.equals(that.GPSLatitudeRef)) {
        return false;
      }
    }
    boolean this_present_GPSAltitude = isSetGPSAltitude();
    boolean that_present_GPSAltitude = that.isSetGPSAltitude();
    if ((this_present_GPSAltitude) || (that_present_GPSAltitude)) {
      if ((!this_present_GPSAltitude) || (!that_present_GPSAltitude)) {
        return false;
      }
      if (!this.GPSAltitude.equals(that.GPSAltitude)) {
        return false;
      }
    }
    boolean this_present_GPSAltitudeRef = isSetGPSAltitudeRef();
    boolean that_present_GPSAltitudeRef = that.isSetGPSAltitudeRef();
    if ((this_present_GPSAltitudeRef) || (that_present_GPSAltitudeRef)) {
      if ((!this_present_GPSAltitudeRef) || (!that_present_GPSAltitudeRef)) {
        return false;
      }
      if (this.GPSAltitudeRef != that.GPSAltitudeRef) {
        return false;
      }
    }
    boolean this_present_FNumber = isSetFNumber();
    boolean that_present_FNumber = that.isSetFNumber();
    if ((this_present_FNumber) || (that_present_FNumber)) {
      if ((!this_present_FNumber) || (!that_present_FNumber)) {
        return false;
      }
      if (!this.FNumber.equals(that.FNumber)) {
        return false;
      }
    }
    // Reached only when all 21 fields matched in both presence and value.
    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders by the same 21 fields in id order, checking presence first and then value, and returns
   * the first nonzero result. Boolean ordering puts false before true, so an object lacking a
   * field sorts before one that has it. For example, if this.model is unset and other.model is
   * set, Boolean.FALSE.compareTo(Boolean.TRUE) is negative and is returned at once. A null other
   * throws NullPointerException at getClass.
   */
  public int compareTo(ImageExifInfo other)
  {
    int lastComparison = 0;

    // Objects of different runtime classes, such as a subclass, are ordered by class name instead
    // of by field content.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    lastComparison = Boolean.valueOf(isSetModel()).compareTo(Boolean.valueOf(other.isSetModel()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetModel()) {
      // Strings order by String.compareTo, which compares UTF-16 code units, so "B" sorts before
      // "a".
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
      // Ints compare numerically. An imageLength of 3000 against 4000 gives a negative result, and
      // the remaining fields are not examined.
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

    // All fields are equal in presence and value, which matches the case where equals returns
    // true.
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 21 instead of throwing.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until the stop marker, dispatching on id and accepting a value only when its wire
   * type matches the expected one. Mismatched types and unknown ids are skipped, so a struct with
   * extra or retyped fields still loads. Nothing is reset beforehand, so fields missing from the
   * input keep the values and bits this object already had.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // Type 0 is TType.STOP, which ends the field list; the loop has no other exit.
      if (field.type == 0)
      {
        break;
      }
      switch (field.id)
      {
      case 1:
        // 11 is TType.STRING. Assigning a non-null string is enough to mark the field present.
        if (field.type == 11)
        {
          this.model = iprot.readString();
        }
        else {
          // A field with the right id but the wrong type is consumed and dropped, and the earlier
          // value stays in place.
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 2:
        if (field.type == 11)
        {
          this.make = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 3:
        if (field.type == 11)
        {
          this.dateTime = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 4:
        // 8 is TType.I32. The bit must be set after the value is read; without it the field would
        // count as absent and write would drop it.
        if (field.type == 8)
        {
          this.imageLength = iprot.readI32();
          setImageLengthIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 5:
        if (field.type == 8)
        {
          this.imageWidth = iprot.readI32();
          setImageWidthIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 6:
        if (field.type == 8)
        {
          this.orientation = iprot.readI32();
          setOrientationIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 7:
        if (field.type == 8)
        {
          this.whiteBalance = iprot.readI32();
          setWhiteBalanceIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 8:
        if (field.type == 11)
        {
          this.focalLength = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 9:
        if (field.type == 8)
        {
          this.flash = iprot.readI32();
          setFlashIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 10:
        if (field.type == 11)
        {
          this.exposureTime = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 11:
        if (field.type == 11)
        {
          this.ISOSpeedRatings = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 12:
        if (field.type == 11)
        {
          this.GPSProcessingMethod = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 13:
        if (field.type == 11)
        {
          this.GPSDateStamp = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 14:
        if (field.type == 11)
        {
          this.GPSTimeStamp = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 15:
        if (field.type == 11)
        {
          this.GPSLongitude = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 16:
        if (field.type == 11)
        {
          this.GPSLongitudeRef = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 17:
        if (field.type == 11)
        {
          this.GPSLatitude = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 18:
        if (field.type == 11)
        {
          this.GPSLatitudeRef = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 19:
        if (field.type == 11)
        {
          this.GPSAltitude = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 20:
        if (field.type == 8)
        {
          this.GPSAltitudeRef = iprot.readI32();
          setGPSAltitudeRefIsSet(true);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      case 21:
        if (field.type == 11)
        {
          this.FNumber = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }

        break;
      // Unknown ids, for example a field 22 from a wider definition, are skipped whole by
      // TProtocolUtil, so the next readFieldBegin starts at a field boundary.
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      // readFieldEnd runs for every field, whether it was kept or skipped, pairing each
      // readFieldBegin.
      iprot.readFieldEnd();
    }

    iprot.readStructEnd();

    // Runs only after the whole struct, including readStructEnd, has been consumed.
    validate();
  }

  /**
   * Emits present fields in ascending id order, followed by the stop marker. Absent fields produce
   * nothing, so a fresh instance writes only the struct begin, the stop and the struct end.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // For string fields the null test and the isSet call check the same condition, so a null
    // string is never passed to writeString.
    if ((this.model != null) && (isSetModel())) {
      oprot.writeFieldBegin(MODEL_FIELD_DESC);
      oprot.writeString(this.model);
      oprot.writeFieldEnd();
    }
    if ((this.make != null) && (isSetMake())) {
      oprot.writeFieldBegin(MAKE_FIELD_DESC);
      oprot.writeString(this.make);
      oprot.writeFieldEnd();
    }
    if ((this.dateTime != null) && (isSetDateTime())) {
      oprot.writeFieldBegin(DATE_TIME_FIELD_DESC);
      oprot.writeString(this.dateTime);
      oprot.writeFieldEnd();
    }
    // Int fields are written whenever their bit is set, including when the value is 0.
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
    if ((this.focalLength != null) && (isSetFocalLength())) {
      oprot.writeFieldBegin(FOCAL_LENGTH_FIELD_DESC);
      oprot.writeString(this.focalLength);
      oprot.writeFieldEnd();
    }
    if (isSetFlash()) {
      oprot.writeFieldBegin(FLASH_FIELD_DESC);
      oprot.writeI32(this.flash);
      oprot.writeFieldEnd();
    }
    if ((this.exposureTime != null) && (isSetExposureTime())) {
      oprot.writeFieldBegin(EXPOSURE_TIME_FIELD_DESC);
      oprot.writeString(this.exposureTime);
      oprot.writeFieldEnd();
    }
    if ((this.ISOSpeedRatings != null) && (isSetISOSpeedRatings())) {
      oprot.writeFieldBegin(ISOSPEED_RATINGS_FIELD_DESC);
      oprot.writeString(this.ISOSpeedRatings);
      oprot.writeFieldEnd();
    }
    if ((this.GPSProcessingMethod != null) && (isSetGPSProcessingMethod())) {
      oprot.writeFieldBegin(GPSPROCESSING_METHOD_FIELD_DESC);
      oprot.writeString(this.GPSProcessingMethod);
      oprot.writeFieldEnd();
    }
    if ((this.GPSDateStamp != null) && (isSetGPSDateStamp())) {
      oprot.writeFieldBegin(GPSDATE_STAMP_FIELD_DESC);
      oprot.writeString(this.GPSDateStamp);
      oprot.writeFieldEnd();
    }
    if ((this.GPSTimeStamp != null) && (isSetGPSTimeStamp())) {
      oprot.writeFieldBegin(GPSTIME_STAMP_FIELD_DESC);
      oprot.writeString(this.GPSTimeStamp);
      oprot.writeFieldEnd();
    }
    if ((this.GPSLongitude != null) && (isSetGPSLongitude())) {
      oprot.writeFieldBegin(GPSLONGITUDE_FIELD_DESC);
      oprot.writeString(this.GPSLongitude);
      oprot.writeFieldEnd();
    }
    if ((this.GPSLongitudeRef != null) && (isSetGPSLongitudeRef())) {
      oprot.writeFieldBegin(GPSLONGITUDE_REF_FIELD_DESC);
      oprot.writeString(this.GPSLongitudeRef);
      oprot.writeFieldEnd();
    }
    if ((this.GPSLatitude != null) && (isSetGPSLatitude())) {
      oprot.writeFieldBegin(GPSLATITUDE_FIELD_DESC);
      oprot.writeString(this.GPSLatitude);
      oprot.writeFieldEnd();
    }
    if ((this.GPSLatitudeRef != null) && (isSetGPSLatitudeRef())) {
      oprot.writeFieldBegin(GPSLATITUDE_REF_FIELD_DESC);
      oprot.writeString(this.GPSLatitudeRef);
      oprot.writeFieldEnd();
    }
    if ((this.GPSAltitude != null) && (isSetGPSAltitude())) {
      oprot.writeFieldBegin(GPSALTITUDE_FIELD_DESC);
      oprot.writeString(this.GPSAltitude);
      oprot.writeFieldEnd();
    }
    if (isSetGPSAltitudeRef()) {
      oprot.writeFieldBegin(GPSALTITUDE_REF_FIELD_DESC);
      oprot.writeI32(this.GPSAltitudeRef);
      oprot.writeFieldEnd();
    }
    if ((this.FNumber != null) && (isSetFNumber())) {
      oprot.writeFieldBegin(FNUMBER_FIELD_DESC);
      oprot.writeString(this.FNumber);
      oprot.writeFieldEnd();
    }
    // This stop marker is what read's loop waits for. Without it, a reader would go on to parse
    // the following bytes as further fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only present fields, comma-separated, in id order. A fresh object prints
   * "ImageExifInfo()", and one with model "X" and imageWidth 4000 prints "ImageExifInfo(model:X,
   * imageWidth:4000)".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("ImageExifInfo(");
    // first suppresses the separator before the first printed field and becomes false once any
    // field has been appended.
    boolean first = true;
    if (isSetModel()) {
      sb.append("model:");
      if (this.model == null)
        sb.append("null");
      else {
        sb.append(this.model);
      }
      first = false;
    }
    if (isSetMake()) {
      if (!first) sb.append(", ");
      sb.append("make:");
      if (this.make == null)
        sb.append("null");
      else {
        sb.append(this.make);
      }
      first = false;
    }
    if (isSetDateTime()) {
      if (!first) sb.append(", ");
      sb.append("dateTime:");
      if (this.dateTime == null)
        sb.append("null");
      else {
        sb.append(this.dateTime);
      }
      first = false;
    }
    // Int fields print their number only when the bit is set, so a stale value left behind by an
    // unset call never appears.
    if (isSetImageLength()) {
      if (!first) sb.append(", ");
      sb.append("imageLength:");
      sb.append(this.imageLength);
      first = false;
    }
    if (isSetImageWidth()) {
      if (!first) sb.append(", ");
      sb.append("imageWidth:");
      sb.append(this.imageWidth);
      first = false;
    }
    if (isSetOrientation()) {
      if (!first) sb.append(", ");
      sb.append("orientation:");
      sb.append(this.orientation);
      first = false;
    }
    if (isSetWhiteBalance()) {
      if (!first) sb.append(", ");
      sb.append("whiteBalance:");
      sb.append(this.whiteBalance);
      first = false;
    }
    if (isSetFocalLength()) {
      if (!first) sb.append(", ");
      sb.append("focalLength:");
      if (this.focalLength == null)
        sb.append("null");
      else {
        sb.append(this.focalLength);
      }
      first = false;
    }
    if (isSetFlash()) {
      if (!first) sb.append(", ");
      sb.append("flash:");
      sb.append(this.flash);
      first = false;
    }
    if (isSetExposureTime()) {
      if (!first) sb.append(", ");
      sb.append("exposureTime:");
      if (this.exposureTime == null)
        sb.append("null");
      else {
        sb.append(this.exposureTime);
      }
      first = false;
    }
    if (isSetISOSpeedRatings()) {
      if (!first) sb.append(", ");
      sb.append("ISOSpeedRatings:");
      if (this.ISOSpeedRatings == null)
        sb.append("null");
      else {
        sb.append(this.ISOSpeedRatings);
      }
      first = false;
    }
    if (isSetGPSProcessingMethod()) {
      if (!first) sb.append(", ");
      sb.append("GPSProcessingMethod:");
      if (this.GPSProcessingMethod == null)
        sb.append("null");
      else {
        sb.append(this.GPSProcessingMethod);
      }
      first = false;
    }
    if (isSetGPSDateStamp()) {
      if (!first) sb.append(", ");
      sb.append("GPSDateStamp:");
      if (this.GPSDateStamp == null)
        sb.append("null");
      else {
        sb.append(this.GPSDateStamp);
      }
      first = false;
    }
    if (isSetGPSTimeStamp()) {
      if (!first) sb.append(", ");
      sb.append("GPSTimeStamp:");
      if (this.GPSTimeStamp == null)
        sb.append("null");
      else {
        sb.append(this.GPSTimeStamp);
      }
      first = false;
    }
    if (isSetGPSLongitude()) {
      if (!first) sb.append(", ");
      sb.append("GPSLongitude:");
      if (this.GPSLongitude == null)
        sb.append("null");
      else {
        sb.append(this.GPSLongitude);
      }
      first = false;
    }
    if (isSetGPSLongitudeRef()) {
      if (!first) sb.append(", ");
      sb.append("GPSLongitudeRef:");
      if (this.GPSLongitudeRef == null)
        sb.append("null");
      else {
        sb.append(this.GPSLongitudeRef);
      }
      first = false;
    }
    if (isSetGPSLatitude()) {
      if (!first) sb.append(", ");
      sb.append("GPSLatitude:");
      if (this.GPSLatitude == null)
        sb.append("null");
      else {
        sb.append(this.GPSLatitude);
      }
      first = false;
    }
    if (isSetGPSLatitudeRef()) {
      if (!first) sb.append(", ");
      sb.append("GPSLatitudeRef:");
      if (this.GPSLatitudeRef == null)
        sb.append("null");
      else {
        sb.append(this.GPSLatitudeRef);
      }
      first = false;
    }
    if (isSetGPSAltitude()) {
      if (!first) sb.append(", ");
      sb.append("GPSAltitude:");
      if (this.GPSAltitude == null)
        sb.append("null");
      else {
        sb.append(this.GPSAltitude);
      }
      first = false;
    }
    if (isSetGPSAltitudeRef()) {
      if (!first) sb.append(", ");
      sb.append("GPSAltitudeRef:");
      sb.append(this.GPSAltitudeRef);
      first = false;
    }
    // FNumber is the last field, so nothing after it reads first and it is not updated here.
    if (isSetFNumber()) {
      if (!first) sb.append(", ");
      sb.append("FNumber:");
      if (this.FNumber == null)
        sb.append("null");
      else {
        sb.append(this.FNumber);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called at the end of read and at the start of write. With every field optional it holds no
   * checks, so neither caller can fail here.
   */
  public void validate()
          throws TException {
  }


  /**
   * Maps each field to its wire id and name for generic Thrift code. The ids 1 to 21 must stay in
   * step with the TField descriptors and with read's case labels.
   */
  public static enum _Fields
          implements TFieldIdEnum {
    MODEL((short)1, "model"), MAKE((short)2, "make"), DATE_TIME((short)3, "dateTime"), IMAGE_LENGTH((short)4, "imageLength"), IMAGE_WIDTH((short)5, "imageWidth"), ORIENTATION((short)6, "orientation"), WHITE_BALANCE((short)7, "whiteBalance"), FOCAL_LENGTH((short)8, "focalLength"), FLASH((short)9, "flash"), EXPOSURE_TIME((short)10, "exposureTime"), ISOSPEED_RATINGS((short)11, "ISOSpeedRatings"), GPSPROCESSING_METHOD((short)12, "GPSProcessingMethod"), GPSDATE_STAMP((short)13, "GPSDateStamp"), GPSTIME_STAMP((short)14, "GPSTimeStamp"), GPSLONGITUDE((short)15, "GPSLongitude"), GPSLONGITUDE_REF((short)16, "GPSLongitudeRef"), GPSLATITUDE((short)17, "GPSLatitude"), GPSLATITUDE_REF((short)18, "GPSLatitudeRef"), GPSALTITUDE((short)19, "GPSAltitude"), GPSALTITUDE_REF((short)20, "GPSAltitudeRef"), FNUMBER((short)21, "FNumber");

    /**
     * Filled by the enum's static block. Lookups use the exact, case-sensitive field name, such as
     * "ISOSpeedRatings".
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for any id outside 1 to 21, e.g. 0 or 22.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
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
      }
      return null;
    }

    /**
     * For callers that treat an unknown id as an error: findByThriftIdOrThrow(22) throws
     * IllegalArgumentException with 22 in the message.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields field = findByThriftId(fieldId);
      if (field == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return field;
    }

    /**
     * Returns null for unknown names, including differently cased ones such as "Model".
     */
    public static _Fields findByName(String name) {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName)
    {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    /**
     * Enum constants are constructed before this block runs. Java forbids an enum constructor from
     * reading a non-constant static field, which is why byName is filled here rather than in the
     * constructor.
     */
    static
    {
      Iterator<_Fields> iterator = EnumSet.allOf(_Fields.class).iterator();
      while (iterator.hasNext()) {
        _Fields field = iterator.next();
        byName.put(field.getFieldName(), field);
      }
    }
  }

  /**
   * Builds metadata for all 21 fields. In Thrift's TFieldRequirementType, (byte)2 is OPTIONAL, and
   * every field here is marked that way.
   */
  static
  {
    EnumMap<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MODEL, new FieldMetaData("model", (byte)2, new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MAKE, new FieldMetaData("make", (byte)2, new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DATE_TIME, new FieldMetaData("dateTime", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.IMAGE_LENGTH, new FieldMetaData("imageLength", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.IMAGE_WIDTH, new FieldMetaData("imageWidth", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.ORIENTATION, new FieldMetaData("orientation", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.WHITE_BALANCE, new FieldMetaData("whiteBalance", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.FOCAL_LENGTH, new FieldMetaData("focalLength", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.FLASH, new FieldMetaData("flash", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.EXPOSURE_TIME, new FieldMetaData("exposureTime", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.ISOSPEED_RATINGS, new FieldMetaData("ISOSpeedRatings", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSPROCESSING_METHOD, new FieldMetaData("GPSProcessingMethod", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSDATE_STAMP, new FieldMetaData("GPSDateStamp", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSTIME_STAMP, new FieldMetaData("GPSTimeStamp", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSLONGITUDE, new FieldMetaData("GPSLongitude", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSLONGITUDE_REF, new FieldMetaData("GPSLongitudeRef", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSLATITUDE, new FieldMetaData("GPSLatitude", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSLATITUDE_REF, new FieldMetaData("GPSLatitudeRef", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSALTITUDE, new FieldMetaData("GPSAltitude", (byte)2, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(_Fields.GPSALTITUDE_REF, new FieldMetaData("GPSAltitudeRef", (byte)2, new FieldValueMetaData(TType.I32)));

    tmpMap.put(_Fields.FNUMBER, new FieldMetaData("FNumber", (byte)2, new FieldValueMetaData(TType.STRING)));

    // EnumMap keeps its entries in enum order, so iterating metaDataMap visits the fields by
    // ascending id.
    metaDataMap = Collections.unmodifiableMap(tmpMap);

    // Registers the map in Thrift's FieldMetaData registry under this class, so generic code can
    // look up its fields from the Class object. This runs once, when the class is initialized.
    FieldMetaData.addStructMetaDataMap(ImageExifInfo.class, metaDataMap);
  }
}

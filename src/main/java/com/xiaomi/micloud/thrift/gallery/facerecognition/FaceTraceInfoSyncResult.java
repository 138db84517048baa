/*
 * Carries four optional values through Thrift: a list of FaceTraceInfo structs, a string, a 64-bit
 * number and a flag. The two object fields count as present when non-null, while the two
 * primitives keep their presence in a two-bit BitSet, because a long or boolean cannot be null.
 * read and write move the fields through a TProtocol in field-id order, and equals, compareTo,
 * toString and write all consult the same presence checks. A static block registers field metadata
 * with Thrift, and the nested _Fields enum maps ids and names to fields for the generic accessors.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.FaceTraceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class FaceTraceInfoSyncResult implements Serializable, Cloneable, TBase<FaceTraceInfoSyncResult, FaceTraceInfoSyncResult._Fields> {
   private static final TStruct STRUCT_DESC = new TStruct("FaceTraceInfoSyncResult");
   /**
    * Type bytes follow Thrift's TType codes: 15 is a list, 11 a string, 10 an i64 and 2 a bool;
    * the short is the field id sent on the wire.
    */
   private static final TField FACE_TRACE_INFOS_FIELD_DESC = new TField("faceTraceInfos", (byte)15, (short)1);
   private static final TField EXTRA_INFO_FIELD_DESC = new TField("extraInfo", (byte)11, (short)2);
   private static final TField WATERMARK_FIELD_DESC = new TField("watermark", (byte)10, (short)3);
   private static final TField HAS_MORE_FIELD_DESC = new TField("hasMore", (byte)2, (short)4);
   private List<FaceTraceInfo> faceTraceInfos;
   private String extraInfo;
   private long watermark;
   private boolean hasMore;
   /**
    * Bit 0 records whether watermark was set and bit 1 whether hasMore was set; the primitive
    * values alone cannot say whether they were ever assigned.
    */
   private BitSet __isset_bit_vector = new BitSet(2);
   private static final int __WATERMARK_ISSET_ID = 0;
   private static final int __HASMORE_ISSET_ID = 1;
   public static final Map<_Fields, FieldMetaData> metaDataMap;

   public FaceTraceInfoSyncResult() {
   }

   /**
    * Copies the presence bits first, then deep-copies the list by building a new ArrayList of
    * FaceTraceInfo copies, so changing either object's list or its elements leaves the other
    * alone. The string is shared, which is harmless because Strings are immutable. The primitives
    * are copied even when unset, so their raw values carry over along with the flags.
    */
   public FaceTraceInfoSyncResult(FaceTraceInfoSyncResult other) {
      this.__isset_bit_vector.clear();
      this.__isset_bit_vector.or(other.__isset_bit_vector);
      if (other.isSetFaceTraceInfos()) {
         List<FaceTraceInfo> __this__faceTraceInfos = new ArrayList();

         for (FaceTraceInfo other_element : other.faceTraceInfos) {
            __this__faceTraceInfos.add(new FaceTraceInfo(other_element));
         }

         this.faceTraceInfos = __this__faceTraceInfos;
      }

      if (other.isSetExtraInfo()) {
         this.extraInfo = other.extraInfo;
      }

      this.watermark = other.watermark;
      this.hasMore = other.hasMore;
   }

   public FaceTraceInfoSyncResult deepCopy() {
      return new FaceTraceInfoSyncResult(this);
   }

   /**
    * Puts the object back to its just-constructed state: both references null, both presence bits
    * cleared and the primitives at their defaults.
    */
   public void clear() {
      this.faceTraceInfos = null;
      this.extraInfo = null;
      this.setWatermarkIsSet(false);
      this.watermark = 0L;
      this.setHasMoreIsSet(false);
      this.hasMore = false;
   }

   /**
    * Reports 0 for an unset list, so callers need no null check to get a size.
    */
   public int getFaceTraceInfosSize() {
      return this.faceTraceInfos == null ? 0 : this.faceTraceInfos.size();
   }

   /**
    * Unlike the size getter, this returns null rather than an empty iterator when the list is
    * unset.
    */
   public Iterator<FaceTraceInfo> getFaceTraceInfosIterator() {
      return this.faceTraceInfos == null ? null : this.faceTraceInfos.iterator();
   }

   /**
    * Creates the list lazily, so adding to an unset struct also marks the list as present.
    */
   public void addToFaceTraceInfos(FaceTraceInfo elem) {
      if (this.faceTraceInfos == null) {
         this.faceTraceInfos = new ArrayList();
      }

      this.faceTraceInfos.add(elem);
   }

   public List<FaceTraceInfo> getFaceTraceInfos() {
      return this.faceTraceInfos;
   }

   /**
    * Stores the caller's list object itself, not a copy, so later changes the caller makes to that
    * list show up here; passing null unsets the field.
    */
   public FaceTraceInfoSyncResult setFaceTraceInfos(List<FaceTraceInfo> faceTraceInfos) {
      this.faceTraceInfos = faceTraceInfos;
      return this;
   }

   public void unsetFaceTraceInfos() {
      this.faceTraceInfos = null;
   }

   public boolean isSetFaceTraceInfos() {
      return this.faceTraceInfos != null;
   }

   /**
    * Passing true does nothing, since presence for this field is only the non-null reference; only
    * false has an effect, clearing the list.
    */
   public void setFaceTraceInfosIsSet(boolean value) {
      if (!value) {
         this.faceTraceInfos = null;
      }

   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public FaceTraceInfoSyncResult setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
      return this;
   }

   public void unsetExtraInfo() {
      this.extraInfo = null;
   }

   public boolean isSetExtraInfo() {
      return this.extraInfo != null;
   }

   public void setExtraInfoIsSet(boolean value) {
      if (!value) {
         this.extraInfo = null;
      }

   }

   public long getWatermark() {
      return this.watermark;
   }

   /**
    * Setting the value also raises presence bit 0; assigning the field directly would leave the
    * value unset for write and equals.
    */
   public FaceTraceInfoSyncResult setWatermark(long watermark) {
      this.watermark = watermark;
      this.setWatermarkIsSet(true);
      return this;
   }

   /**
    * Clears only the presence bit; the stored number stays, and getWatermark keeps returning it.
    */
   public void unsetWatermark() {
      this.__isset_bit_vector.clear(0);
   }

   public boolean isSetWatermark() {
      return this.__isset_bit_vector.get(0);
   }

   public void setWatermarkIsSet(boolean value) {
      this.__isset_bit_vector.set(0, value);
   }

   public boolean isHasMore() {
      return this.hasMore;
   }

   /**
    * Like setWatermark, this raises presence bit 1 so the flag is written and compared.
    */
   public FaceTraceInfoSyncResult setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      this.setHasMoreIsSet(true);
      return this;
   }

   public void unsetHasMore() {
      this.__isset_bit_vector.clear(1);
   }

   public boolean isSetHasMore() {
      return this.__isset_bit_vector.get(1);
   }

   public void setHasMoreIsSet(boolean value) {
      this.__isset_bit_vector.set(1, value);
   }

   /**
    * Generic setter used through _Fields: a null value unsets the field, anything else is cast to
    * the field's type, so a value of the wrong type fails with a ClassCastException.
    */
   public void setFieldValue(_Fields field, Object value) {
      switch (field) {
         case FACE_TRACE_INFOS:
            if (value == null) {
               this.unsetFaceTraceInfos();
            } else {
               this.setFaceTraceInfos((List)value);
            }
            break;
         case EXTRA_INFO:
            if (value == null) {
               this.unsetExtraInfo();
            } else {
               this.setExtraInfo((String)value);
            }
            break;
         case WATERMARK:
            if (value == null) {
               this.unsetWatermark();
            } else {
               this.setWatermark((Long)value);
            }
            break;
         case HAS_MORE:
            if (value == null) {
               this.unsetHasMore();
            } else {
               this.setHasMore((Boolean)value);
            }
      }

   }

   /**
    * Boxes the primitives, and returns the stored value even when the field is unset, so an unset
    * watermark reads back as 0 and an unset hasMore as false.
    */
   public Object getFieldValue(_Fields field) {
      switch (field) {
         case FACE_TRACE_INFOS:
            return this.getFaceTraceInfos();
         case EXTRA_INFO:
            return this.getExtraInfo();
         case WATERMARK:
            return new Long(this.getWatermark());
         case HAS_MORE:
            return new Boolean(this.isHasMore());
         default:
            throw new IllegalStateException();
      }
   }

   /**
    * A null field is rejected with IllegalArgumentException before the switch.
    */
   public boolean isSet(_Fields field) {
      if (field == null) {
         throw new IllegalArgumentException();
      } else {
         switch (field) {
            case FACE_TRACE_INFOS:
               return this.isSetFaceTraceInfos();
            case EXTRA_INFO:
               return this.isSetExtraInfo();
            case WATERMARK:
               return this.isSetWatermark();
            case HAS_MORE:
               return this.isSetHasMore();
            default:
               throw new IllegalStateException();
         }
      }
   }

   public boolean equals(Object that) {
      return that != null && that instanceof FaceTraceInfoSyncResult ? this.equals((FaceTraceInfoSyncResult)that) : false;
   }

   /**
    * Each field is checked the same way: unset on both sides counts as equal, set on only one side
    * makes the objects unequal, and values are compared only when both are set. So two objects
    * whose unset watermarks hold different raw numbers still compare equal.
    */
   public boolean equals(FaceTraceInfoSyncResult that) {
      if (that == null) {
         return false;
      } else {
         boolean this_present_faceTraceInfos = this.isSetFaceTraceInfos();
         boolean that_present_faceTraceInfos = that.isSetFaceTraceInfos();
         if (!this_present_faceTraceInfos && !that_present_faceTraceInfos) {
            ;
         } else {
            if (!this_present_faceTraceInfos || !that_present_faceTraceInfos) {
               return false;
            }

            // List equality relies on FaceTraceInfo.equals for each element, in order.
            if (!this.faceTraceInfos.equals(that.faceTraceInfos)) {
               return false;
            }
         }

         boolean this_present_extraInfo = this.isSetExtraInfo();
         boolean that_present_extraInfo = that.isSetExtraInfo();
         if (!this_present_extraInfo && !that_present_extraInfo) {
            ;
         } else {
            if (!this_present_extraInfo || !that_present_extraInfo) {
               return false;
            }

            if (!this.extraInfo.equals(that.extraInfo)) {
               return false;
            }
         }

         boolean this_present_watermark = this.isSetWatermark();
         boolean that_present_watermark = that.isSetWatermark();
         if (!this_present_watermark && !that_present_watermark) {
            ;
         } else {
            if (!this_present_watermark || !that_present_watermark) {
               return false;
            }

            if (this.watermark != that.watermark) {
               return false;
            }
         }

         boolean this_present_hasMore = this.isSetHasMore();
         boolean that_present_hasMore = that.isSetHasMore();
         if (!this_present_hasMore && !that_present_hasMore) {
            ;
         } else {
            if (!this_present_hasMore || !that_present_hasMore) {
               return false;
            }

            if (this.hasMore != that.hasMore) {
               return false;
            }
         }

         return true;
      }
   }

   public int hashCode() {
      return 0;
   }

   /**
    * Orders field by field in id order, stopping at the first difference. For each field, presence
    * is compared first as Boolean, so false sorts before true: an object with no list sorts before
    * one with a list, whatever else they hold.
    */
   public int compareTo(FaceTraceInfoSyncResult other) {
      if (!this.getClass().equals(other.getClass())) {
         return this.getClass().getName().compareTo(other.getClass().getName());
      } else {
         int lastComparison = 0;
         FaceTraceInfoSyncResult typedOther = other;
         lastComparison = Boolean.valueOf(this.isSetFaceTraceInfos()).compareTo(Boolean.valueOf(typedOther.isSetFaceTraceInfos()));
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetFaceTraceInfos()) {
               // TBaseHelper compares the lists element by element; a shorter list that matches
               // the longer one's start sorts first.
               lastComparison = TBaseHelper.compareTo(this.faceTraceInfos, typedOther.faceTraceInfos);
               if (lastComparison != 0) {
                  return lastComparison;
               }
            }

            lastComparison = Boolean.valueOf(this.isSetExtraInfo()).compareTo(Boolean.valueOf(typedOther.isSetExtraInfo()));
            if (lastComparison != 0) {
               return lastComparison;
            } else {
               if (this.isSetExtraInfo()) {
                  lastComparison = TBaseHelper.compareTo(this.extraInfo, typedOther.extraInfo);
                  if (lastComparison != 0) {
                     return lastComparison;
                  }
               }

               lastComparison = Boolean.valueOf(this.isSetWatermark()).compareTo(Boolean.valueOf(typedOther.isSetWatermark()));
               if (lastComparison != 0) {
                  return lastComparison;
               } else {
                  if (this.isSetWatermark()) {
                     lastComparison = TBaseHelper.compareTo(this.watermark, typedOther.watermark);
                     if (lastComparison != 0) {
                        return lastComparison;
                     }
                  }

                  lastComparison = Boolean.valueOf(this.isSetHasMore()).compareTo(Boolean.valueOf(typedOther.isSetHasMore()));
                  if (lastComparison != 0) {
                     return lastComparison;
                  } else {
                     if (this.isSetHasMore()) {
                        lastComparison = TBaseHelper.compareTo(this.hasMore, typedOther.hasMore);
                        if (lastComparison != 0) {
                           return lastComparison;
                        }
                     }

                     return 0;
                  }
               }
            }
         }
      }
   }

   /**
    * Returns null for an id that is not one of the four declared ids.
    */
   public _Fields fieldForId(int fieldId) {
      return FaceTraceInfoSyncResult._Fields.findByThriftId(fieldId);
   }

   /**
    * Reads fields until the stop marker, which has type 0, then runs validate. Fields absent from
    * the input keep whatever this object already held, so reuse of an instance needs clear first.
    */
   public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      TField field;
      while(true) {
         field = iprot.readFieldBegin();
         // Type 0 is Thrift's STOP marker, ending the struct.
         if (field.type == 0) {
            iprot.readStructEnd();
            this.validate();
            return;
         }

         switch (field.id) {
            case 1:
               // A field whose id matches but whose wire type does not is skipped rather than
               // failing, which keeps the reader tolerant of changed schemas.
               if (field.type == 15) {
                  TList _list136 = iprot.readListBegin();
                  // The list is presized from the count in the header and then filled by reading
                  // each element as a nested struct, so a count of zero yields an empty but
                  // present list.
                  this.faceTraceInfos = new ArrayList(_list136.size);

                  for(int _i137 = 0; _i137 < _list136.size; ++_i137) {
                     FaceTraceInfo _elem138 = new FaceTraceInfo();
                     _elem138.read(iprot);
                     this.faceTraceInfos.add(_elem138);
                  }

                  iprot.readListEnd();
                  break;
               }

               TProtocolUtil.skip(iprot, field.type);
               break;
            case 2:
               if (field.type == 11) {
                  this.extraInfo = iprot.readString();
                  break;
               }

               TProtocolUtil.skip(iprot, field.type);
               break;
            case 3:
               if (field.type == 10) {
                  this.watermark = iprot.readI64();
                  // The presence bit has to be raised by hand here, because the raw field is
                  // assigned directly instead of through setWatermark.
                  this.setWatermarkIsSet(true);
                  break;
               }

               TProtocolUtil.skip(iprot, field.type);
               break;
            case 4:
               if (field.type == 2) {
                  this.hasMore = iprot.readBool();
                  this.setHasMoreIsSet(true);
                  break;
               }

               TProtocolUtil.skip(iprot, field.type);
               break;
            // Unknown field ids, such as ones added by a newer schema, are skipped whole so the
            // rest of the struct still parses.
            default:
               TProtocolUtil.skip(iprot, field.type);
         }

         iprot.readFieldEnd();
      }
   }

   /**
    * Validates, then writes only the fields that are present, in id order, and closes with a field
    * stop so readers know where the struct ends.
    */
   public void write(TProtocol oprot) throws TException {
      this.validate();
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.faceTraceInfos != null && this.isSetFaceTraceInfos()) {
         oprot.writeFieldBegin(FACE_TRACE_INFOS_FIELD_DESC);
         // The element type byte 12 is Thrift's STRUCT code, matching the FaceTraceInfo elements
         // written next.
         oprot.writeListBegin(new TList((byte)12, this.faceTraceInfos.size()));

         for(FaceTraceInfo _iter139 : this.faceTraceInfos) {
            _iter139.write(oprot);
         }

         oprot.writeListEnd();
         oprot.writeFieldEnd();
      }

      if (this.extraInfo != null && this.isSetExtraInfo()) {
         oprot.writeFieldBegin(EXTRA_INFO_FIELD_DESC);
         oprot.writeString(this.extraInfo);
         oprot.writeFieldEnd();
      }

      // Primitive fields are written only when their presence bit is set, so an unset watermark is
      // left out rather than sent as 0.
      if (this.isSetWatermark()) {
         oprot.writeFieldBegin(WATERMARK_FIELD_DESC);
         oprot.writeI64(this.watermark);
         oprot.writeFieldEnd();
      }

      if (this.isSetHasMore()) {
         oprot.writeFieldBegin(HAS_MORE_FIELD_DESC);
         oprot.writeBool(this.hasMore);
         oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
   }

   /**
    * Builds output such as FaceTraceInfoSyncResult(extraInfo:x, watermark:5), leaving out unset
    * fields; the first flag decides whether a comma separator goes before each entry.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("FaceTraceInfoSyncResult(");
      boolean first = true;
      if (this.isSetFaceTraceInfos()) {
         sb.append("faceTraceInfos:");
         if (this.faceTraceInfos == null) {
            sb.append("null");
         } else {
            sb.append(this.faceTraceInfos);
         }

         first = false;
      }

      if (this.isSetExtraInfo()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("extraInfo:");
         if (this.extraInfo == null) {
            sb.append("null");
         } else {
            sb.append(this.extraInfo);
         }

         first = false;
      }

      if (this.isSetWatermark()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("watermark:");
         sb.append(this.watermark);
         first = false;
      }

      if (this.isSetHasMore()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("hasMore:");
         sb.append(this.hasMore);
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Performs no checks, because every field is optional, so read and write never fail here.
    */
   public void validate() throws TException {
   }

   static {
      // Each field is registered with requirement byte 2, Thrift's OPTIONAL, along with its value
      // type; the map is wrapped unmodifiable and registered for this class so Thrift's generic
      // tooling can look it up.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
      tmpMap.put(FaceTraceInfoSyncResult._Fields.FACE_TRACE_INFOS, new FieldMetaData("faceTraceInfos", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, FaceTraceInfo.class))));
      tmpMap.put(FaceTraceInfoSyncResult._Fields.EXTRA_INFO, new FieldMetaData("extraInfo", (byte)2, new FieldValueMetaData((byte)11)));
      tmpMap.put(FaceTraceInfoSyncResult._Fields.WATERMARK, new FieldMetaData("watermark", (byte)2, new FieldValueMetaData((byte)10)));
      tmpMap.put(FaceTraceInfoSyncResult._Fields.HAS_MORE, new FieldMetaData("hasMore", (byte)2, new FieldValueMetaData((byte)2)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(FaceTraceInfoSyncResult.class, metaDataMap);
   }

   /**
    * Ties each field's wire id to its name so the generic accessors and the reader can resolve
    * fields by either one.
    */
   public static enum _Fields implements TFieldIdEnum {
      FACE_TRACE_INFOS((short)1, "faceTraceInfos"),
      EXTRA_INFO((short)2, "extraInfo"),
      WATERMARK((short)3, "watermark"),
      HAS_MORE((short)4, "hasMore");

      private static final Map<String, _Fields> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;

      public static _Fields findByThriftId(int fieldId) {
         switch (fieldId) {
            case 1:
               return FACE_TRACE_INFOS;
            case 2:
               return EXTRA_INFO;
            case 3:
               return WATERMARK;
            case 4:
               return HAS_MORE;
            default:
               return null;
         }
      }

      /**
       * Same lookup as findByThriftId, but an unknown id raises IllegalArgumentException with the
       * id in the message instead of returning null.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
         _Fields fields = findByThriftId(fieldId);
         if (fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
         } else {
            return fields;
         }
      }

      /**
       * Returns null for an unknown name; the lookup is exact and case-sensitive because it is a
       * plain HashMap.
       */
      public static _Fields findByName(String name) {
         return (_Fields)byName.get(name);
      }

      private _Fields(short thriftId, String fieldName) {
         this._thriftId = thriftId;
         this._fieldName = fieldName;
      }

      public short getThriftFieldId() {
         return this._thriftId;
      }

      public String getFieldName() {
         return this._fieldName;
      }

      static {
         // Fills byName once, when the enum class is initialized, so findByName works for all four
         // constants before any caller can reach it.
         Iterator fieldIterator = EnumSet.allOf(_Fields.class).iterator();

         while(fieldIterator.hasNext()) {
            _Fields field = (_Fields)fieldIterator.next();
            byName.put(field.getFieldName(), field);
         }

      }
   }
}

/*
 * Holds a Thrift struct made of a string key, a set of strings and a set of 64-bit ids, and
 * converts it to and from a Thrift protocol stream. Each field counts as set exactly when its
 * reference is non-null, so the isSet, unset, equals, compareTo, write and toString paths all test
 * nullity rather than separate flags. The _Fields enum and metaDataMap tie field ids and names to
 * the generic setFieldValue and getFieldValue. read fills fields in place from whatever ids
 * arrive, and write emits only the non-null fields followed by a stop marker.
 */
package com.xiaomi.micloud.thrift.gallery.tag;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;

public class TagInternalSyncRecord implements Serializable,Cloneable,TBase<TagInternalSyncRecord,TagInternalSyncRecord._Fields>{
	/**
	 * In each descriptor the byte is the Thrift type code the read switch expects (11 for a
	 * string, 14 for a set), and the short is the field id it matches on.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("TagInternalSyncRecord");
	private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey",(byte)11,(short)1);
	private static final TField VERSION_SET_FIELD_DESC = new TField("versionSet",(byte)14,(short)2);
	private static final TField IMAGE_IDS_FIELD_DESC = new TField("imageIds",(byte)14,(short)3);
	/**
	 * All three fields start null, meaning unset; there are no presence flags, so null is the only
	 * way to mark a field absent.
	 */
	private String stoIdKey;
	private Set<String> versionSet;
	private Set<Long> imageIds;
	
	/**
	 * The ids here must match the TField descriptors and the cases in read, or incoming fields are
	 * skipped as unknown.
	 */
	public static enum _Fields implements TFieldIdEnum{
		STO_ID_KEY((short)1,"stoIdKey"),
		VERSION_SET((short)2,"versionSet"),
		IMAGE_IDS((short)3,"imageIds");
		/**
		 * Filled once by the static block from every constant, so findByName returns null for a
		 * name that matches none.
		 */
		private static final Map<String,_Fields> byName = new HashMap<String,_Fields>();
		private final short _thriftId;
		private final String _fieldName;
		
		static{
			for(_Fields field : EnumSet.allOf(_Fields.class)){
				byName.put(field.getFieldName(),field);
			}
		}
		
		public static _Fields findByThriftId(int fieldId){
			_Fields fields;
			switch(fieldId){
			case 1:
				fields = STO_ID_KEY;
				break;
			case 2:
				fields = VERSION_SET;
				break;
			case 3:
				fields = IMAGE_IDS;
				break;
			default:
				fields = null;
				break;
			}
			return fields;
		}
		
		/**
		 * Same lookup as findByThriftId but fails fast; for example id 4 throws
		 * IllegalArgumentException with the message "Field 4 doesn't exist!".
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId){
			_Fields fields = findByThriftId(fieldId);
			if(fields == null){
				throw new IllegalArgumentException("Field "+fieldId+" doesn't exist!");
			}
			return fields;
		}
		
		public static _Fields findByName(String name){
			return byName.get(name);
		}
		
		private _Fields(short thriftId,String fieldName){
			_thriftId = thriftId;
			_fieldName = fieldName;
		}
		
		public short getThriftFieldId(){
			return _thriftId;
		}
		
		public String getFieldName(){
			return _fieldName;
		}
	}
	public static final Map<_Fields,FieldMetaData> metaDataMap;
	
	static{
		// Built in an EnumMap, wrapped read-only and registered under this class with
		// FieldMetaData so generic Thrift code can look up field types; set elements are typed
		// string (11) for versionSet and i64 (10) for imageIds.
		Map<_Fields,FieldMetaData> tmpMap = new EnumMap<_Fields,FieldMetaData>(_Fields.class);
		tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey",(byte)2,new FieldValueMetaData((byte)11)));
		tmpMap.put(_Fields.VERSION_SET, new FieldMetaData("versionSet",(byte)2,new SetMetaData((byte)14,new FieldValueMetaData((byte)11))));
		tmpMap.put(_Fields.IMAGE_IDS, new FieldMetaData("imageIds",(byte)2,new SetMetaData((byte)14,new FieldValueMetaData((byte)10))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(TagInternalSyncRecord.class, metaDataMap);
	}
	
	public TagInternalSyncRecord(){
		
	}
	
	/**
	 * Copies only fields that are set; each set is rebuilt as a new HashSet, so later adds to
	 * either record do not reach the other, while the String and Long elements, both immutable
	 * types, are shared.
	 */
	public TagInternalSyncRecord(TagInternalSyncRecord other){
		if(other.isSetStoIdKey()){
			stoIdKey = other.stoIdKey;
		}
		if(other.isSetVersionSet()){
			Set<String> __this__versionSet = new HashSet<String>();
			Iterator<String> other_element = other.versionSet.iterator();
			while(other_element.hasNext()){
				String __this__versionSet_element = other_element.next();
				__this__versionSet.add(__this__versionSet_element);
			}
			versionSet = __this__versionSet;
		}
		if(other.isSetImageIds()){
			Set<Long> __this__imageIds = new HashSet<Long>();
			Iterator<Long> other_element = other.imageIds.iterator();
			while(other_element.hasNext()){
				Long __this__imageIds_element = other_element.next();
				__this__imageIds.add(__this__imageIds_element);
			}
			imageIds = __this__imageIds;
		}
	}
	
	/**
	 * Both deepCopy methods return the copy-constructor result; this one is the TBase-typed form.
	 */
	public TBase deepCopy(){
		return new TagInternalSyncRecord(this);
	}
	
	public TagInternalSyncRecord deepCopy_2(){
		return new TagInternalSyncRecord(this);
	}
	
	/**
	 * An unknown id gives null rather than an exception, via fieldForId_2 and findByThriftId.
	 */
	public _Fields fieldForId(int fieldId){
		return fieldForId_2(fieldId);
	}
	
	public void clear(){
		stoIdKey = null;
		versionSet = null;
		imageIds = null;
	}
	
	public String getStoIdKey(){
		return stoIdKey;
	}
	
	public TagInternalSyncRecord setStoIdKey(String stoIdKey){
		this.stoIdKey = stoIdKey;
		return this;
	}
	
	public void unsetStoIdKey(){
		stoIdKey = null;
	}
	
	public boolean isSetStoIdKey(){
		return stoIdKey != null;
	}
	
	/**
	 * Passing true has no effect because presence follows from the value; only false changes
	 * state, by clearing the key.
	 */
	public void setStoIdKeyIsSet(boolean value){
		if(!value){
			stoIdKey = null;
		}
	}
	
	/**
	 * Returns 0 both when the set is unset and when it is empty, so use isSetVersionSet to tell
	 * those apart.
	 */
	public int getVersionSetSize(){
		return versionSet == null? 0:versionSet.size();
	}
	
	/**
	 * Returns null, not an empty iterator, when the set is unset, so callers must check before
	 * iterating.
	 */
	public Iterator<String> getVersionSetIterator(){
		return versionSet == null ? null : versionSet.iterator();
	}
	
	/**
	 * Creates the set on first use, which also makes the field count as set; adding a string
	 * already present leaves the set unchanged.
	 */
	public void addToVersionSet(String elem){
		if(versionSet == null){
			versionSet = new HashSet<String>();
		}
		versionSet.add(elem);
	}
	
	public Set<String> getVersionSet(){
		return versionSet;
	}
	
	/**
	 * Keeps the caller's set by reference, so later changes by the caller or through
	 * addToVersionSet show on both sides; passing null unsets the field.
	 */
	public TagInternalSyncRecord setVersionSet(Set<String> versionSet){
		this.versionSet = versionSet;
		return this;
	}
	
	public void unsetVersionSet(){
		versionSet = null;
	}
	
	public boolean isSetVersionSet(){
		return versionSet != null;
	}
	
	public void setVersionSetIsSet(boolean value){
		if(!value){
			versionSet = null;
		}
	}
	
	public int getImageIdsSize(){
		return imageIds == null ? 0 : imageIds.size();
	}
	
	public Iterator<Long> getImageIdsIterator(){
		return imageIds == null ? null : imageIds.iterator();
	}
	
	/**
	 * The long is boxed to Long, and the set is created lazily as in addToVersionSet.
	 */
	public void addToImageIds(long elem){
		if(imageIds == null){
			imageIds = new HashSet<Long>();
		}
		imageIds.add(elem);
	}
	
	public Set<Long> getImageIds(){
		return imageIds;
	}
	
	public TagInternalSyncRecord setImageIds(Set<Long> imageIds){
		this.imageIds = imageIds;
		return this;
	}
	
	public void unsetImageIds(){
		imageIds = null;
	}
	
	public boolean isSetImageIds(){
		return imageIds != null;
	}
	
	public void setImageIdsIsSet(boolean value){
		if(!value){
			imageIds = null;
		}
	}
	
	/**
	 * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
	 * type throws ClassCastException, and the raw Set casts leave element types unchecked.
	 */
	public void setFieldValue(_Fields field,Object value){
		switch(field){
		case STO_ID_KEY:
			if(value == null){
				unsetStoIdKey();
			}else{
				setStoIdKey((String)value);
			}
			break;
		case VERSION_SET:
			if(value == null){
				unsetVersionSet();
			}else{
				setVersionSet((Set)value);
			}
			break;
		case IMAGE_IDS:
			if(value == null){
				unsetImageIds();
			}else{
				setImageIds((Set)value);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the field reference itself, null when unset; a null argument fails at the switch
	 * with NullPointerException.
	 */
	public Object getFieldValue(_Fields _fields){
		Object value;
		switch(_fields){
		case STO_ID_KEY:
			value = getStoIdKey();
			break;
		case VERSION_SET:
			value = getVersionSet();
			break;
		case IMAGE_IDS:
			value = getImageIds();
			break;
		default:
			throw new IllegalStateException();
		}
		return value;
	}

	/**
	 * Unlike getFieldValue, a null field is rejected up front with IllegalArgumentException.
	 */
	public boolean isSet(_Fields _fields){
		if(_fields == null){
			throw new IllegalArgumentException();
		}
		boolean isSet;
		switch(_fields){
		case STO_ID_KEY:
			isSet = isSetStoIdKey();
			break;
		case VERSION_SET:
			isSet = isSetVersionSet();
			break;
		case IMAGE_IDS:
			isSet = isSetImageIds();
			break;
		default:
			throw new IllegalStateException();
		}
		return isSet;
	}

	public boolean equals(Object that){
		return that == null || !(that instanceof TagInternalSyncRecord) ? false:equals((TagInternalSyncRecord)that);
	}
	
	/**
	 * Fields are checked in id order and each must be unset on both sides or set on both and
	 * equal; an unset stoIdKey therefore never equals an empty string, and sets compare by content
	 * regardless of iteration order.
	 */
	public boolean equals(TagInternalSyncRecord that){
		boolean result = false;
		if(that != null){
			boolean this_present_stoIdKey = isSetStoIdKey();
			boolean that_present_stoIdKey = that.isSetStoIdKey();
			if(!this_present_stoIdKey && !that_present_stoIdKey
					|| this_present_stoIdKey && that_present_stoIdKey && stoIdKey.equals(that.stoIdKey)){
				boolean this_present_versionSet = isSetVersionSet();
				boolean that_present_versionSet = that.isSetVersionSet();
				if(!this_present_versionSet && !that_present_versionSet
						|| this_present_versionSet && that_present_versionSet && versionSet.equals(that.versionSet)){
					boolean this_present_imageIds = isSetImageIds();
					boolean that_present_imageIds = that.isSetImageIds();
					if(!this_present_imageIds && !that_present_imageIds
							|| this_present_imageIds && that_present_imageIds && imageIds.equals(that.imageIds)){
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	public int hashCode(){
		return 0;
	}
	
	/**
	 * For each field in id order, unset sorts before set (false before true), and only when both
	 * are set are values compared with TBaseHelper; the first nonzero result wins. Example: this
	 * lacks stoIdKey and other has one, so false versus true gives a negative result. A null other
	 * throws NullPointerException at getClass.
	 */
	public int compareTo(TagInternalSyncRecord other){
		if(!getClass().equals(other.getClass())){
			return getClass().getName().compareTo(other.getClass().getName());
		}else{
			int lastComparison = 0;
			TagInternalSyncRecord typedOther = other;
			lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(Boolean.valueOf(other.isSetStoIdKey()));
			if(lastComparison != 0){
				return lastComparison;
			}else{
				if(isSetStoIdKey()){
					lastComparison = TBaseHelper.compareTo(stoIdKey,typedOther.stoIdKey);
					if(lastComparison != 0){
						return lastComparison;
					}
				}
				
				lastComparison = Boolean.valueOf(isSetVersionSet()).compareTo(Boolean.valueOf(other.isSetVersionSet()));
				if(lastComparison != 0){
					return lastComparison;
				}else{
					if(isSetVersionSet()){
						lastComparison = TBaseHelper.compareTo(versionSet,typedOther.versionSet);
						if(lastComparison != 0){
							return lastComparison;
						}
					}
					
					lastComparison = Boolean.valueOf(isSetImageIds()).compareTo(Boolean.valueOf(other.isSetImageIds()));
					if(lastComparison != 0){
						return lastComparison;
					}else{
						if(isSetImageIds()){
							lastComparison = TBaseHelper.compareTo(imageIds,typedOther.imageIds);
							if(lastComparison != 0){
								return lastComparison;
							}
						}
						
						return 0;
					}
				}
			}
		}
	}
	
	public _Fields fieldForId_2(int fieldId){
		return _Fields.findByThriftId(fieldId);
	}
	
	/**
	 * Reads until the stop marker (type 0), then runs validate; fields are assigned in place and
	 * never cleared first, so any field absent from the stream keeps its earlier value unless
	 * clear is called beforehand.
	 */
	public void read(TProtocol iprot) throws TException{
		iprot.readStructBegin();
		while(true){
			TField field = iprot.readFieldBegin();
			if(field.type == 0){
				iprot.readStructEnd();
				validate();
				return;
			}
			
			// An unknown id, or a known id arriving with an unexpected type code, is skipped with
			// TProtocolUtil.skip instead of failing the read.
			switch(field.id){
			case 1:
				if(field.type == 11){
					stoIdKey = iprot.readString();
				}else{
					TProtocolUtil.skip(iprot,field.type);
				}
				break;
			case 2:
				if(field.type == 14){
					TSet _set0 = iprot.readSetBegin();
					// Capacity is twice the announced count so the 0.75 load factor is not passed
					// while filling; 10 elements start at capacity 20. A repeated field id
					// replaces the earlier set instead of merging, and duplicate elements
					// collapse.
					versionSet = new HashSet<String>(2 * _set0.size);
					for(int _i1 = 0;_i1 < _set0.size;++_i1){
						String _elem2 = iprot.readString();
						versionSet.add(_elem2);
					}
					iprot.readSetEnd();
				}else{
					TProtocolUtil.skip(iprot,field.type);
				}
				break;
			case 3:
				if(field.type == 14){
					TSet _set3 = iprot.readSetBegin();
					imageIds = new HashSet<Long>(2 * _set3.size);
					// The loop must read exactly the announced count so the stream stays aligned
					// for readSetEnd.
					for(int _i4 = 0;_i4 < _set3.size;++_i4){
						long _elem5 = iprot.readI64();
						imageIds.add(_elem5);
					}
					iprot.readSetEnd();
				}else{
					TProtocolUtil.skip(iprot,field.type);
				}
				break;
			default:
				TProtocolUtil.skip(iprot,field.type);
				break;
			}
			
			iprot.readFieldEnd();
		}
	}
	
	/**
	 * Runs validate, then writes the non-null fields in id order, each set prefixed by its element
	 * type and size, and ends with the stop marker that read waits for.
	 */
	public void write(TProtocol oprot) throws TException{
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if(stoIdKey != null && isSetStoIdKey()){
			oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
			oprot.writeString(stoIdKey);
			oprot.writeFieldEnd();
		}
		
		if(versionSet != null && isSetVersionSet()){
			oprot.writeFieldBegin(VERSION_SET_FIELD_DESC);
			oprot.writeSetBegin(new TSet((byte)11,versionSet.size()));
			for(String _iter6 : versionSet){
				oprot.writeString(_iter6);
			}
			oprot.writeSetEnd();
			oprot.writeFieldEnd();
		}
		
		if(imageIds != null && isSetImageIds()){
			oprot.writeFieldBegin(IMAGE_IDS_FIELD_DESC);
			oprot.writeSetBegin(new TSet((byte)10,imageIds.size()));
			// Each element is unboxed for writeI64, so every element must be non-null.
			for(Long _iter7 : imageIds){
				oprot.writeI64(_iter7);
			}
			oprot.writeSetEnd();
			oprot.writeFieldEnd();
		}
		
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}
	
	/**
	 * Lists only set fields, separated by ", "; a record holding just imageIds {7} prints
	 * TagInternalSyncRecord(imageIds:[7]).
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder("TagInternalSyncRecord(");
		boolean first = true;
		if(isSetStoIdKey()){
			sb.append("stoIdKey:");
			if(stoIdKey == null){
				sb.append("null");
			}else{
				sb.append(stoIdKey);
			}
			first = false;
		}
		
		if(isSetVersionSet()){
			if(!first){
				sb.append(", ");
			}
			sb.append("versionSet:");
			if(versionSet == null){
				sb.append("null");
			}else{
				sb.append(versionSet);
			}
			first = false;
		}
		
		if(isSetImageIds()){
			if(!first){
				sb.append(", ");
			}
			sb.append("imageIds:");
			if(imageIds == null){
				sb.append("null");
			}else{
				sb.append(imageIds);
			}
		}
		
		sb.append(")");
		return sb.toString();
	}
	
	public void validate() throws TException{
		
	}
}

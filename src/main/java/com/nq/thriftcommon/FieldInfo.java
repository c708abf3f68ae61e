package com.nq.thriftcommon;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One field of a Thrift struct, of a call's arguments or of its result: id, name and Java type.
 * The type gives the wire type: int I32, long I64, double DOUBLE, boolean BOOL, String STRING,
 * ByteBuffer binary STRING, List LIST and Map MAP of their generic element types, and any other
 * class a STRUCT of its {@link Index} fields. Null values are left out; primitives are always sent.
 */
public class FieldInfo {

	/**
	 * Filled once per class; two threads may build the same entry, and as both are equal the later
	 * put is harmless.
	 */
	private static final Map<Class<?>, FieldInfo[]> STRUCTS = new ConcurrentHashMap<Class<?>, FieldInfo[]>();

	private final short mId;
	private final String mName;
	private final Type mType;
	private final Field mField;

	public FieldInfo(int id, String name, Type type) {
		this(id, name, type, null);
	}

	private FieldInfo(int id, String name, Type type, Field field) {
		// Ids are Thrift shorts: 32768 would wrap to -32768.
		mId = (short) id;
		mName = name;
		mType = type;
		mField = field;
	}

	public Type getType() {
		return mType;
	}

	/**
	 * The @Index fields of a struct class and of its superclasses.
	 */
	public static FieldInfo[] forStruct(Class<?> c) {
		FieldInfo[] fields = STRUCTS.get(c);
		if (fields == null) {
			List<FieldInfo> list = new ArrayList<FieldInfo>();
			// Superclass fields follow the class's own; order does not matter, as readers match by
			// id.
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					Index index = f.getAnnotation(Index.class);
					// Static fields are skipped even when annotated.
					if (index != null && !Modifier.isStatic(f.getModifiers())) {
						// Lets private @Index fields be read and set.
						f.setAccessible(true);
						list.add(new FieldInfo(index.value(), f.getName(), f.getGenericType(), f));
					}
				}
			}
			fields = list.toArray(new FieldInfo[list.size()]);
			STRUCTS.put(c, fields);
		}
		return fields;
	}

	/**
	 * Writes the values as one struct, values[i] being the value of fields[i].
	 */
	public static void writeStruct(TProtocol prot, String name, FieldInfo[] fields, Object[] values) throws TException {
		prot.writeStructBegin(new TStruct(name));
		for (int i = 0; i < fields.length; i++) {
			// A proxy call with no arguments passes a null array.
			Object value = values == null ? null : values[i];
			// Null values are left out; a primitive field arrives boxed, never null, so it is
			// always written.
			if (value != null) {
				FieldInfo f = fields[i];
				prot.writeFieldBegin(new TField(f.mName, wireType(f.mType), f.mId));
				writeValue(prot, f.mType, value);
				prot.writeFieldEnd();
			}
		}
		// The stop field ends the struct; readStruct loops until it.
		prot.writeFieldStop();
		prot.writeStructEnd();
	}

	/**
	 * Reads one struct into values by the position of each field's id; fields not sent stay null,
	 * unknown ids and ids of another wire type are skipped.
	 */
	public static Object[] readStruct(TProtocol prot, FieldInfo[] fields) throws TException {
		Object[] values = new Object[fields.length];
		prot.readStructBegin();
		while (true) {
			TField tf = prot.readFieldBegin();
			if (tf.type == TType.STOP) {
				break;
			}
			int i = indexOf(fields, tf.id);
			// A known id with another wire type is skipped like an unknown one, leaving null.
			if (i >= 0 && wireType(fields[i].mType) == tf.type) {
				values[i] = readValue(prot, fields[i].mType);
			} else {
				TProtocolUtil.skip(prot, tf.type);
			}
			prot.readFieldEnd();
		}
		prot.readStructEnd();
		return values;
	}

	private static int indexOf(FieldInfo[] fields, short id) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].mId == id) {
				return i;
			}
		}
		return -1;
	}

	public static byte wireType(Type type) {
		Class<?> c = rawClass(type);
		// Checked first so a void return maps to VOID and never matches a sent field.
		if (c == void.class || c == Void.class) return TType.VOID;
		if (c == boolean.class || c == Boolean.class) return TType.BOOL;
		if (c == int.class || c == Integer.class) return TType.I32;
		if (c == long.class || c == Long.class) return TType.I64;
		if (c == double.class || c == Double.class) return TType.DOUBLE;
		// String and ByteBuffer share STRING; readValue picks binary or text from the declared
		// type.
		if (c == String.class || c == ByteBuffer.class) return TType.STRING;
		if (List.class.isAssignableFrom(c)) return TType.LIST;
		if (Map.class.isAssignableFrom(c)) return TType.MAP;
		// Any class not matched above is written and read as a struct of its @Index fields.
		return TType.STRUCT;
	}

	private static Class<?> rawClass(Type type) {
		// Types must be classes or parameterized classes: List<String> gives List.
		return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
	}

	private static Type typeArgument(Type type, int i) {
		// A List or Map must carry its type arguments; a raw List field fails this cast.
		return ((ParameterizedType) type).getActualTypeArguments()[i];
	}

	private static void writeValue(TProtocol prot, Type type, Object value) throws TException {
		switch (wireType(type)) {
		case TType.BOOL:
			prot.writeBool((Boolean) value);
			break;
		case TType.I32:
			prot.writeI32((Integer) value);
			break;
		case TType.I64:
			prot.writeI64((Long) value);
			break;
		case TType.DOUBLE:
			prot.writeDouble((Double) value);
			break;
		case TType.STRING:
			if (value instanceof ByteBuffer) {
				prot.writeBinary((ByteBuffer) value);
			} else {
				prot.writeString((String) value);
			}
			break;
		case TType.LIST: {
			Type elem = typeArgument(type, 0);
			List<?> list = (List<?>) value;
			// The header gives element wire type and count before the elements.
			prot.writeListBegin(new TList(wireType(elem), list.size()));
			for (Object o : list) {
				writeValue(prot, elem, o);
			}
			prot.writeListEnd();
			break;
		}
		case TType.MAP: {
			Type key = typeArgument(type, 0);
			Type val = typeArgument(type, 1);
			Map<?, ?> map = (Map<?, ?>) value;
			prot.writeMapBegin(new TMap(wireType(key), wireType(val), map.size()));
			for (Map.Entry<?, ?> e : map.entrySet()) {
				writeValue(prot, key, e.getKey());
				writeValue(prot, val, e.getValue());
			}
			prot.writeMapEnd();
			break;
		}
		default: {
			// The runtime class, not the declared type, so a subclass writes its own fields as
			// well.
			FieldInfo[] fields = forStruct(value.getClass());
			Object[] values = new Object[fields.length];
			try {
				for (int i = 0; i < fields.length; i++) {
					values[i] = fields[i].mField.get(value);
				}
			} catch (IllegalAccessException e) {
				throw new TException(e);
			}
			writeStruct(prot, value.getClass().getSimpleName(), fields, values);
		}
		}
	}

	private static Object readValue(TProtocol prot, Type type) throws TException {
		switch (wireType(type)) {
		case TType.BOOL:
			return prot.readBool();
		case TType.I32:
			return prot.readI32();
		case TType.I64:
			return prot.readI64();
		case TType.DOUBLE:
			return prot.readDouble();
		case TType.STRING:
			return rawClass(type) == ByteBuffer.class ? prot.readBinary() : prot.readString();
		case TType.LIST: {
			Type elem = typeArgument(type, 0);
			TList tl = prot.readListBegin();
			List<Object> list = new ArrayList<Object>(tl.size);
			for (int i = 0; i < tl.size; i++) {
				list.add(readValue(prot, elem));
			}
			prot.readListEnd();
			return list;
		}
		case TType.MAP: {
			Type key = typeArgument(type, 0);
			Type val = typeArgument(type, 1);
			TMap tm = prot.readMapBegin();
			// Capacity twice the size keeps the map under its 0.75 load: 10 entries get 32
			// buckets, resize at 24.
			Map<Object, Object> map = new HashMap<Object, Object>(tm.size * 2);
			for (int i = 0; i < tm.size; i++) {
				// Key before value, the order they come on the wire.
				Object k = readValue(prot, key);
				map.put(k, readValue(prot, val));
			}
			prot.readMapEnd();
			return map;
		}
		default: {
			Class<?> c = rawClass(type);
			FieldInfo[] fields = forStruct(c);
			Object[] values = readStruct(prot, fields);
			try {
				// A struct class needs a no-argument constructor; private is allowed.
				Constructor<?> constructor = c.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object struct = constructor.newInstance();
				for (int i = 0; i < fields.length; i++) {
					// Fields not sent keep what the constructor left: 0, null or their
					// initializer.
					if (values[i] != null) {
						fields[i].mField.set(struct, values[i]);
					}
				}
				return struct;
			} catch (ReflectiveOperationException e) {
				// Reflection failures surface as TException, like protocol errors.
				throw new TException(e);
			}
		}
		}
	}
}

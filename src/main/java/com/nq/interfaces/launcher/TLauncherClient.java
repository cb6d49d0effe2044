/*
 * Implements the launcher service interface by reflection, over the Thrift binary protocol carried
 * on HTTP. Each interface method forwards its name and arguments to call. call looks the name up
 * on TLauncherService.Iface for generic parameter and return types, writes the argument struct,
 * sends it and decodes the reply. typeOf, write and read form a recursive codec: String and the
 * scalar wrappers map to Thrift scalars, and any parameterized type maps to a list of its first
 * type argument. Everything else is a struct whose public @Index fields give the field ids.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TActiveResult;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.THttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动器服务客户端：thrift(二进制协议) over HTTP，
 * 结构体按字段上的 @Index 编号读写，参数按顺序编号 1..n，结果在 0 号字段，TLauncherException 在 1 号字段
 */
public class TLauncherClient implements TLauncherService.Iface {

	private final String url;
	/**
	 * Sequence id of the last call, starting at 0 and pre-incremented inside the synchronized
	 * call, so the first request uses 1.
	 */
	private int seqId;

	public TLauncherClient(String url) {
		this.url = url;
	}

	@Override
	public List<ThemeInfo> getThemeList(TUserInfo userInfo, int column, int offset, int length) throws TException {
		return (List<ThemeInfo>) call("getThemeList", userInfo, column, offset, length);
	}

	@Override
	public List<WallpaperInfo> getWallpaperList(TUserInfo userInfo, int type, int column, int offset, int length)
			throws TException {
		return (List<WallpaperInfo>) call("getWallpaperList", userInfo, type, column, offset, length);
	}

	@Override
	public TActiveResult activateUser(TUserInfo userInfo, int activeFlag) throws TException {
		return (TActiveResult) call("activateUser", userInfo, activeFlag);
	}

	private synchronized Object call(String name, Object... args) throws TException {
		Method method = null;
		// When several methods share the name, the last one returned wins.
		for (Method m : TLauncherService.Iface.class.getMethods()) {
			if (m.getName().equals(name)) {
				method = m;
			}
		}
		// Generic types are kept so a List parameter still knows its element type.
		Type[] types = method.getGenericParameterTypes();
		// A new HTTP transport is made for each call; flush posts the buffered request, and the
		// reply is read from its response.
		THttpClient transport = new THttpClient(url);
		TProtocol protocol = new TBinaryProtocol(transport);
		protocol.writeMessageBegin(new TMessage(name, TMessageType.CALL, ++seqId));
		protocol.writeStructBegin(new TStruct(name + "_args"));
		// Arguments become fields 1..n in order, and null ones are left out. For example,
		// getThemeList(user, 2, 0, 20) writes field 1 as a struct and fields 2, 3 and 4 as I32
		// values 2, 0 and 20.
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null) {
				protocol.writeFieldBegin(new TField("", typeOf(types[i]), (short) (i + 1)));
				write(protocol, args[i], types[i]);
				protocol.writeFieldEnd();
			}
		}
		protocol.writeFieldStop();
		protocol.writeStructEnd();
		protocol.writeMessageEnd();
		transport.flush();

		TMessage reply = protocol.readMessageBegin();
		// A server-side application error arrives as its own message type and is thrown as read.
		if (reply.type == TMessageType.EXCEPTION) {
			TApplicationException e = new TApplicationException();
			e.read(protocol);
			throw e;
		}
		Object result = null;
		TLauncherException error = null;
		protocol.readStructBegin();
		// Field 0 holds the return value and field 1 the declared exception; any other field is
		// skipped by its wire type.
		for (TField field = protocol.readFieldBegin(); field.type != TType.STOP; field = protocol.readFieldBegin()) {
			if (field.id == 0) {
				result = read(protocol, method.getGenericReturnType());
			} else if (field.id == 1) {
				error = (TLauncherException) read(protocol, TLauncherException.class);
			} else {
				TProtocolUtil.skip(protocol, field.type);
			}
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
		protocol.readMessageEnd();
		transport.close();
		// The declared exception takes precedence over a result; a reply with neither gives
		// MISSING_RESULT.
		if (error != null) {
			throw error;
		}
		if (result == null) {
			throw new TApplicationException(TApplicationException.MISSING_RESULT, name + " failed: unknown result");
		}
		return result;
	}

	/** 类型对应的thrift类型 */
	public static byte typeOf(Type type) {
		// Classes are compared exactly. Every parameterized type, such as List<ThemeInfo>, counts
		// as LIST, and any type not matched, arrays included, is treated as STRUCT.
		if (type == String.class) {
			return TType.STRING;
		} else if (type == int.class || type == Integer.class) {
			return TType.I32;
		} else if (type == long.class || type == Long.class) {
			return TType.I64;
		} else if (type == double.class || type == Double.class) {
			return TType.DOUBLE;
		} else if (type == boolean.class || type == Boolean.class) {
			return TType.BOOL;
		} else if (type instanceof ParameterizedType) {
			return TType.LIST;
		}
		return TType.STRUCT;
	}

	public static void write(TProtocol protocol, Object value, Type type) throws TException {
		// The casts assume the value's class matches its declared type; for example, an int
		// argument arrives from the varargs boxed as Integer for I32.
		switch (typeOf(type)) {
		case TType.STRING:
			protocol.writeString((String) value);
			break;
		case TType.I32:
			protocol.writeI32((Integer) value);
			break;
		case TType.I64:
			protocol.writeI64((Long) value);
			break;
		case TType.DOUBLE:
			protocol.writeDouble((Double) value);
			break;
		case TType.BOOL:
			protocol.writeBool((Boolean) value);
			break;
		case TType.LIST:
			// Only the first type argument is used as the element type.
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			List list = (List) value;
			protocol.writeListBegin(new TList(typeOf(element), list.size()));
			for (Object item : list) {
				write(protocol, item, element);
			}
			protocol.writeListEnd();
			break;
		default:
			// Structs are written from public fields, inherited ones included; fields without
			// @Index or with a null value are omitted. TBinaryProtocol writes only the type and id
			// of each field, not the name.
			protocol.writeStructBegin(new TStruct(value.getClass().getSimpleName()));
			for (Field field : value.getClass().getFields()) {
				Index index = field.getAnnotation(Index.class);
				Object fieldValue = get(field, value);
				if (index != null && fieldValue != null) {
					protocol.writeFieldBegin(new TField(field.getName(), typeOf(field.getGenericType()),
							(short) index.value()));
					write(protocol, fieldValue, field.getGenericType());
					protocol.writeFieldEnd();
				}
			}
			protocol.writeFieldStop();
			protocol.writeStructEnd();
		}
	}

	public static Object read(TProtocol protocol, Type type) throws TException {
		// Mirrors write: scalars come back boxed, and lists are read element by element with the
		// declared element type.
		switch (typeOf(type)) {
		case TType.STRING:
			return protocol.readString();
		case TType.I32:
			return protocol.readI32();
		case TType.I64:
			return protocol.readI64();
		case TType.DOUBLE:
			return protocol.readDouble();
		case TType.BOOL:
			return protocol.readBool();
		case TType.LIST:
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			TList tlist = protocol.readListBegin();
			List list = new ArrayList(tlist.size);
			for (int i = 0; i < tlist.size; i++) {
				list.add(read(protocol, element));
			}
			protocol.readListEnd();
			return list;
		default:
			try {
				// Structs need a public no-argument constructor; reflection failures are rethrown
				// as TException.
				Class<?> cls = (Class<?>) type;
				Object value = cls.newInstance();
				protocol.readStructBegin();
				for (TField tfield = protocol.readFieldBegin(); tfield.type != TType.STOP;
						tfield = protocol.readFieldBegin()) {
					Field found = null;
					for (Field field : cls.getFields()) {
						Index index = field.getAnnotation(Index.class);
						// A field matches only when both its @Index number and its Thrift type
						// agree with the wire. Unmatched fields are skipped, so a field whose type
						// changed is ignored rather than misread.
						if (index != null && index.value() == tfield.id
								&& typeOf(field.getGenericType()) == tfield.type) {
							found = field;
						}
					}
					if (found == null) {
						TProtocolUtil.skip(protocol, tfield.type);
					} else {
						// Field.set unboxes the value read for primitive fields.
						found.set(value, read(protocol, found.getGenericType()));
					}
					protocol.readFieldEnd();
				}
				protocol.readStructEnd();
				return value;
			} catch (ReflectiveOperationException e) {
				throw new TException(e);
			}
		}
	}

	/**
	 * Wraps reflective access failures in TException so that write can declare only TException.
	 */
	private static Object get(Field field, Object owner) throws TException {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new TException(e);
		}
	}
}

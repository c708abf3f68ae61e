package com.nq.thriftcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TClassFolderAppListResp;
import com.nq.interfaces.launcher.TLauncherException;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.launcher.TPush;
import com.nq.interfaces.launcher.TTryLuckResourceReq;
import com.nq.interfaces.launcher.TTryLuckResourceResp;
import com.nq.interfaces.userinfo.TMobileInfo;
import com.nq.interfaces.userinfo.TServiceInfo;
import com.nq.interfaces.userinfo.TUserInfo;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The client's wire format, checked against messages written field by field with libthrift as
 * generated code writes them.
 */
public class ClientInterfaceFactoryTest {

	private interface Writer {
		void write(TProtocol p) throws TException;
	}

	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	/**
	 * TMemoryBuffer grows past 64 bytes as needed. Its array can be longer than what was written,
	 * so it is cut to length().
	 */
	private static byte[] bytes(Writer w) throws TException {
		TMemoryBuffer buffer = new TMemoryBuffer(64);
		w.write(new TBinaryProtocol(buffer));
		return Arrays.copyOf(buffer.getArray(), buffer.length());
	}

	private TLauncherService.Iface client(Writer replies) throws TException {
		// Replies are read from the prepared bytes in the order the calls are made. Requests are
		// written into sent.
		TProtocol p = new TBinaryProtocol(new TIOStreamTransport(new ByteArrayInputStream(bytes(replies)), sent));
		return ClientInterfaceFactory.getClientInterface(TLauncherService.Iface.class, p);
	}

	private static void field(TProtocol p, int id, byte type) throws TException {
		// The binary protocol writes only the type byte and the id, so the empty field name costs
		// nothing.
		p.writeFieldBegin(new TField("", type, (short) id));
	}

	private static void i32(TProtocol p, int id, int v) throws TException {
		field(p, id, TType.I32);
		p.writeI32(v);
	}

	private static void string(TProtocol p, int id, String v) throws TException {
		field(p, id, TType.STRING);
		p.writeString(v);
	}

	/**
	 * A reply is a message header followed by a result struct. Field 0 is the return value and the
	 * other ids are declared exceptions. The binary protocol writes nothing for message or struct
	 * end.
	 */
	private static void reply(TProtocol p, String name, int seqid, Writer result) throws TException {
		p.writeMessageBegin(new TMessage(name, TMessageType.REPLY, seqid));
		p.writeStructBegin(new TStruct(""));
		result.write(p);
		p.writeFieldStop();
	}

	@Test
	public void writesArgumentsByPositionAndStructFieldsByIndex() throws Exception {
		TLauncherService.Iface client = client(p -> {
			// A void method's result is an empty struct.
			reply(p, "uploadLog", 1, r -> {});
			reply(p, "getTryLuckResourceList", 2, r -> {
				field(r, 0, TType.STRUCT);
				field(r, 99, TType.I32); // an id the struct doesn't know is skipped
				r.writeI32(7);
				field(r, 1, TType.LIST);
				r.writeListBegin(new TList(TType.STRUCT, 1));
				// This is the single list element's struct: moduleType as field 1 and url as field
				// 5.
				i32(r, 1, 4);
				string(r, 5, "http://127.0.0.1/luck");
				// The first stop closes the list element and the second closes the response. reply
				// writes the result struct's stop.
				r.writeFieldStop();
				r.writeFieldStop();
			});
		});
		TUserInfo user = new TUserInfo();
		user.serviceInfo = new TServiceInfo();
		user.serviceInfo.uid = "u1";
		user.mobileInfo = new TMobileInfo();
		user.mobileInfo.deviceWidth = 480;
		TLogUploadRequest log = new TLogUploadRequest();
		log.logType = "launcher_crash_zip";
		log.byteStream = ByteBuffer.wrap(new byte[] { 0, 1, 2 });
		TTryLuckResourceReq req = new TTryLuckResourceReq();
		req.enableModules = Collections.singletonMap(4, 1);

		client.uploadLog(user, log);
		TTryLuckResourceResp resp = client.getTryLuckResourceList(user, req);

		Writer userInfo = p -> {
			field(p, 1, TType.STRUCT); // clientInfo is null: left out
			string(p, 2, "u1"); // businessId is null: left out
			p.writeFieldStop();
			field(p, 2, TType.STRUCT); // primitives go even when 0
			i32(p, 10, 480);
			// Field 11 is a primitive with no value set, so it goes out as 0.
			i32(p, 11, 0);
			p.writeFieldStop();
			p.writeFieldStop();
		};
		byte[] expected = bytes(p -> {
			// Sequence ids count up from 1, one per call.
			p.writeMessageBegin(new TMessage("uploadLog", TMessageType.CALL, 1));
			// Arguments are numbered by position from 1, so user is 1 and the request is 2.
			field(p, 1, TType.STRUCT);
			userInfo.write(p);
			field(p, 2, TType.STRUCT);
			string(p, 1, "launcher_crash_zip");
			field(p, 2, TType.STRING);
			// A ByteBuffer field is written as binary.
			p.writeBinary(ByteBuffer.wrap(new byte[] { 0, 1, 2 }));
			p.writeFieldStop();
			p.writeFieldStop();
			p.writeMessageBegin(new TMessage("getTryLuckResourceList", TMessageType.CALL, 2));
			field(p, 1, TType.STRUCT);
			userInfo.write(p);
			field(p, 2, TType.STRUCT);
			field(p, 1, TType.MAP);
			// A map header is followed by key, value pairs, here 4 to 1.
			p.writeMapBegin(new TMap(TType.I32, TType.I32, 1));
			p.writeI32(4);
			p.writeI32(1);
			// The stops close the request struct, then the argument struct.
			p.writeFieldStop();
			p.writeFieldStop();
		});
		assertArrayEquals(expected, sent.toByteArray());
		assertEquals(1, resp.tryLuckResources.size());
		assertEquals(4, resp.tryLuckResources.get(0).moduleType);
		assertEquals("http://127.0.0.1/luck", resp.tryLuckResources.get(0).url);
		assertNull(resp.tryLuckResources.get(0).app);
	}

	@Test
	public void readsEveryFieldTypeByGenericType() throws Exception {
		TLauncherService.Iface client = client(p -> {
			reply(p, "getClassFolderAppList", 1, r -> {
				field(r, 0, TType.STRUCT);
				field(r, 1, TType.MAP);
				r.writeMapBegin(new TMap(TType.I32, TType.LIST, 1));
				r.writeI32(12);
				r.writeListBegin(new TList(TType.STRUCT, 1));
				string(r, 1, "a1");
				field(r, 8, TType.I64);
				r.writeI64(1765400000000L);
				field(r, 14, TType.LIST);
				r.writeListBegin(new TList(TType.STRING, 2));
				r.writeString("p1");
				r.writeString("p2");
				field(r, 18, TType.DOUBLE);
				r.writeDouble(4.5);
				field(r, 21, TType.LIST);
				r.writeListBegin(new TList(TType.I32, 1));
				r.writeI32(3);
				field(r, 2, TType.STRING); // sent as another type than the field's: skipped
				r.writeString("x");
				r.writeFieldStop();
				r.writeFieldStop();
			});
			reply(p, "getPushList", 2, r -> {
				field(r, 0, TType.STRUCT);
				field(r, 1, TType.LIST);
				r.writeListBegin(new TList(TType.STRUCT, 1));
				field(r, 18, TType.BOOL);
				r.writeBool(true);
				r.writeFieldStop();
				r.writeFieldStop();
			});
		});

		TClassFolderAppListResp resp = client.getClassFolderAppList(null, null);
		TPush push = client.getPushList(null).pushmsgs.get(0);

		List<TAppResource> apps = resp.classFolderAppList.get(12);
		TAppResource app = apps.get(0);
		assertEquals("a1", app.resourceId);
		assertEquals(1765400000000L, app.updateTime);
		assertEquals(Arrays.asList("p1", "p2"), app.picture);
		assertEquals(4.5, app.score, 0);
		assertEquals(Collections.singletonList(3), app.plate);
		// Fields absent from the reply keep their defaults: 0 for primitives and null for objects.
		assertEquals(0, app.type);
		assertNull(app.name);
		assertNull(resp.moreClassFolderAppList);
		assertTrue(push.showButtons);
	}

	@Test
	public void throwsTheDeclaredExceptionOrTheServersError() throws Exception {
		TLauncherService.Iface client = client(p -> {
			reply(p, "getPoints", 1, r -> {
				// Result field 1 is the declared TLauncherException and is thrown with its fields
				// read.
				field(r, 1, TType.STRUCT);
				string(r, 1, "E100");
				string(r, 2, "no user");
				r.writeFieldStop();
			});
			// An EXCEPTION message carries a TApplicationException, which is thrown as it was
			// read.
			p.writeMessageBegin(new TMessage("getLockerList", TMessageType.EXCEPTION, 2));
			new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: 'getLockerList'").write(p);
			// An empty result for a non-void method raises MISSING_RESULT.
			reply(p, "getPoints", 3, r -> {});
		});

		try {
			client.getPoints(null);
			fail();
		} catch (TLauncherException e) {
			assertEquals("E100", e.errorCode);
			assertEquals("no user", e.errorDesc);
		}
		try {
			client.getLockerList(null, 1, 0, 10, null);
			fail();
		} catch (TApplicationException e) {
			assertEquals(TApplicationException.UNKNOWN_METHOD, e.getType());
		}
		try {
			client.getPoints(null);
			fail();
		} catch (TApplicationException e) {
			assertEquals(TApplicationException.MISSING_RESULT, e.getType());
		}
	}
}

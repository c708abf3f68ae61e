package com.nq.thriftcommon;

import com.nq.thriftcommon.annotaion.ParameterName;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a client for a service's Iface: each call is sent as a Thrift CALL named after the method,
 * its arguments a struct with ids 1, 2, ... by position; the reply's field 0 is the return value
 * and fields 1, 2, ... the declared exceptions other than TException, in declared order.
 */
public class ClientInterfaceFactory {

	@SuppressWarnings("unchecked")
	public static <T> T getClientInterface(Class<T> iface, TProtocol protocol) {
		// Each proxy has its own Client and so its own sequence counter.
		return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new Client(protocol));
	}

	public static FieldInfo[] getArguments(Method method) {
		Type[] types = method.getGenericParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		FieldInfo[] arguments = new FieldInfo[types.length];
		for (int i = 0; i < types.length; i++) {
			// Names only label the fields; the server matches arguments by id, the 1-based
			// position.
			String name = "arg" + (i + 1);
			for (Annotation a : annotations[i]) {
				if (a instanceof ParameterName) {
					name = ((ParameterName) a).value();
				}
			}
			arguments[i] = new FieldInfo(i + 1, name, types[i]);
		}
		return arguments;
	}

	public static FieldInfo[] getReturns(Method method) {
		List<FieldInfo> returns = new ArrayList<FieldInfo>();
		returns.add(new FieldInfo(0, "success", method.getGenericReturnType()));
		for (Class<?> e : method.getExceptionTypes()) {
			if (e != TException.class) {
				// Ids follow the list size: with throws (TException, AEx, BEx), AEx gets id 1 and
				// BEx id 2.
				returns.add(new FieldInfo(returns.size(), "e" + returns.size(), e));
			}
		}
		return returns.toArray(new FieldInfo[returns.size()]);
	}

	private static class Client implements InvocationHandler {
		private final TProtocol mProtocol;
		private int mSeqId;

		Client(TProtocol protocol) {
			mProtocol = protocol;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// toString, equals and hashCode are answered by this handler and never go to the
			// server.
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			String name = method.getName();
			// One proxy must not be called from two threads at once: the counter and the protocol
			// are shared by request and reply.
			int seqId = ++mSeqId;
			mProtocol.writeMessageBegin(new TMessage(name, TMessageType.CALL, seqId));
			FieldInfo.writeStruct(mProtocol, name + "_args", getArguments(method), args);
			mProtocol.writeMessageEnd();
			mProtocol.getTransport().flush();

			TMessage reply = mProtocol.readMessageBegin();
			// A server-side failure comes as an EXCEPTION message and is thrown as it was read.
			if (reply.type == TMessageType.EXCEPTION) {
				TApplicationException x = TApplicationException.readFrom(mProtocol);
				mProtocol.readMessageEnd();
				throw x;
			}
			// A reply for another call means request and reply are out of step.
			if (reply.seqid != seqId) {
				throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, name + " failed: out of sequence response");
			}
			Object[] result = FieldInfo.readStruct(mProtocol, getReturns(method));
			mProtocol.readMessageEnd();
			// A declared exception in fields 1 and up is thrown before the return value is looked
			// at.
			for (int i = 1; i < result.length; i++) {
				if (result[i] != null) {
					throw (Throwable) result[i];
				}
			}
			// A void method returns null; a non-void one without field 0 fails rather than return
			// null.
			if (result[0] == null && method.getReturnType() != void.class) {
				throw new TApplicationException(TApplicationException.MISSING_RESULT, name + " failed: unknown result");
			}
			return result[0];
		}
	}
}

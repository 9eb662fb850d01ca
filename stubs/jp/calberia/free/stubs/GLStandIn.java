package jp.calberia.free.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL driver, which Robolectric lacks: a GL10 that answers default values and
 * records each call it receives (name and arguments), so a run shows that frames were drawn and
 * tests can see the draw calls. It renders nothing.
 */
public class GLStandIn implements InvocationHandler {
	public final ArrayList<Object[]> m_alCall = new ArrayList<Object[]>();	// [0]=name, then the arguments
	public final GL10 m_gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{ GL10.class }, this);

	public Object invoke(Object proxy, Method m, Object[] args) {
		if (m.getDeclaringClass() == Object.class) {
			return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? (Object)System.identityHashCode(proxy) : "GLStandIn";
		}
		Object[] call = new Object[args == null ? 1 : args.length + 1];
		call[0] = m.getName();
		if (args != null) {
			System.arraycopy(args, 0, call, 1, args.length);
		}
		m_alCall.add(call);
		Class<?> c = m.getReturnType();
		// glGetString gives null and int queries give 0 here; a real GL10 reports driver values.
		return c == boolean.class ? (Object)false : c == int.class ? (Object)0 : null;
	}

	// 名前の合う呼び出し
	public ArrayList<Object[]> calls(String name) {
		ArrayList<Object[]> r = new ArrayList<Object[]>();
		for (Object[] call : m_alCall) {
			if (call[0].equals(name)) {
				r.add(call);
			}
		}
		return r;
	}
}

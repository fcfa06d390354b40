// Stand-in for the GL driver (a renderer, not rebuilt): every GL10 call does nothing and answers
// zero or null. Used by the start and the tests, which play the GL thread's part.
package com.sytevan.gr8puzzle008;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class NullGL {
	public static GL10 create() {
		// Object methods go through this handler too: equals gives false, hashCode 0, toString
		// null.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0
						: method.getReturnType() == boolean.class ? (Object) false : null);
	}
}

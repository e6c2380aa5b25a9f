// Stand-in for the GPU: an OpenGL ES 1.x GL10 that accepts every call, draws nothing and hands out texture names.
package com.bribenix.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class FakeGL {
	/** How many texture names were handed out. */
	public int textures;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					int[] names = (int[]) args[1];
					for (int i = 0; i < (int) args[0]; i++) {
						names[(int) args[2] + i] = ++textures;
					}
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 0 : type == boolean.class ? false : null;
			});
}

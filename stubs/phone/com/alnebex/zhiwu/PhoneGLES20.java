package com.alnebex.zhiwu;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the phone's GLES2 driver (test class path only, registered in
 * robolectric.properties): Robolectric runs GLES20's natives as no-ops; this answers what
 * libGDX asks when it compiles and links its shaders.
 */
@Implements(GLES20.class)
public class PhoneGLES20 extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Writes GL_TRUE for any pname, whereas real GLES writes the queried value, such as a log
		// length.
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return "OpenGL ES 2.0";
	}
}

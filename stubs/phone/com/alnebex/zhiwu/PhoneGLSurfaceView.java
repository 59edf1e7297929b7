package com.alnebex.zhiwu;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the phone's GL thread (test class path only, registered in
 * robolectric.properties): the Phone runs every frame on the test's thread, so an event queued
 * for the GL thread (libGDX's pause) runs there at once and is done when the call returns.
 */
@Implements(GLSurfaceView.class)
public class PhoneGLSurfaceView extends ShadowGLSurfaceView {
	@Implementation
	protected void queueEvent(Runnable r) {
		// Android's GLSurfaceView instead hands r to its GL thread and returns before r runs.
		r.run();
	}
}

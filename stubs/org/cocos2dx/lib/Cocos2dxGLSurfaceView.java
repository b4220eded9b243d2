// Stand-in for the cocos2d-x engine's GL view (the engine is not part of this project):
// it has no renderer and so no GL thread, and runs a queued event at once.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		// Runs on the caller's thread, unlike GLSurfaceView, which queues for its GL thread.
		r.run();
	}
}

/*
 * The base for GL-drawn objects. Construction registers the object in the GameView's task list, at
 * the end or the front, and detach removes it.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

public abstract class SceneObject {
	GameView scene;
	
	public abstract void draw(GL10 gl, PointF viewSize);

	public SceneObject(GameView scene, boolean last) {
		this.scene = scene;
		if (last) { scene.addGlTask(this); } else { scene.addGlTaskFirst(this); }
	}

	public void detach() { scene.removeGlTask(this); }
}

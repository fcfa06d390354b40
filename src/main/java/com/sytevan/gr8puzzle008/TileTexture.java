/*
 * Renders a fading textured image of one piece's outline at its posX/posY, using the tween's value
 * as alpha. animateTile tweens to 0 with a TileMoveListener that switches the sprite to the new
 * piece and tweens back to 1; draw renders only while the value is above 0.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

public class TileTexture {
	
	/**
	 * One bitmap shared by all instances, reused and erased when its power-of-two size matches.
	 */
	private static Bitmap sharedBitmap;
	
	GlTexture texture;
	QuadMesh mesh;
	float scaleX; 
	float scaleY;
	protected PuzzlePiece tile;
	Tween animator = new Tween(GameView.updateManager, 0.0f, Tween.TWEEN_LINEAR);
	
	private void buildTexture(GL10 gl) {
		try {
			// The bitmap is twice the piece size padded to powers of two, and scale is the used
			// fraction for UVs: width 150 gives 300 in 512, a scale of about 0.59.
			int width = (int) ((tile.getWidth()) * 2.0f);
			int height = (int) ((tile.getHeight())  * 2.0f);
			int texWidth = GlTexture.nextPowerOfTwo(width);
			int texHeight = GlTexture.nextPowerOfTwo(height);
			scaleX = (float) width / texWidth;
			scaleY = (float) height / texHeight;
			if (sharedBitmap != null && sharedBitmap.getHeight() == texHeight && sharedBitmap.getWidth() == texWidth) {
				sharedBitmap.eraseColor(0);
			} else {
				if (sharedBitmap != null) {
					sharedBitmap.recycle();
				}
				sharedBitmap = null;
				System.gc();
				sharedBitmap = Bitmap.createBitmap(texWidth, texHeight, 
		        		Bitmap.Config.ARGB_8888);
			}
			Canvas c = new Canvas(sharedBitmap);
			c.save();
			// Shifts the piece's posX/posY to the centre of the bitmap.
			c.translate(- tile.posX + tile.getWidth(), - tile.posY + tile.getHeight());
			tile.drawOutline(c);
			c.restore();
			float halfX = (tile.getWidth());
			float halfY = (tile.getHeight());
			mesh = new QuadMesh(- halfX, - halfY, halfX, halfY ,0.0f , 0.0f, scaleX, scaleY);
			if (texture != null) {
				texture.deleteTexture(gl);
			}
			texture = new GlTexture(gl, sharedBitmap, scaleX, scaleY, true, true);
		} catch (Throwable t) { }
	}
	
	synchronized public void animateTile(PuzzlePiece tile) {
		animator.setListener(new TileMoveListener(this, tile));
		animator.animateTo(0.0f, 1000);
	}
	
	synchronized public void draw(GL10 gl, float xp, float yp) {
		if (animator.getValue() > 0.0f) {
			if (texture == null ||  !texture.isSameContext(gl)) {
				buildTexture(gl);
			}
			// A failed build leaves no texture to draw.
			if (texture == null) { return; }
			gl.glPushMatrix();
			gl.glTranslatef(tile.posX - xp, tile.posY - yp, 0f);
			texture.bindWithAlpha(gl, animator.getValue());
			mesh.draw(gl);
			texture.endBlend(gl);
			gl.glPopMatrix();
		} 
	}

}

/*
 * Draws the puzzle scene with OpenGL ES 1.x. Each frame it advances animations, frees queued
 * textures and draws a tiled background under the panned and zoomed board. It then draws an
 * optional dimmed preview of the puzzle picture with a white frame, and finally the view's overlay
 * tasks. Textures are built lazily and rebuilt when missing or from another context. The release
 * methods only queue deletion, so the GL work happens inside onDrawFrame. Errors are logged
 * through Analytics, not thrown.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * Pixel size of the background image, set by loadBackground; drawGrid uses it as the tile step
	 * for the repeating quad.
	 */
	int tileWidth;
	int tileHeight;
	GlTexture borderSprite;
	GlTexture background;

	final GameView game;
	private PointF viewSize;
	GameView host;

	public GameRenderer(GameView game, GameView host) {
		super();
		this.game = game;
		viewSize = new PointF();
		downsample = 0;
		this.host = host;
	}

	/**
	 * Divisor minus one for the preview bitmap size. Each OutOfMemoryError in loadBorderSprite
	 * raises it so the next frame tries a smaller bitmap, and a success resets it to 0.
	 */
	int downsample;
	

	/**
	 * First darkens the whole view with black at alpha previewFade/256. Then it draws the bordered
	 * preview texture stretched over the animated preview rectangle at overlayAlpha/255 opacity.
	 * Texturing is turned off for the fill and back on for the sprite.
	 */
	private void drawBackdrop(GL10 gl) {
		int w = game.getWidth();
		int h = game.getHeight();

		try {

			QuadMesh mesh = new QuadMesh(0, 0, w, h, 0, 0, 1, 1);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mesh.drawColored(gl, 0, 0, 0, game.previewFade.getValue() / 256f);
			gl.glDisable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			int left = (int) game.previewLeft.getValue();
			int top = (int) game.previewTop.getValue();
			int right = (int) game.previewRight.getValue();
			int bottom = (int) game.previewBottom.getValue();

			borderSprite.bindWithAlpha(gl,
					game.overlayAlpha.getValue() / 255f);
			highlightQuad.setBoundsAndUv(left, top, right, bottom, 0, 0, 1,
					1);
			highlightQuad.draw(gl);
			
			borderSprite.endBlend(gl);

		} catch (Throwable e) {
			Analytics.logError(e, "GVGL:dP (155)");
		}
	}

	QuadMesh highlightQuad;
	QuadMesh gridQuad;

	/**
	 * Covers the visible area, in board coordinates, with one quad whose texture coordinates equal
	 * the number of tiles spanned. viewWorldOffset is half the view size in world units: width 800
	 * at scale 2 gives 200. The modulo terms snap the edges to tile multiples, and the low sides
	 * get two extra tiles of padding.
	 */
	private void drawGrid(GL10 gl, float originX, float originY, float scale) {
		try {


			int viewWorldOffsetW = (int) (game.getWidth() / (scale * 2));
			int viewWorldOffsetH = (int) (game.getHeight() / (scale * 2));
			float left = -originX
					+ originX % tileWidth
					- tileWidth
					* 2
					- viewWorldOffsetW
					+ viewWorldOffsetW
					% tileWidth;
			float bottom = -originY
					+ originY % tileHeight
					- tileHeight
					* 2
					- viewWorldOffsetH
					+ viewWorldOffsetH
					% tileHeight;

			float right = -originX + viewWorldOffsetW + tileWidth
					- viewWorldOffsetW % tileWidth;
			float top = viewWorldOffsetH + -originY + tileHeight
					- viewWorldOffsetW % tileHeight;

			// The quad is created once and then updated in place on later frames.
			if (gridQuad == null) {
				gridQuad = new QuadMesh(left, bottom, right, top, 0, 0,
						(right - left) / tileWidth, (top - bottom) / tileHeight);
			} else {
				gridQuad.setBoundsAndUv(left, bottom, right, top, 0, 0,
						(right - left) / tileWidth, (top - bottom)
								/ tileHeight);		
			}

			background.bind(gl);
			gridQuad.draw(gl);
			background.unbind(gl);
		} catch (Throwable e) {			
			Analytics.logError(e, "GVGL:dB (166)");
		}
	}
	
	/**
	 * The settings index is added to backliner01, so the background resources are taken as
	 * consecutive ids.
	 */
	private void loadBackground(GL10 gl) {
		Drawable backgroundPicture = game
				.getResources()
				.getDrawable(
					R.drawable.backliner01+
				GameSettings.getInstance(game.getContext()).background);

		background = new GlTexture(gl, backgroundPicture, 1, 1, false, true);
		tileWidth = backgroundPicture.getIntrinsicWidth();
		tileHeight = backgroundPicture.getIntrinsicHeight();
	}

	/**
	 * Renders the board picture into an ARGB bitmap sized by nextPowerOfTwo of each side divided
	 * by downsample+1. A 1000x700 picture with downsample 1 passes 500 and 350. It then strokes a
	 * 4-pixel white frame on the edges and uploads the result. drawBackdrop resets the bounds of
	 * highlightQuad every time it draws.
	 */
	private void loadBorderSprite(GL10 gl) {
		try {
			Drawable previewImage = PuzzleState.getInstance(game.getContext())
					.getBoard().getPicture();
			previewImage.setAlpha(255);
			int sw = GlTexture.nextPowerOfTwo(previewImage
					.getIntrinsicWidth() / (downsample+1));
			int sh = GlTexture.nextPowerOfTwo(previewImage
					.getIntrinsicHeight() / (downsample+1));
			System.gc();
			Bitmap border = Bitmap.createBitmap(sw, sh,Bitmap.Config.ARGB_8888);
			
			Canvas c = new Canvas(border);
			previewImage.setBounds(0, 0, sw, sh);
			previewImage.draw(c);

			/* Draw the border */
			Paint color = new Paint();
			color.setColor(Color.WHITE);
			color.setAlpha(255);
			color.setStrokeWidth(4);
			float x1 = 0;
			float y1 = 0;
			float x2 = sw;
			float y2 = sh;
			c.drawLine(x1, y1, x2, y1, color);
			c.drawLine(x1, y1, x1, y2, color);
			c.drawLine(x2, y1, x2, y2, color);
			c.drawLine(x1, y2, x2, y2, color);

			borderSprite = new GlTexture(gl, border, 1, 1, false, true);
			highlightQuad = new QuadMesh(0, 0, sw, sh, 0, 0, 1, 1);
			downsample = 0;
		} catch (Throwable e) {
			// A failure leaves borderSprite null, so onDrawFrame retries on the next frame,
			// smaller if memory ran out.
			if(e instanceof OutOfMemoryError)
				downsample++;
			Analytics.logError(e, "GVGL:cPT (297)");
		}
	}

	/**
	 * Only queues the texture; deleteQueued frees it on the next frame, and the null field makes
	 * onDrawFrame load a new one.
	 */
	public synchronized void releaseBackground() {
		if(background != null) 
			background.enqueueDelete();
		background = null;
	}

	public boolean handleTouch(TouchPoints event) {
		GameSettings settings = GameSettings.getInstance(game.getContext());
		return game.handleGameTouch(event, settings);
	}

	public synchronized void releaseBorderSprite() {
		if (borderSprite != null) {
			borderSprite.enqueueDelete();
			borderSprite = null;
		}		
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		try {
			GameView.updateManager.updateAll();
			
			// Queued textures are deleted here because this is where the GL context is current.
			GlTexture.deleteQueued(gl);
			
			final PuzzleBoard puzzle = PuzzleState.getInstance(game.getContext()).getBoard();

			game.screenPanel.updateButtons();

			gl.glPushMatrix();
				
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			
			/*
			 * Draw background
			 */
			gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
			
			// Reloads when the texture was released or belongs to a different GL context.
			if(background == null || !background.isSameContext(gl))
			{
				loadBackground(gl);
			}
			
			if(puzzle.scrambled)
				puzzle.resetTiles();
			
			float scale = game.scaleAnim.getValue();
			
			// Transforms apply in this order: move to the view centre, scale, then pan by the
			// board offset, so zoom pivots around the centre of the view.
			gl.glTranslatef(viewSize.x / 2, viewSize.y / 2, 0);
			gl.glScalef(scale,scale,1f);
			
			float x = puzzle.offsetAnimatorX.getValue();
			float y = puzzle.offsetAnimatorY.getValue();
			gl.glTranslatef(x, y, 0);
			
			drawGrid(gl, x, y, scale);

			final Rect bounds = game.getDrawRect();

			if (puzzle != null)
				puzzle.draw(gl, bounds, scale);			

			// Pops the board transform so the preview and overlay tasks draw in plain screen
			// pixels.
			gl.glPopMatrix();

			if (borderSprite == null ||
					!borderSprite.isSameContext(gl)) 
			{				
				loadBorderSprite(gl);
			}

			// The backdrop and preview are drawn only while the fade value is above zero.
			if (game.previewFade.getValue() > 0) {
				this.drawBackdrop(gl);
			}		
		
			game.drawTasks(gl,viewSize);
			
			gl.glDisable(GL10.GL_TEXTURE_2D); // Disable Texture Mapping			

			// Errors are checked once per frame and reported with their GL code.
			int err = gl.glGetError();
			if (err != GL10.GL_NO_ERROR) {
				Log.e("_AK_", "GL rendering error occurred! ("+err+") -  onDrawFrame");
				Analytics.logError(null, "GL_Render:"+err);
			}
			
		} catch (Throwable e) {
			Analytics.logError(e, "GVGL.oDF (240)");
		}		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewSize.set(width, height);

		gl.glDisable(GL10.GL_LIGHTING);// Disable Lighting ES1
		gl.glDisable(GL10.GL_CULL_FACE); // Disable Culling ES1
		gl.glDisable(GL10.GL_DEPTH_TEST);// Disable Depth Testing ES1
		
		gl.glClearColor(0.5f, 0.5f, 0.8f, 1.0f);// Clear Color ES1
		gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading ES1

		gl.glViewport(0, 0, (int) viewSize.x, (int) viewSize.y);
		
		gl.glMatrixMode(GL10.GL_PROJECTION);// Select The Projection Matrix ES1
		gl.glLoadIdentity();// Reset The Projection Matrix ES1

		gl.glOrthof(0.0f, viewSize.x, viewSize.y,0, 0.0f, 1);	
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);// Select the Model View Matrix ES1							
		gl.glLoadIdentity();// Reset The ModelView Matrix							
		
		game.touchRouter.layoutButtons(width, height);
		
		if(game.gameScreen != null)
			game.gameScreen.onSurfaceChanged(width, height);
		game.screenPanel.resetState();
		
		game.updatePreview();
		game.autoFit();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Disables depth testing
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading ES1

		gl.glEnable(GL10.GL_DITHER); // Enable dithering ES1
	}
}

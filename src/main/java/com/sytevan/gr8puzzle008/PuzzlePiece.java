/*
 * Models one puzzle piece. It has a fixed home position (posX, posY), a current position and
 * rotation held in Tweens that report to the given listener, and four edges that form its outline.
 * It also links to up to four neighbours, with a connected flag for each side. Its image is
 * painted into one Bitmap shared by all pieces, clipped to the outline, and uploaded to a GL
 * texture when first drawn, after a neighbour joins, or when the GL context changes. tryConnect
 * snaps the piece to matching neighbours and merges their groups.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import javax.microedition.khronos.opengles.GL10;

public class PuzzlePiece {
	private boolean loaded;
	
	/**
	 * The fraction of the power-of-two texture that the rendered image fills, used as the quad's
	 * texture coordinates.
	 */
	float scaleX, scaleY;

	PieceEdge[] edges = new PieceEdge[4];
	Path[] edgePaths = new Path[4];
	PuzzlePiece[] neighbors = new PuzzlePiece[4];
	/**
	 * connected[i] goes with neighbors[i] and with edgePaths[i].
	 */
	boolean[] connected = new boolean[4];

	float posX, posY;

	PieceGroup group;
	PuzzleBoard board;

	private Tween translationX, translationY;
	Tween rotation;

	private float width, height;

	GlTexture texture;
	QuadMesh quad;
	/**
	 * Static scratch bitmap shared by every piece. It is replaced only when the texture size
	 * changes, so each render wipes it and draws over it.
	 */
	private static Bitmap bitmap;

	int snapIndex;
	TileTexture listener;

	Path clipPath;

	public PuzzlePiece(PuzzleBoard board, float x, float y, TwoPhaseListener listener, float width, float height) {
		posX = x;
		posY = y;
		this.board = board;
		translationX = new Tween(listener, 0, Tween.TWEEN_LINEAR);
		translationY = new Tween(listener, 0, Tween.TWEEN_LINEAR);
		rotation = new Tween(listener, 0, Tween.TWEEN_LINEAR);

		this.width = width;
		this.height = height;
	}

	PieceEdge getEdge(int index) {
		return edges[index];
	}

	public PieceGroup getGroup() {
		return group;
	}


	public void setTranslation(float x, float y) {
		translationX.reset(x);
		translationY.reset(y);
	}

	public void renderBitmap(int quality, BitmapDrawable src) {
		try {
			// The bitmap is twice the piece size so the edge tabs fit. Example: width 60 gives
			// 120, and if nextPowerOfTwo returns 128, scaleX is 120/128 = 0.9375.
			int bitmapWidth = (int)(width * 2);
			int bitmapHeight = (int)(height * 2);
			int textureScaleX = GlTexture.nextPowerOfTwo(bitmapWidth);
			int textureScaleY = GlTexture.nextPowerOfTwo(bitmapHeight);
			scaleX = (float)bitmapWidth / (float)textureScaleX;
			scaleY = (float)bitmapHeight / (float)textureScaleY;

			if (bitmap == null || bitmap.getHeight() != textureScaleY || bitmap.getWidth() != textureScaleX) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = null;
				System.gc();

				bitmap = Bitmap.createBitmap(textureScaleX, textureScaleY, Bitmap.Config.ARGB_8888);
			} else {
				bitmap.eraseColor(0);
			}
			final Canvas context = new Canvas (bitmap);
			context.save();
			// Shifts the canvas so the home position lands at (width, height), the middle of the
			// rendered area.
			context.translate(-posX + width, -posY + height);

			drawContent(context, quality, src);

			context.restore();
		} catch (Throwable t) {
			// Any Throwable, including OutOfMemoryError, is caught here and passed to unload.
			unload();
		}
	}

	void setEdge(int side, PieceEdge edge) {
		edges[side] = edge;
	}

	public void drawOutline(Canvas context) {
		if (clipPath == null) {
			clipPath = buildPath();
		}
		
		Paint dotsPaint = new Paint();
		dotsPaint.setColor(0xffffffff);
		dotsPaint.setAlpha(10);
		dotsPaint.setStyle(Paint.Style.STROKE);
		dotsPaint.setAntiAlias(true);
		dotsPaint.setStrokeCap(Paint.Cap.ROUND);
		// Only open sides get this faint, wide white stroke, with alpha 10 and a width of one
		// sixth of width plus height.
		dotsPaint.setStrokeWidth((height + width) / 6);
		
		for (int i = 0; i < 4; ++i) {
			if (connected[i] == false) {
				context.drawPath(edgePaths[i], dotsPaint);
			}
		}
	}
	
	public void drawContent(Canvas context, int quality, BitmapDrawable src) {
		if (clipPath == null) {
			clipPath = buildPath();
		}
		
		// The source is drawn at its intrinsic size in the same coordinates as posX/posY, so the
		// translate in renderBitmap selects this piece's part of it.
		src.setBounds(0, 0, src.getIntrinsicWidth(), src.getIntrinsicHeight());
		
		context.save();
		context.clipPath(clipPath);
		src.setAlpha(255);
		
		// Quality bit 0x10 skips the picture and leaves only the edge strokes.
		if ((quality & 0x10) == 0)
			src.draw(context);
		
		Paint shadowPaint = new Paint();

		shadowPaint.setColor(0xff000000);
		shadowPaint.setAlpha(64);
		shadowPaint.setStrokeWidth(3.5f);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setAntiAlias(true);
		// These are drawn while the clip is still on, so only the inner half of each shadow stroke
		// shows.
		for (int i = 0; i < 4; ++i) {
			context.drawPath(edgePaths[i], shadowPaint);
		}

		context.restore();

		Paint outlinePaint = new Paint();

		outlinePaint.setColor(Color.DKGRAY);
		outlinePaint.setAlpha(128);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		// After restore the outline strokes are not clipped. No stroke width is set, so Paint
		// draws them as hairlines.
		for (int i = 0; i < 4; ++i) {
			context.drawPath(edgePaths[i], outlinePaint);
		}
	}
	
	public void setListener(TileTexture listener) {
		this.listener = listener;
	}

	void onNeighborJoined(PuzzlePiece otherPiece) {
		for (int i = 0; i < neighbors.length; ++i) {
			if (neighbors[i] == otherPiece)
				connected[i] = true;
		}
		// Clearing loaded makes the next drawPiece render and upload the texture again.
		loaded = false;
	}

	void setNeighbor(PuzzlePiece otherPiece, int side) {
		neighbors[side] = otherPiece;
	}

	public void setGroup(PieceGroup group) {
		this.group = group;
		// Any open side whose neighbour is already in the new group becomes connected on both
		// pieces; merge relies on this to mark seams.
		for (int i = 0; i < connected.length; ++i) {
			if (!connected[i] && neighbors[i] != null && neighbors[i].getGroup() == group) {
				connected[i] = true;
				neighbors[i].onNeighborJoined(this);
			}
		}
	}

	synchronized public void drawAt(GL10 gl, float x, float y) {
		if (listener != null)
			listener.draw(gl, x, y);
	}

	synchronized public void uploadTexture(GL10 gl, int quality, BitmapDrawable src) {
	
		renderBitmap(quality, src);
		
		float fxWidth = width * 2;
		float fxHeight = height * 2;
		
		// A quad centred on the origin, the size of the rendered area, with texture coordinates
		// from 0 to scaleX and 0 to scaleY.
		quad = new QuadMesh(-fxWidth / 2, -fxHeight / 2, fxWidth / 2, fxHeight / 2, 0, 0, scaleX, scaleY);
	
		// The old texture is reused only within the same GL context. Otherwise it is deleted and a
		// new one is built.
		if (texture != null && texture.isSameContext(gl)) {
			texture.loadBitmap(gl, bitmap,  scaleX, scaleY, true, true);
		}
		else {
			if (texture != null) {
				texture.deleteTexture(gl);
			}
			texture = new GlTexture(gl, bitmap,  scaleX, scaleY, true, true);
		}
		loaded = true;
	}

	synchronized public void drawPiece(GL10 gl, int quality, BitmapDrawable src, float centerX, float centerY) {
		// Uploads happen lazily here: the first draw, a joined neighbour or a new GL context all
		// lead to a render.
		if (!isLoaded() || !texture.isSameContext(gl)) {
			uploadTexture(gl, quality, src);
		}

		gl.glPushMatrix();
		// Offsets the piece from the group centre by its home position. drawGroup has already
		// applied the group's translation and rotation.
		gl.glTranslatef(posX - centerX, posY - centerY, 0);

		texture.bind(gl);
		quad.draw(gl);
		texture.unbind(gl);
		gl.glPopMatrix();
	}

	boolean writeState(StoredGameFile stream) {
		// Writes three floats in an order readState must match. Tween targets are stored, so a
		// move in progress saves its end point.
		stream.writeFloat(translationX.getTarget());
		stream.writeFloat(translationY.getTarget());
		stream.writeFloat(rotation.getTarget() % 360);
		
		return true;
	}

	Path buildPath() {
		Path path = new Path();
		edges[0].moveToStart(path);

		edges[0].appendForward(path);
		edges[3].appendForward(path);
		edges[1].appendReverse(path);
		edges[2].appendReverse(path);

		path.setFillType(Path.FillType.EVEN_ODD);
		
		for (int i = 0; i < 4; ++i) {
			edgePaths[i] = new Path();
			edges[i].moveToStart(edgePaths[i]);
			edges[i].appendForward(edgePaths[i]);
		}
		
		return path;
	}

	public void placeAt(float x, float y) {
		setTranslation(x, y);
	}

	boolean readState(StoredGameFile stream) {
		translationX.reset(stream.readFloat());
		translationY.reset(stream.readFloat());
		float fixedRotation = stream.readFloat();
		// Rounds toward zero to a multiple of 90, then lifts the result into 0..359. Examples: 135
		// gives 90, and -100 gives -100 - (-10) = -90, which becomes 270.
		fixedRotation = fixedRotation - (fixedRotation % 90);
		while (fixedRotation < 0) {
			fixedRotation += 360;
		}
		rotation.reset(fixedRotation);
		return true;
	}

	public float getTranslationX() {
		return translationX.getValue();
	}

	public float getTranslationY() {
		return translationY.getValue();
	}

	public boolean tryConnect() {
		// Snapping happens only while the board is idle.
		if (!board.isIdle())
			return false;

		boolean snapped = false;
		for (int i = 0; i < 4; ++i) {
			// Only neighbours whose current rotation value exactly equals this piece's qualify.
			if (neighbors[i] != null && !connected[i] && neighbors[i].rotation.getValue() == rotation.getValue()) {
				float distance = Math.max(Math.abs(neighbors[i].posX - posX), Math.abs(neighbors[i].posY - posY));
				// The tolerance is a quarter of the larger axis gap between home positions, so a
				// neighbour 100 units to the right gives a margin of 25.
				float margin = distance / 4;

				float dx = neighbors[i].posX - posX;
				float dy = neighbors[i].posY - posY;

				double rot = Math.PI * rotation.getValue() / 180;
				float sin_r = (float)Math.sin(rot);
				float cos_r = (float)Math.cos(rot);

				// Rotating the home offset gives where the neighbour should sit relative to this
				// piece's current position. Example: at rotation 0 and position (300, 200) that is
				// (400, 200), so a neighbour at (420, 210) snaps.
				float dx1 = dx * cos_r - dy * sin_r;
				float dy1 = dx * sin_r + dy * cos_r;

				float testX = getTranslationX() + dx1;
				float testY = getTranslationY() + dy1;

				if (Math.abs(testX - neighbors[i].getTranslationX()) <= margin && Math.abs(testY - neighbors[i].getTranslationY()) <= margin) {
					snapIndex = i;
					connected[i] = true;
					neighbors[i].onNeighborJoined(this);
					// Both sides are marked before merging, so setGroup does not notify this pair
					// a second time.
					group.merge(neighbors[i].getGroup());
					snapped = true;
				}
			}
		}
		return snapped;
	}

	public void addToUpdates() {
		board.getMoveSprite().animateTile(this);
	}

	public void onUpdate() {
	}

	public boolean isLoaded() {
		return loaded;
	}

	synchronized public void unload() {
		// Does nothing when the piece is already unloaded. Otherwise it drops texture and quad so
		// the next drawPiece rebuilds them.
		if (loaded) {
			loaded = false;
			
			if (texture != null)
				texture.enqueueDelete();
			
			texture = null;
			quad = null;
		}
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}

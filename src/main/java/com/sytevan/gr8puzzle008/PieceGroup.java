/*
 * Keeps pieces that have snapped together so they move, rotate and draw as one unit. merge moves
 * another group's pieces into this array and empties that group. setGroup, called on each moved
 * piece, marks the shared seams as connected. Bounds from home positions give the group centre for
 * drawing, and pieces[0], set by moveToFront, is the rotation pivot. drawGroup and releasePieces
 * lock on the group.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.drawable.BitmapDrawable;

import javax.microedition.khronos.opengles.GL10;

public class PieceGroup {

	PuzzlePiece[] pieces = new PuzzlePiece[1];
	
	private float minX, minY;
	private float maxX, maxY;

	public PieceGroup(PuzzlePiece piece) {
		pieces[0] = piece;
		piece.setGroup(this);

		computeBounds();
	}

	private void computeBounds() {
		minX = Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxX = Float.MIN_VALUE;
		maxY = Float.MIN_VALUE;

		// Bounds use the home positions posX/posY, not the current translations.
		for (int i = 0; i < pieces.length; ++i) {
			minX = Math.min(minX, pieces[i].posX);
			minY = Math.min(minY, pieces[i].posY);
			maxX = Math.max(maxX, pieces[i].posX);
			maxY = Math.max(maxY, pieces[i].posY);
		}
	}
	
	synchronized public void releasePieces() {
		if (pieces != null) {
			for (int i = 0; i < pieces.length; ++i) {
				if (pieces[i] != null)
					pieces[i].unload();
			}
		}
	}

	/**
	 * Places every piece as if the group were turned by angle degrees about pivotPiece, with the
	 * pivot's new position at (x, y). Each piece's home offset from the pivot is rotated and then
	 * added to (x, y). Example: at 90 degrees an offset of (10, 0) becomes (0, 10), so that piece
	 * lands at (x, y + 10).
	 */
	public void rotateAround(float x, float y, float angle, PuzzlePiece pivotPiece) {
		double r = Math.PI * angle / 180;
		float sin_r = (float)Math.sin(r);
		float cos_r = (float)Math.cos(r);

		for (int i = 0; i < pieces.length; ++i) {
			{
				// The pivot's own rotation tween is left as it is. Every other piece's rotation is
				// reset straight to angle.
				if (pieces[i] != pivotPiece) {
					pieces[i].rotation.reset(angle);
				}
				float diffX = pieces[i].posX - pivotPiece.posX;
				float diffY = pieces[i].posY - pivotPiece.posY;

				float newX = diffX * cos_r - diffY * sin_r + x;
				float newY = diffX * sin_r + diffY * cos_r + y;

				pieces[i].setTranslation(newX, newY);
			}
		}
	}

	public void rotateAroundPiece(float angle, PuzzlePiece pivotPiece) {
		rotateAround(pivotPiece.getTranslationX(), pivotPiece.getTranslationY(), angle, pivotPiece);
	}

	public void merge(PieceGroup otherGroup) {
		if (otherGroup.pieces == null || this == otherGroup)
			return;
	
		if (this.pieces == null) {
			this.pieces = otherGroup.pieces;
			// An emptied group's drawGroup returns early, so the moved pieces are drawn only once,
			// through this group.
			otherGroup.pieces = null;
			for (int i = 0; i < pieces.length; ++i) {
				pieces[i].setGroup(this);
			}
		}
		else {
			PuzzlePiece[] oldPieces = pieces;
			pieces = new PuzzlePiece[pieces.length + otherGroup.pieces.length];
			for (int i = 0; i < oldPieces.length; ++i) {
				pieces[i] = oldPieces[i];
			}
			
			for (int i = 0; i < otherGroup.pieces.length; ++i) {
				this.pieces[oldPieces.length + i] = otherGroup.pieces[i];
				this.pieces[oldPieces.length + i].setGroup(this);
			}
			otherGroup.pieces = null;
			computeBounds();
		}
	}

	synchronized public void drawGroup(GL10 gl, int quality, BitmapDrawable src) {
		if (pieces == null || pieces.length == 0 || pieces[0] == null)
			return;
				
		gl.glPushMatrix();
		// dx + centerX - offsetX works out to pieces[0]'s current translation, so the rotation
		// turns about that point and the second translate moves the origin to the group centre.
		// Example: posX 100, translation 250 and bounds 0..300 give centre 150, offsetX 50, dx 150
		// and a first shift of 250.
		float dx = pieces[0].getTranslationX() - pieces[0].posX; 
		float dy= pieces[0].getTranslationY() - pieces[0].posY;
		
		float centerX = (minX + maxX) / 2;
		float centerY = (minY + maxY) / 2;
		
		float offsetX = (centerX - minX) - (pieces[0].posX - minX);
		float offsetY = (centerY - minY) - (pieces[0].posY - minY);
		
		// Rotates the group about the pivot at pieces[0], which moveToFront() keeps at the front.
		gl.glTranslatef(dx + centerX - offsetX, dy + centerY - offsetY, 0);
		gl.glRotatef(pieces[0].rotation.getValue(), 0, 0, 1);
		gl.glTranslatef(offsetX, offsetY, 0);
		
		if (pieces[0] != null)
			pieces[0].drawAt(gl, centerX, centerY);
		
		for (int i = 0; i < pieces.length; ++i) {
			if (pieces[i] != null)
				pieces[i].drawPiece(gl, quality, src, centerX, centerY);
		}
		gl.glPopMatrix();
	}

	/**
	 * Swaps tile into slot 0 and returns true, or returns false if tile is not in this group.
	 */
	public boolean moveToFront(PuzzlePiece tile) {
		for (int i = 0; i < pieces.length; ++i) {
			if (tile == pieces[i]) {
				if (i != 0) {
					pieces[i] = pieces[0];
					pieces[0] = tile; 
				}
				return true;
			}
		}
		return false;
	}

	public void alignAround(PuzzlePiece clickedPiece) {
		// Turns the whole group to the clicked piece's current rotation and lines the other pieces
		// up around that piece's position.
		rotateAround(clickedPiece.getTranslationX(), clickedPiece.getTranslationY(), clickedPiece.rotation.getValue(), clickedPiece); 		
	}

}

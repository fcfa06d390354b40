/*
 * Renders a label made of text, an icon or both into an offscreen bitmap, uploads it as a GL
 * texture, and draws it at a rectangle whose edges are driven by four tweens. Three rectangles
 * guide the motion: restRect is where the label waits off screen, positionRect is its on-screen
 * home, and targetRect is where it goes on exit. Callers set the screen layout first, then
 * setBounds or placeInGrid, which derive rest and target from the home rect, then animateIn to
 * slide in and animate or detach to slide out. Changing the text or icon drops the texture, so the
 * next draw rebuilds it. detach waits for the exit slide before it unregisters the label and frees
 * the texture.
 */
package com.sytevan.gr8puzzle008;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class AnimatedLabel extends SceneObject {
	/**
	 * positionRect is the on-screen home, restRect is where the label waits before sliding in,
	 * targetRect is where animate sends it, and tempRect is reused by getCurrentRect.
	 */
	Rect positionRect, targetRect, restRect, tempRect;
	int screenWidth, screenHeight;

	Drawable drawable;
	boolean keepAspect;
	Drawable backdrop;
	
	GlTexture texture;
	QuadMesh quad;
	
	/**
	 * The size the current texture was rendered at; when the home size differs, draw rebuilds the
	 * texture.
	 */
	int lastWidth, lastHeight;
	boolean wrapText;
	
	int topMargin = 80;
	int delay = 0;
	int alpha;
	
	String text = "";
	int fontStyle;
	AssetManager assets;
	
	Tween animLeft, animRight, animTop, animBottom;

	/**
	 * Calls super.detach directly, because this class's own detach would start another exit
	 * animation instead of unregistering.
	 */
	void releaseTexture() {
		super.detach();
		if (texture != null) { texture.enqueueDelete(); texture = null; }
	}
	
	public AnimatedLabel(GameView p) {
		super(p, true);
		alpha = 255;
		tempRect = new Rect();
		assets = p.getContext().getAssets();
		// Every edge tween starts at -1, so a new label reads as the rect (-1,-1,-1,-1). Its right
		// and bottom are below 0, so isOnScreen is false, and animateIn first snaps it to
		// restRect.
		animLeft = new Tween(GameView.updateManager, -1.0f, Tween.TWEEN_LINEAR);
		animRight = new Tween(GameView.updateManager, -1.0f, Tween.TWEEN_LINEAR);
		animTop = new Tween(GameView.updateManager, -1.0f, Tween.TWEEN_LINEAR);
		animBottom = new Tween(GameView.updateManager, -1.0f, Tween.TWEEN_LINEAR);
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
	
	/**
	 * Must run before placeInGrid and the rest and target helpers, because they all offset by
	 * these sizes.
	 */
	public void setScreenLayout(int width, int height, int topMargin) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.topMargin = topMargin;
	}
	
	public void setBounds(int left, int top, int right, int bottom) {
		setPositionRect(new Rect(left,top,right,bottom));
	}

	/**
	 * Lays out item 'item' of 'itemCount'. In landscape the first (itemCount+1)/2 items fill the
	 * left column and the rest the right column, each sliding in from its own side. Otherwise one
	 * full-width column is used. Each item's delay is item*100, so later items start later.
	 */
	public void placeInGrid(int itemCount, int item, int alignment, boolean rightHanded) {
		setDelay(item*100);
		// itemCount must be at least 1; otherwise halfCount or itemCount is 0 and the row-height
		// division throws.
		int halfCount = (itemCount + 1) / 2;
	
		// rightHanded forces the single-column branch even in landscape.
		if (this.screenWidth > this.screenHeight && !rightHanded) { // layout horizontally
			if (item < halfCount) { // left rows, come in from left
				int l, r, t, b;
				
				// Row height is (screenHeight-topMargin-5)/halfCount, and each row's bottom sits 5
				// px above the next row's top. For 800x480, topMargin 80, itemCount 5 and item 1:
				// halfCount is 3, a row is 131, t = 211, b = 337, l = 20 and r = 390.
				t = this.topMargin + ((this.screenHeight-this.topMargin-5) / halfCount) * item;
				b = (this.topMargin-5) + ((this.screenHeight-this.topMargin-5) / halfCount) * (item+1);			
								
				l = 20;
				r = this.screenWidth / 2 - 10;
				// alignment: -1/1 left/right half, -11/11 left/right third, 10 middle third
				if (alignment == -1) { r = 20 + ((r-20) / 2) - 5; }
				// With l=20 and r=390, alignment -1 gives r = 200 and alignment 1 gives l = 210,
				// leaving a 10 px gap. Alignment 10 gives l = 148, then r = 264, computed from the
				// updated l.
				if (alignment == 1) { l = 20 + ((r-20) / 2) + 5; }
				if (alignment == -11) { r = l + (r - l) / 3 - 5; }
				if (alignment == 11) { l = l + (r - l) * 2 / 3 + 5; }
				if (alignment == 10) { l = l + (r - l) / 3 + 5; r = l + (r - l) / 2 - 5; }
				
				this.setPositionRect(new Rect(l, t, r, b));
				// Left-column items wait one screen width to the left and also exit that way.
				this.restOffLeft();
				this.targetOffLeft();
			} else {
				int l, r, t, b;
			
				// Right-column rows restart at row 0. With 800x480, topMargin 80 and itemCount 5,
				// item 3 gets t = 80, b = 206, l = 410 and r = 780.
				t = this.topMargin + ((this.screenHeight-this.topMargin-5) / halfCount) * (item - halfCount);
				b = (this.topMargin-5) + ((this.screenHeight-this.topMargin-5) / halfCount * (item - halfCount + 1));
							
				l = this.screenWidth / 2 + 10;
				r = this.screenWidth - 20;
				// alignment: -1/1 left/right half, -11/11 left/right third, 10 middle third
				if (alignment == -1) { r = l + ((r-l) / 2) - 5; }
				if (alignment == 1) { l = l + ((r-l) / 2) + 5; }
				if (alignment == -11) { r = l + (r - l) / 3 - 5; }
				if (alignment == 11) { l = l + (r - l) * 2 / 3 + 5; }
				if (alignment == 10) { l = l + (r - l) / 3 + 5; r = l + (r - l) / 2 - 5; }
			
				this.setPositionRect(new Rect(l, t, r, b));
				// Right-column items wait and exit one screen width to the right.
				this.restOffRight();
				this.targetOffRight();
			}
		} else { // single column layout
			int l, r, t, b;
			// One row per item. On 480x800 with topMargin 80 and itemCount 4, rows are 178 px, so
			// item 2 spans 436 to 609.
			t = this.topMargin + ((this.screenHeight-this.topMargin-5) / itemCount) * (item);
			b = (this.topMargin-5) + (((this.screenHeight-this.topMargin-5) / itemCount) * (item+1));
			
			l = 20;
			r = this.screenWidth - 20;

			// alignment: -1/1 left/right half, -11/11 left/right third, 10 middle third
			if (alignment == -1) { r = 20 + ((r-20) / 2) - 5; }
			if (alignment == 1) { l = 20 + ((r-20) / 2) + 5; }
			if (alignment == -11) { r = l + (r - l) / 3 - 5; }
			if (alignment == 11) { l = l + (r - l) * 2 / 3 + 5; }
			if (alignment == 10) { l = l + (r - l) / 3 + 5; r = l + (r - l) / 2 - 5; }
			
			this.setPositionRect(new Rect(l, t, r, b));
			// Single-column items slide in from the left and leave to the right.
			this.restOffLeft();
			this.targetOffRight();
		}
	}

	/**
	 * Paints the icon and/or text into rc on the offscreen canvas; draw passes a rect at the
	 * origin sized like positionRect.
	 */
	protected synchronized void drawContent(Canvas offscreenCanvas, Rect rc) {
		if(text.length() > 0 && drawable != null) {
			// draw left bit
			Rect iconRect = new Rect(rc);
			// With text, the icon takes a square of rc's height at the left, inset by a fifth per
			// side. A height of 100 gives 20..80, and the text then starts at x = 80.
			iconRect.right = iconRect.left + rc.height();
			iconRect.inset(iconRect.width()/5, iconRect.height()/5);
			drawable.setBounds(iconRect);
			drawable.draw(offscreenCanvas);
			
			rc.left = iconRect.right;
		} else if(drawable != null) {
			Rect iconRect = new Rect(rc);
			if (backdrop != null) {
				// An icon alone fills rc, shrunk by a tenth per side when a backdrop is set.
				iconRect.inset(rc.width()/10, rc.height()/10);
			}
			
			if (keepAspect) {
				// keepAspect trims the longer side to make a centred square, so 300x100 becomes
				// 100..200 by 0..100.
				if (iconRect.width() > iconRect.height()) {
					iconRect.inset((iconRect.width() - iconRect.height()) / 2, 0);
				}
				if (iconRect.width() < iconRect.height()) {
					iconRect.inset(0, (iconRect.height() - iconRect.width()) / 2);
				}				
			}
			drawable.setBounds(iconRect);
			drawable.draw(offscreenCanvas);
		}

		if (text.length() > 0) {
			Vector<String> lines = new Vector<String>();
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			// Starts at a third of rc's height; the wrap and shrink steps below may reduce it.
			textPaint.setTextSize((rc.bottom - rc.top) / 3);
			textPaint.setColor(0x00333388);
			// setAlpha after setColor replaces the colour's zero alpha byte, giving a faint shadow
			// colour.
			textPaint.setAlpha(35);
				
			if (fontStyle == 0) {
				textPaint.setTypeface(Typeface.createFromAsset(assets, "fonts/Action_Man.ttf"));
			} else {
				textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			}
			
			textPaint.setTextSkewX(-0.25f);
			textPaint.setTextAlign(Paint.Align.CENTER);
			// The 15% margin is applied to every width that is compared against rc.
			float textWidth = textPaint.measureText(this.text) * 1.15f;
			float textX = (rc.left + rc.right) / 2;
			// Places the baseline so that a glyph body two thirds of the text size is vertically
			// centred in rc.
			float textY = (rc.bottom + rc.top + textPaint.getTextSize()*2/3)/2.0f;

			// Text more than twice the width is split into three lines at spaces near 1/3 and 2/3
			// of its length. If either point has no nearby space, or both find the same one, the
			// text stays on one line and is only shrunk.
			if (textWidth > rc.width()*2 && wrapText) {
				int middleStart = this.text.length()/3;
				int middleEnd = this.text.length()*2/3;

				// Searches outward from a third of the length, trying the character after before
				// the one before, for up to length/3 steps.
				for (int i=0; i<middleStart; ++i) {
					if (this.text.charAt(middleStart+i) == ' ') { middleStart += i; break; }
					if (this.text.charAt(middleStart-i) == ' ') { middleStart -= i; break; }
				}

				for (int i=0; i<this.text.length()/3; ++i) {
					if (this.text.charAt(middleEnd+i) == ' ') { middleEnd += i; break; }
					if (this.text.charAt(middleEnd-i) == ' ') { middleEnd -= i; break; }
				}

				if (this.text.charAt(middleStart) != ' ' || this.text.charAt(middleEnd) != ' ' || middleEnd == middleStart) {
					lines.add(this.text);					
				} else {
					String line1 = this.text.substring(0, middleStart);
					String line2 = this.text.substring(middleStart+1,middleEnd);
					String line3 = this.text.substring(middleEnd+1);
					// The widest of the three lines decides the shrink below.
					textWidth = Math.max(textPaint.measureText(line1), Math.max(textPaint.measureText(line2), textPaint.measureText(line3))) * 1.15f;
					// Empty pieces, such as those from adjacent spaces, are dropped rather than
					// drawn as blank lines.
					if (line1.length() > 0) lines.add(line1);
					if (line2.length() > 0) lines.add(line2);
					if (line3.length() > 0) lines.add(line3);
				}

                if (textWidth > rc.right - rc.left) {
                    // Scales the size by available width over needed width. An rc 200 wide with
                    // textWidth 300 gives two thirds of the size.
                    textPaint.setTextSize(textPaint.getTextSize() * (rc.right - rc.left) / textWidth);
                }
			} else if (textWidth > rc.width() && wrapText) {
				// Text between one and two widths is split once at the space nearest the middle,
				// searching as above. If no space is found, the text stays whole and is only
				// shrunk.
				int middle = this.text.length()/2;

				for (int i=0; i<middle; ++i) {
					if (this.text.charAt(middle+i) == ' ') { middle += i; break; }
					if (this.text.charAt(middle-i) == ' ') { middle -= i; break; }
				}

				if (this.text.charAt(middle) != ' ') {
					lines.add(this.text);
				} else {
					String line1 = this.text.substring(0, middle);
					String line2 = this.text.substring(middle+1);
					textWidth = Math.max(textPaint.measureText(line1), textPaint.measureText(line2)) * 1.15f;
					lines.add(line1);
					lines.add(line2);
				}
				if (textWidth > rc.right - rc.left) {
					textPaint.setTextSize(textPaint.getTextSize() * (rc.right - rc.left) / textWidth);
				}
			} else {
				lines.add(this.text);
				if (textWidth > rc.right - rc.left) {
					textPaint.setTextSize(textPaint.getTextSize() * (rc.right - rc.left) / textWidth);
				}
			}

			// Lines are spaced at 1.15 times the final, possibly shrunk, size.
			float lineHeight = textPaint.getTextSize() * 1.15f;
			// Shifts the first baseline up by half the extra lines so the block stays centred;
			// three lines move it up one line height.
			textY = textY - (lines.size()-1)*lineHeight/2.0f;

			for (int i=0; i<lines.size(); ++i) {
				// Draws each line at the nine ±1 px offsets around its position, giving a dark
				// outline under the bright pass that follows.
				for (int xx = -1; xx <= 1; ++xx) {
					for (int yy = -1; yy <= 1; ++yy) {
						offscreenCanvas.drawText(lines.elementAt(i), xx + textX, textY + yy + i*lineHeight, textPaint);
					}					
				}
			}

			// The light fill at alpha 200 is drawn last, on top of the outline.
			textPaint.setColor(0x00DDDDFF);
			textPaint.setAlpha(200);

			for (int i=0; i<lines.size(); ++i) {
				offscreenCanvas.drawText(lines.elementAt(i), textX, i*lineHeight+textY, textPaint);
			}
		}
	}

	public void setRestRect(Rect restRect) {
		this.restRect = restRect;
	}

	public void setDrawable(Drawable drawable) {
		setDrawable(drawable, false);
	}
	/**
	 * Drops the texture so the next draw re-renders with the new drawable; being synchronized with
	 * draw, the swap cannot happen mid-render.
	 */
	public synchronized void setDrawable(Drawable drawable, boolean keepAspect) {
		this.drawable = drawable;
		this.keepAspect = keepAspect;
		if (texture != null) { texture.enqueueDelete(); texture = null; }
	}
	/**
	 * Sends the label to targetRect. If it is visible, all four edges tween there after delay over
	 * 500, and listener is attached to animLeft only. If it is already off screen, the edges jump
	 * to targetRect, if one is set, and listener is called once right away with animLeft.
	 */
	public void animate(Listener listener) {
		if (this.isOnScreen()) {
			animLeft.animateWithDelay(this.targetRect.left, this.delay, 500);
			animLeft.setListener(listener);
			animRight.animateWithDelay(this.targetRect.right, this.delay, 500);
			animTop.animateWithDelay(this.targetRect.top, this.delay, 500);
			animBottom.animateWithDelay(this.targetRect.bottom, this.delay, 500);
		} else {
			if (targetRect != null) {
				animLeft.reset(targetRect.left);
				animRight.reset(targetRect.right);
				animTop.reset(targetRect.top);
				animBottom.reset(targetRect.bottom);
			}
			if (listener != null) {
				listener.onUpdate(animLeft);
			}
		}
	}

	/**
	 * Drops the texture so the next draw renders the new text and wrap mode.
	 */
	public synchronized void setText(String text, boolean wrap) {
		this.text = text;
		this.wrapText = wrap;
		if (texture != null) { texture.enqueueDelete(); texture = null; }
	}

	@Override
	public synchronized void draw(GL10 gl, PointF viewSize) {
		if (positionRect != null) {
			try {
				Rect rc = positionRect;
				int width = rc.width();
				int height = rc.height();
				
				// Rebuilds when there is no texture, the home size changed, or the texture belongs
				// to a different GL context.
				if (texture == null || width != lastWidth || height != lastHeight || !texture.isSameContext(gl)) {
					lastWidth = width;
					lastHeight = height;
	
					// The bitmap is padded to powers of two with the label in its top-left part,
					// so uMax and vMax crop to it. A 370x126 label gives 512x128, uMax 0.7227 and
					// vMax 0.984.
					int textureWidth = GlTexture.nextPowerOfTwo(width);
					int textureHeight = GlTexture.nextPowerOfTwo(height);
					float uMax = (float)width / (float)textureWidth;
					float vMax = (float)height / (float)textureHeight;
	
					Bitmap offscreenBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
					Canvas offscreenCanvas = new Canvas(offscreenBitmap);
					
					drawContent(offscreenCanvas, new Rect(0, 0, width, height));
						
					// The old texture is queued for deletion only after the new content has been
					// painted.
					if (texture != null) { texture.enqueueDelete(); }
					
					texture = new GlTexture(gl, offscreenBitmap, uMax, vMax, true, false);				
					// The quad has the home size and only the tweened left and top move it, so the
					// tweened right and bottom never change the drawn size.
					quad = new QuadMesh(0, 0, width, height, 0, 0, uMax, vMax);		
	
					offscreenBitmap.recycle();
				}

				gl.glPushMatrix();
					texture.bind(gl);
					// getCurrentRect reuses tempRect, so this rect is valid only until the next
					// call.
					Rect rect = getCurrentRect();
					gl.glTranslatef(rect.left, rect.top, 0);
					quad.draw(gl);
					texture.unbind(gl);
				gl.glPopMatrix();
			} catch(Throwable t) {
				Analytics.logError(t, "GSL.D (252)");
			}
		}
	}

	/**
	 * Slides to targetRect first. ReleaseOnEnd unregisters the label and frees the texture when
	 * the tween calls it, or at once if the label is already off screen.
	 */
	@Override
	public void detach() {
		this.animate(new ReleaseOnEnd(this));
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void placeCell(int itemCount, int item, int alignment) {
		placeInGrid(itemCount, item, alignment, false);
	}

	public void setTargetRect(Rect rc) {
		targetRect = rc;
	}
	
	public synchronized void setText(String text) {
		setText(text, false);
	}
	
	/**
	 * Edges are truncated to int, and the same tempRect is returned every time.
	 */
	protected Rect getCurrentRect() {
		tempRect.left = (int)animLeft.getValue();
		tempRect.right = (int)animRight.getValue();
		tempRect.top = (int)animTop.getValue();
		tempRect.bottom = (int)animBottom.getValue();			
		
		return tempRect;
	}
	
	public void setPositionRect(Rect positionRect) {
		this.positionRect = positionRect;
	}

	/**
	 * An inclusive overlap test with the screen; a rect touching an edge, such as right == 0,
	 * counts as on screen.
	 */
	public boolean isOnScreen() {
		Rect rect = getCurrentRect();

		boolean visible = true;
		visible = visible && (rect.left <= screenWidth);
		visible = visible && (rect.right >= 0);
		visible = visible && (rect.top <= screenHeight);
		visible = visible && (rect.bottom >= 0);

		return visible;
	}

	/**
	 * The rest helpers shift positionRect by one whole screen width or height, so positionRect and
	 * the screen size must be set first.
	 */
	public void restOffLeft() {
		setRestRect(new Rect(-this.screenWidth+this.positionRect.left, this.positionRect.top, -this.screenWidth+this.positionRect.right, this.positionRect.bottom));
	}

	public void restOffRight() {
		setRestRect(new Rect(this.screenWidth+this.positionRect.left, this.positionRect.top, this.screenWidth+this.positionRect.right, this.positionRect.bottom));
	}

	public void restOffTop() {
		setRestRect(new Rect(this.positionRect.left, -this.screenHeight+this.positionRect.top, this.positionRect.right, -this.screenHeight+this.positionRect.bottom));
	}

	public void restOffBottom() {
		setRestRect(new Rect(this.positionRect.left, this.screenHeight+this.positionRect.top, this.positionRect.right, this.screenHeight+this.positionRect.bottom));
	}

	/**
	 * The target helpers return this for chaining and, like the rest helpers, offset positionRect
	 * by a full screen size.
	 */
	public AnimatedLabel targetOffRight() {
		setTargetRect(new Rect(this.screenWidth+this.positionRect.left, this.positionRect.top, this.screenWidth+this.positionRect.right, this.positionRect.bottom));
		return this;
	}

	public AnimatedLabel targetOffBottom() {
		setTargetRect(new Rect(this.positionRect.left, this.screenHeight+this.positionRect.top, this.positionRect.right, this.screenHeight+this.positionRect.bottom));
		return this;
	}

	public AnimatedLabel targetOffTop() {
		setTargetRect(new Rect(this.positionRect.left, -this.screenHeight-this.positionRect.bottom, this.positionRect.right, -this.screenHeight-this.positionRect.top));
		return this;
	}

	public AnimatedLabel targetOffLeft() {
		setTargetRect(new Rect(-this.screenWidth+this.positionRect.left, this.positionRect.top, -this.screenWidth+this.positionRect.right, this.positionRect.bottom));
		return this;
	}



	/**
	 * The same as animate with no listener.
	 */
	public void animateSilently() {
		animate(null);
	}

	/**
	 * Requires restRect, and jumps the label there without animation.
	 */
	public void snapToRest() {
		animLeft.reset(restRect.left);
		animRight.reset(restRect.right);
		animTop.reset(restRect.top);
		animBottom.reset(restRect.bottom);
	}

	/**
	 * Slides to positionRect after delay over 500. A label that is still on screen starts from its
	 * current spot, so one that is mid-exit reverses instead of jumping to rest first.
	 */
	public void animateIn() {
		if (restRect != null && positionRect != null) {
			if (!isOnScreen()) {
				animLeft.reset(restRect.left);
				animRight.reset(restRect.right);
				animTop.reset(restRect.top);
				animBottom.reset(restRect.bottom);
			}
			animLeft.animateWithDelay(positionRect.left, delay, 500);
			animRight.animateWithDelay(positionRect.right, delay, 500);
			animTop.animateWithDelay(positionRect.top, delay, 500);
			animBottom.animateWithDelay(positionRect.bottom, delay, 500);
		}
	}
}

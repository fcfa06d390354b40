/*
 * Centred overlay card drawn over the puzzle. In game mode 1 it shows a solved message, the solve
 * time and records; in other modes it shows the level number, difficulty, piece count and records.
 * draw builds the texture when missing or when the GL context changes, scales the quad with
 * titleAlpha and sets opacity with overlayAlpha. detach and replay both fade it out. detach's
 * listener releases it, while replay's chain of ReplayOverlayCallback then ReplayCompleteCallback
 * runs the banner and fades the card back in. draw also animates panel 5 in or out depending on
 * whether the card is visible.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

class SolvedOverlay extends SceneObject {
	final LevelScreen game;

	/**
	 * All three tweens start at 0, so nothing is drawn until overlayAlpha is animated above 0.
	 */
	Tween titleAlpha = new Tween(GameView.updateManager, 0, Tween.TWEEN_SQRT);
	Tween overlayAlpha = new Tween(GameView.updateManager, 0, Tween.TWEEN_LINEAR);
	Tween bannerAlpha = new Tween(GameView.updateManager, 0, Tween.TWEEN_LINEAR);

	int size;

	GlTexture texture;
	QuadMesh quad;

	/**
	 * Chooses the shorter banner timing on the first replay; ReplayOverlayCallback clears it
	 * afterwards.
	 */
	boolean firstShow = true;

	public SolvedOverlay(LevelScreen game, GameView gameView) {
		super(gameView, true);

		this.game = game;
	}

	/**
	 * Frees the GL texture through the texture's queue; before the first draw there is none.
	 */
	final void release() {
		super.detach();
        if (texture != null) { texture.enqueueDelete(); }
	}

	private void buildSolvedTexture(GL10 gl) {
		// The texture side is nextPowerOfTwo of half the smaller scene side, and gap is that side
		// / 50, which scales every text size; e.g. for a 512 texture gap is 10 and the title is
		// 100 px.
		size = Math.min(scene.getWidth(), scene.getHeight());
		size = GlTexture.nextPowerOfTwo(size / 2);
		int w = size;
		int h = size;

		int gap = w / 50;

        System.gc();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		PuzzleState state = PuzzleState.getInstance(scene.getContext());

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(gap * 10);
		// Each line uses a pale colour at alpha 50 for the glow passes, then dark 0x22 at alpha
		// 200 for the final pass.
		p.setColor(0xCCCCFF);
		p.setAlpha(50);
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
		p.setTextSkewX(-0.25f);
		p.setTextAlign(Paint.Align.CENTER);

		int x = w / 2;
		// The title baseline sits one text height above centre; each later line moves y down by
		// 1.5 times its own text size.
		float y = h / 2 - p.getTextSize();
		String solved = scene.getContext().getString(R.string.solved);
		// Each string is drawn 49 times, shifted up to 3 px each way, to form a glow, then once on
		// top in dark text.
		for (int i=-3; i<=3; ++i) {
			for (int j=-3; j<=3; ++j) {
				canvas.drawText(solved, x + i, y + j, p);
			}
		}

		p.setColor(0x22);
		p.setAlpha(200);
		canvas.drawText(solved, x, y, p);

		p.setTextSize(gap * 7);
		p.setColor(0xCCCCFF);
		p.setAlpha(50);
		y += (int)(p.getTextSize() * 1.5);
		String solveTime = state.getElapsedText();
		for (int i=-3; i<=3; ++i) {
			for (int j=-3; j<=3; ++j) {
				canvas.drawText(solveTime, x + i, y + j, p);
			}
		}

		p.setColor(0x22);
		p.setAlpha(200);
		canvas.drawText(solveTime, x, y, p);

		// Record 0 is labelled with your_best and record 1 with world_best; each line appears only
		// when that record exists.
		if (state.hasRecord(0)) {
			p.setTextSize(gap * 3);
			p.setColor(0xCCCCFF);
			p.setAlpha(50);
			y += (int)(p.getTextSize() * 1.5);
			String best = scene.getContext().getString(R.string.your_best) + state.formatRecord(0);
			for (int i=-3; i<=3; ++i) {
				for (int j=-3; j<=3; ++j) {
					canvas.drawText(best, x + i, y + j, p);
				}
			}

			p.setColor(0x22);
			p.setAlpha(200);
			canvas.drawText(best, x, y, p);
		}

		if (state.hasRecord(1)) {
			p.setTextSize(gap * 3);
			p.setColor(0xCCCCFF);
			p.setAlpha(50);
			y += p.getTextSize() + p.getTextSize() / 2f;
			String best = scene.getContext().getString(R.string.world_best) + " " + state.formatRecord(1);
			for (int i=-3; i<=3; ++i) {
				for (int j=-3; j<=3; ++j) {
					canvas.drawText(best, x + i, y + j, p);
				}
			}

			p.setColor(0x22);
			p.setAlpha(200);
			canvas.drawText(best, x, y, p);
		}

		// The quad spans the whole size square; draw later overrides its bounds each frame.
		texture = new GlTexture(gl, bitmap, 1f, 1f, true, true);
		quad = new QuadMesh(0, 0, size, size, 0, 0, 1, 1);
	}

	private void buildLevelTexture(GL10 gl) {
		PuzzleState state = PuzzleState.getInstance(scene.getContext());
		// level is read but the title uses state.getLevel().
		int level = state.level;

		int pieces = state.getBoard().getTileCount();
        int diff = state.mode;

		size = Math.min(scene.getWidth(), scene.getHeight());
		size = GlTexture.nextPowerOfTwo(size / 2);
		int w = size;
		int h = size;

		int gap = w / 50;

        System.gc();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
		p.setTextSkewX(-0.25f);
		p.setTextAlign(Paint.Align.CENTER);

		int x = w / 2;

		p.setAntiAlias(true);
		p.setTextSize(gap * 10);
		p.setColor(0xCCCCFF);
		p.setAlpha(50);
		// The title baseline is a quarter of the side below centre, minus one text height; e.g.
		// size 512 and gap 10 put it at 256 + 128 - 100 = 284.
		float y = h / 2 + h / 4 - p.getTextSize();
		String level_string = scene.getContext().getString(R.string.level) + " " + state.getLevel();

		for (int i=-3; i<=3; ++i) {
			for (int j=-3; j<=3; ++j) {
				canvas.drawText(level_string, x + i, y + j, p);
			}
		}

		p.setColor(0x22);
		p.setAlpha(200);
		canvas.drawText(level_string, x, y, p);

		p.setTextSize(gap * 5);
		p.setColor(0xCCCCFF);
		p.setAlpha(50);
		// The difficulty line goes two text heights above the title, and y moves back down by the
		// same amount once it is drawn.
		y -= p.getTextSize() * 2;
        // difficulty names are consecutive string resources
        String difficulty = scene.getResources().getString(R.string.difficulty3_1 + diff);

        for (int i=-3; i<=3; ++i) {
			for (int j=-3; j<=3; ++j) {
				canvas.drawText(difficulty, x + i, y + j, p);
			}
		}

		p.setColor(0x22);
		p.setAlpha(200);
		canvas.drawText(difficulty, x, y, p);


        y += p.getTextSize() * 2;

		p.setTextSize(gap * 5);
		p.setColor(0xCCCCFF);
		p.setAlpha(50);
		// With gap 10 the difficulty line is drawn at 184, and y returns to 284 before the piece
		// count is drawn at 284 + 75 = 359.
		y += (int)(p.getTextSize() * 1.5);
		String pieces_string = pieces + " " + scene.getResources().getString(R.string.puzzle_pieces);

		for (int i=-3; i<=3; ++i) {
			for (int j=-3; j<=3; ++j) {
				canvas.drawText(pieces_string, x + i, y + j, p);
			}
		}

		p.setColor(0x22);
		p.setAlpha(200);
		canvas.drawText(pieces_string, x, y, p);

		// Record lines follow the same rules as in buildSolvedTexture, 1.5 of their 3-gap text
		// size apart.
		if (state.hasRecord(0)) {
			p.setTextSize(gap * 3);
			p.setColor(0xCCCCFF);
			p.setAlpha(50);
			y += (int)(p.getTextSize() * 1.5);
			String best = scene.getContext().getString(R.string.your_best) + state.formatRecord(0);
			for (int i=-3; i<=3; ++i) {
				for (int j=-3; j<=3; ++j) {
					canvas.drawText(best, x + i, y + j, p);
				}
			}

			p.setColor(0x22);
			p.setAlpha(200);
			canvas.drawText(best, x, y, p);
		}

		if (state.hasRecord(1)) {
			p.setTextSize(gap * 3);
			p.setColor(0xCCCCFF);
			p.setAlpha(50);
			y += p.getTextSize() + p.getTextSize() / 2f;
			String best = scene.getContext().getString(R.string.world_best) + " " + state.formatRecord(1);
			for (int i=-3; i<=3; ++i) {
				for (int j=-3; j<=3; ++j) {
					canvas.drawText(best, x + i, y + j, p);
				}
			}

			p.setColor(0x22);
			p.setAlpha(200);
			canvas.drawText(best, x, y, p);
		}

		texture = new GlTexture(gl, bitmap, 1f, 1f, true, true);
		quad = new QuadMesh(0, 0, size, size, 0, 0, 1, 1);
	}

	@Override
	public void draw(GL10 gl, PointF viewport) {
		PuzzleState state = PuzzleState.getInstance(scene.getContext());

		// game.mode is read only at build time, so the card type is fixed until the texture is
		// rebuilt in a new context.
		if (texture == null || !texture.isSameContext(gl)) {
			if (game.mode == 1) {
				buildSolvedTexture(gl);
			} else {
				buildLevelTexture(gl);
			}
		}

		if (overlayAlpha.getValue() > 0) {

			// While visible, panel 5 is animated in once per showing, when mode is 1 and the
			// puzzle checks complete. hintShown blocks repeats and is cleared, with the panel
			// hidden, once overlayAlpha is back at 0.
			if (state.checkComplete() && !game.hintShown
					&& game.mode == 1) {
                scene.getPanel(5).animateIn();
                game.hintShown = true;
			}
			gl.glPushMatrix();

			// This translation centres the size square in the viewport.
			gl.glTranslatef((viewport.x - size) / 2, (viewport.y - size) / 2, 0);

			// With t = titleAlpha, c always works out to 0 and d to t*size. For example, t 0.5 and
			// size 512 give x from 128 to 384 and y from 0 to 256, so the card widens from the
			// centre and grows down from its top edge.
			float a = (size / 2) - (size * titleAlpha.getValue()) / 2;
			float b = (size / 2) + (size * titleAlpha.getValue()) / 2;
			float c = (size / 2) - (size * titleAlpha.getValue()) / 2 - (1 - titleAlpha.getValue()) * size / 2;
			float d = (size / 2) + (size * titleAlpha.getValue()) / 2 - (1 - titleAlpha.getValue()) * size / 2;

			quad.setBoundsAndUv(a, c, b, d, 0, 0, 1, 1);
			texture.bindWithAlpha(gl, overlayAlpha.getValue());
			quad.draw(gl);
			texture.endBlend(gl);
			gl.glPopMatrix();
		} else {
			if (game.hintShown) {
                scene.getPanel(5).animateSilently();
                game.hintShown = false;
			}
		}
	}

	public boolean isVisible() {
		// Visibility follows overlayAlpha alone, matching the test draw uses.
		return overlayAlpha.getValue() > 0;
	}

	@Override
	public void detach() {
		// The overlay fades in 100 ms and the title over 300 ms; the listener goes on
		// overlayAlpha, the tween that also decides visibility in draw.
		overlayAlpha.animateTo(0, 100);
		titleAlpha.animateTo(0, 300);
		overlayAlpha.setListener(new HideOverlayCallback(this));
	}

	public void replay() {
		// Uses the same fade-out as detach, but its listener restarts the card through the banner
		// instead of releasing it.
		overlayAlpha.animateTo(0, 100);
		titleAlpha.animateTo(0, 300);
		overlayAlpha.setListener(new ReplayOverlayCallback(this));
	}

}

/*
 * Draws the player's coin balance as a textured quad near the top-left corner. It fades and grows
 * in over one second when created, and shrinks and fades out when detached. Each draw works out
 * sizes from the viewport. It rebuilds the texture from a freshly rendered bitmap when there is
 * none or the GL context has changed. detach only starts the fade-out; the CoinCounterHideCallback
 * placed on fadeAlpha later calls release, which detaches from the scene and queues the texture
 * for deletion.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import javax.microedition.khronos.opengles.GL10;

class CoinCounter extends SceneObject {
	final LevelSelectScreen owner;

	/**
	 * valueAlpha scales the quad's size and fadeAlpha its opacity; both start at 0.
	 */
	Tween valueAlpha = new Tween(GameView.updateManager, 0, Tween.TWEEN_SQRT);
	Tween fadeAlpha = new Tween(GameView.updateManager, 0, Tween.TWEEN_LINEAR);

	GlTexture coinTexture;
	QuadMesh coinQuad;

	int iconSize, halfSize;
	int width, height;

	public CoinCounter(LevelSelectScreen owner, GameView gameView) {
		super(gameView, true);

		this.owner = owner;

		// Both tweens rise from 0 to 1 over 1000 ms, so the counter grows and fades in together.
		fadeAlpha.animateTo(1, 1000);
		valueAlpha.animateTo(1, 1000);
	}

	/**
	 * If the build failed or draw never ran, coinTexture is null and there is nothing to delete.
	 */
	final void release() {
		super.detach();
        if (coinTexture != null) { coinTexture.enqueueDelete(); }
	}

	private void buildCoinTexture(GL10 gl) {
        try {
            // The bitmap is padded to the sizes nextPowerOfTwo returns, while the coin fills only
            // its left halfSize square and the text starts just right of it.
            width = GlTexture.nextPowerOfTwo(iconSize);
            height = GlTexture.nextPowerOfTwo(halfSize);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);

            Drawable coin = scene.getContext().getResources().getDrawable(R.drawable.coin_icon);

            coin.setBounds(0, 0, halfSize, halfSize);
            coin.draw(c);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setTextSize(halfSize * 3 / 4);
            p.setColor(0x333388);
            p.setAlpha(50);

            p.setTypeface(Typeface.createFromAsset(scene.getContext().getAssets(), "fonts/Action_Man.ttf"));
            p.setTextAlign(Paint.Align.LEFT);

            int x = halfSize;
            int y = (int) (p.getTextSize());

            PointsManager pointsManager = PointsManager.getInstance(scene.getContext());
            String coins = pointsManager.getPointsText();
            // Balances above 1000 are shown in whole thousands, e.g. 2499 becomes 2K; exactly 1000
            // keeps the full text from getPointsText.
            if (pointsManager.getPoints() > 1000) {
                coins = "" + (pointsManager.getPoints() / 1000) + "K";
            }

            final int SHADOW_SIZE = 2;

            // Twenty-five faint copies, shifted up to 2 px each way, form a dark halo behind the
            // bright text drawn next.
            for (int i = -SHADOW_SIZE; i <= SHADOW_SIZE; ++i) {
                for (int j = -SHADOW_SIZE; j <= SHADOW_SIZE; ++j) {
                    c.drawText(coins, x + i, y + j, p);
                }
            }

            p.setColor(0xDDDDFF);
            p.setAlpha(200);
            c.drawText(coins, x, y, p);

            coinTexture = new GlTexture(gl, bitmap, 1f, 1f, true, true);
            coinQuad = new QuadMesh(0, 0, width, height, 0, 0, 1f, 1f);
        } catch (Throwable th) {
            Analytics.logError(th, "GSSL.cT (1)");
        }
	}

	@Override
	public void draw(GL10 gl, PointF viewport) {
		// Sizes come from the longer viewport side L: iconSize is L*5/6/5 and padding L/6/9. For
		// example, L 1200 gives iconSize 200, halfSize 100 and padding 22.
		int padding = (int)Math.max(viewport.x, viewport.y);

		iconSize = padding * 5 / 6;
		padding = padding / 6 / 9;

		iconSize /= 5;
		halfSize = iconSize / 2;

		if (coinTexture == null || !coinTexture.isSameContext(gl)) {
			buildCoinTexture(gl);
		}

		if (coinTexture != null && coinQuad != null) {
			coinTexture.bindWithAlpha(gl, fadeAlpha.getValue());

            // The quad grows out from the padded top-left corner as valueAlpha rises, while
            // fadeAlpha sets its opacity.
            float vw = width * valueAlpha.getValue();
            float vh = height * valueAlpha.getValue();

			coinQuad.setBounds(padding, padding, vw + padding, vh + padding);
			coinQuad.draw(gl);
			coinTexture.endBlend(gl);
		}
	}

	@Override
	public void detach() {
		// The fade-out mirrors the fade-in, and the scene slot stays held until the callback calls
		// release.
		fadeAlpha.animateTo(0, 1000);
		valueAlpha.animateTo(0, 1000);
		fadeAlpha.setListener(new CoinCounterHideCallback(this));
	}
}

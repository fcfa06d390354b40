/*
 * Shows the level picker: eight level buttons per page over 20 levels, two page arrows, an offers
 * button and a coin counter. Each refresh renders an icon bitmap for every button from the level
 * image. Levels at or above the player's progress are greyed with a lock, and the next level
 * carries its unlock price. Changing page slides the panels off, and PageChangeCallback then moves
 * pageIndex and refreshes. Choosing an unlocked level starts it, and update animates everything
 * away, clearing icons through ClearIconCallback.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tapjoy.TapjoyConnect;

import javax.microedition.khronos.opengles.GL10;

public class LevelSelectScreen extends Screen {
	int pageIndex = 0;

	FadingSprite levelGrid;

	CoinCounter coinCounter;

	public LevelSelectScreen(GameView gameView) {
		super(gameView);

        // Ads are paused for this screen and resumed in handleKey when a level starts.
        Analytics.logEvent("Select_Level");

        levelGrid = new FadingSprite(gameView, null, null, 100);

        coinCounter = new CoinCounter(this, gameView);

        // Icons and panel visibility are prepared here and again on every surface change.
        refreshLevels();

        gameView.pauseAds();
	}

	/**
	 * Direction 1 goes to the next page and -1 to the previous one; the arrows and all eight level
	 * panels slide together.
	 */
	private void shiftPage(int direction) {
		if (direction < 0) {
			gameView.getPanel(25).restOffLeft();
			gameView.getPanel(26).restOffLeft();
			gameView.getPanel(25).targetOffRight().animateSilently();
			gameView.getPanel(26).targetOffRight().animateSilently();
		} else {
			gameView.getPanel(25).restOffRight();
			gameView.getPanel(26).restOffRight();
			gameView.getPanel(25).targetOffLeft().animateSilently();
			gameView.getPanel(26).targetOffLeft().animateSilently();
		}

		for (int i=0; i<8; ++i) {
			if (direction < 0) {
				gameView.getPanel(17+i).restOffLeft();
				gameView.getPanel(17+i).targetOffRight().animateSilently();
			} else {
				gameView.getPanel(17+i).restOffRight();
				gameView.getPanel(17+i).targetOffLeft().animateSilently();
			}
		}

		// Only panel 17's animation carries PageChangeCallback, so pageIndex changes and the page
		// refreshes once, not once per panel.
		gameView.getPanel(17).animate(new PageChangeCallback(this, direction));
	}

	/**
	 * Scales front to fit half of side, keeping its aspect ratio, centred on a square whose side
	 * is the larger scaled dimension. For example, a 400x300 image with side 200 becomes 100x75
	 * inside a 100x100 square, with dx 0 and dy 12.
	 */
	synchronized Bitmap makeLevelIcon(Drawable front, int side, boolean locked, int bonus) {
		int source_w = front.getIntrinsicWidth();
		int source_h = front.getIntrinsicHeight();

		int target_w;
		int target_h;

		if (source_w > source_h) {
			target_w = side / 2;
			target_h = (source_h * target_w) / source_w;
		} else {
			target_h = side / 2;
			target_w = (source_w * target_h) / source_h;
		}

		int c = Math.max(target_h, target_w);

		System.gc();
		Bitmap bitmap = Bitmap.createBitmap(c, c, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		int dx = (c - target_w) / 2;
		int dy = (c - target_h) / 2;

		// A locked icon draws a desaturated copy nine times at 1 px offsets with alpha 25, then a
		// lock at half its intrinsic size in the centre.
		if (locked) {
			Bitmap b = Bitmap.createBitmap(target_w, target_h, Bitmap.Config.ARGB_4444);
			Canvas c2 = new Canvas(b);
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			front.setColorFilter(new ColorMatrixColorFilter(cm));

			front.setBounds(0, 0, target_w, target_h);
			front.draw(c2);
			// The filter is cleared so later draws of front are not left grey.
			front.clearColorFilter();

			Paint p = new Paint();
			p.setAlpha(25);

			for (int i=-1; i<=1; ++i) {
				for (int j=-1; j<=1; ++j) {
					canvas.drawBitmap(b, dx + i, dy + j, p);
				}
			}

			BitmapDrawable icon = (BitmapDrawable)gameView.getResources().getDrawable(R.drawable.lock);
			int icon_w = icon.getIntrinsicWidth() / 2;
			int icon_h = icon.getIntrinsicHeight() / 2;
			icon.setBounds(c / 2 - icon_w / 2, c / 2 - icon_h / 2, c / 2 + icon_w / 2, c / 2 + icon_h / 2);
			icon.draw(canvas);
			b.recycle();
		} else {
			front.setBounds(dx, dy, target_w + dx, target_h + dy);
			front.draw(canvas);
		}

		// A positive bonus draws a coin in the top-left corner sized at a quarter of the icon
		// side, with the number beside it over a faint 5x5 halo.
		if (bonus > 0) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(c / 4);
			p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			p.setTextSkewX(-0.25f);
			p.setTextAlign(Paint.Align.CENTER);

			p.setColor(0x22);
			p.setAlpha(200);

			Drawable coinIcon = gameView.getResources().getDrawable(R.drawable.coin_icon);

			int icon_size = (int)p.getTextSize();

			coinIcon.setBounds(3, 3, icon_size + 3, icon_size + 3);

			coinIcon.draw(canvas);

			String text = "" + bonus;
			int x = icon_size + 3;
			int y = (int)p.getTextSize();

			// The number is drawn at three quarters of the coin size, with its baseline at the
			// coin's height.
			p.setTextSize(icon_size * 3 / 4);
			p.setColor(0x22);
			p.setAlpha(50);

			for (int i=-2; i<=2; ++i) {
				for (int j=-2; j<=2; ++j) {
					canvas.drawText(text, x + i, y + j, p);
				}
			}

			p.setColor(0xffff00);
			p.setAlpha(200);
			canvas.drawText(text, x, y, p);
		}

		return bitmap;
	}

	@Override
	public void update() {
		gameView.getPanel(25).animateSilently();
		gameView.getPanel(26).animateSilently();
		gameView.getPanel(27).animateSilently();

		levelGrid.detach();
        coinCounter.detach();

		for (int i=0; i<8; ++i) {
			gameView.getPanel(17+i).animate(new ClearIconCallback(this, i));
		}
	}

	@Override
	public void onSurfaceChanged(int w, int h) {
        refreshLevels();
	}


	@Override
	public void draw(GL10 gl, PointF viewport) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


	@Override
	public boolean onTouch(MotionEvent event) {
		return true;
	}

	// Panels 17-24 are the level buttons, 25/26 the page arrows, 27 the offers button.
	@Override
	public boolean handleKey(int keyCode) {
		switch (keyCode) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24: {
				// Buttons map to zero-based levels on the current page, e.g. page 1 and panel 19
				// give level 10. A level equal to progress is the next locked one and opens the
				// unlock dialog with its one-based number. Lower levels start directly as level +
				// 1, and higher ones do nothing but still consume the key.
				int level = pageIndex * 8 + keyCode - 17;
				GameSettings settings = GameSettings.getInstance(gameView.getContext());
				LevelProgressManager progress = LevelProgressManager.peekInstance();

				if (level <= progress.getProgress(settings.difficulty)) {
					if (level == progress.getProgress(settings.difficulty)) {
						level += 1;
						showLevelDialog(level);
					} else {
                        gameView.startLevel(level + 1, settings.difficulty);
						gameView.resumeAds();

						update();
					}
				}

				return true;
			}
			case 25:
				if (pageIndex * 8 < 20) {
					shiftPage(1);
				}
				return true;
			case 26:
				if (pageIndex > 0) {
					shiftPage(-1);
				}
				return true;
			case 27: {
                TapjoyConnect.getTapjoyConnectInstance().showOffers();
				return true;
			}
		}

		return false;
	}

	/**
	 * Every button icon is rebuilt before panels animate in; updateLevelButton hides buttons past
	 * level 20, and the final loop skips them.
	 */
	public void refreshLevels() {
		for (int i=0; i<8; ++i) {
            updateLevelButton(i);
		}

		// The next arrow hides once the page reaches level 20, e.g. page 2, which covers levels 16
		// to 23; the previous arrow hides on page 0.
		if (pageIndex * 8 + 8 >= 20) {
			gameView.getPanel(25).animateSilently();
		} else {
			gameView.getPanel(25).animateIn();
		}

		if (pageIndex <= 0) {
			gameView.getPanel(26).animateSilently();
		} else {
			gameView.getPanel(26).animateIn();
		}

        gameView.getPanel(27).animateIn();

		for (int i=0; i<8; ++i) {
			if (pageIndex * 8 + i < 20) {
				gameView.getPanel(17+i).animateIn();
			}
		}
	}

    /**
     * Panel 17 + buttonIndex shows the zero-based level buttonIndex + pageIndex*8. Levels below
     * progress are tagged select and drawn plainly. The rest are tagged unlock and drawn locked,
     * and only the level equal to progress shows its unlock price. Tags use the one-based level,
     * e.g. select_level_3.
     */
    public void updateLevelButton(int buttonIndex) {
        Button2 button = gameView.getPanel(17 + buttonIndex);

        int level = buttonIndex + pageIndex * 8;
        if (level >= 20) {
            button.animateSilently();
        } else {
            GameSettings settings = GameSettings.getInstance(gameView.getContext());
            LevelProgressManager progress = LevelProgressManager.peekInstance();

            String result;

            if (progress.getProgress(settings.difficulty) > level) {
                result = "select";
            } else {
                result = "unlock";
            }

            Drawable front = BitmapCache.getLevelDrawable(gameView.getContext(), (1 + level));
            Bitmap lvl = makeLevelIcon(front, button.positionRect.width() * 9 / 10, progress.getProgress(settings.difficulty) <= level,
                            progress.getProgress(settings.difficulty) == level ? BitmapCache.getUnlockPrice(1 + level, settings.difficulty) : 0);

            button.setDrawable(new BitmapDrawable(gameView.getResources(), lvl));
            button.setTag(result + "_level_" + (1 + level));
        }
    }

    public void refreshCounter() {
        // Detaching the old counter only starts its fade-out, since it releases itself later; the
        // new one builds its texture from the current balance on its first draw.
        if (coinCounter != null) {
            coinCounter.detach();
        }
        coinCounter = new CoinCounter(this, gameView);
    }

    protected void showLevelDialog(int level) {
        UnlockLevelDialog unlockDialog = new UnlockLevelDialog(gameView.getContext(), gameView, GameSettings.getInstance(gameView.getContext()).difficulty, level);
        // The screen registers itself as the dialog's unlock listener.
        unlockDialog.unlockListener = this;
        unlockDialog.show();
    }

    public void reload() {
        // Rebuilds both the button icons and the coin counter.
        refreshLevels();
        refreshCounter();
    }
}

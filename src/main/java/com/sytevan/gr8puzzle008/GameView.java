/*
 * Hosts the puzzle on an OpenGL surface and decides where each touch and key goes: first the
 * screen buttons, then the active Screen, then the gesture handler, and last the drag, pan and
 * tap-rotation logic in handleGameTouch. Zoom, preview and overlay values are Tweens driven by the
 * static updateManager. A static mode records what going back does; transition, showTitle and
 * removeGameScreen set it. The small listener classes copy selectedPiece when they are built, so
 * each caller sets selectedPiece before it creates one.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView {
    public static UpdateManager updateManager = new UpdateManager();
    public static GameView instance;
    GameActivity activity;

    // Touch internals
    private float startX, startY, dragStartX, dragStartY;
    /**
     * Piece that tap rotation and the rotate buttons act on; listener classes read it when they
     * are built, so it must be set before them.
     */
    PuzzlePiece selectedPiece;
    TouchHandler gestureHandler;
    /**
     * Time of the previous tap on a piece; a tap within 500 ms of it, on the same top tile, counts
     * as a repeat.
     */
    private long lastTapTime = 0;
    /**
     * Repeat taps so far; counts 1, 2 and 3 each start one rotation step, higher counts start
     * none, and a slow tap or a different tile resets it to 0.
     */
    private int tapCount = 0;
    /**
     * Rotation target saved at the first step, and restored if the finger moves away during tap
     * rotation.
     */
    private float savedAngle;
    /**
     * Screen position of the tap, recorded while tapCount is 0; a move of more than 30 px from it
     * on either axis cancels tap rotation.
     */
    private float tapDownX = 0;
    private float tapDownY = 0;

    // Drawing
    GameRenderer renderer;
    /**
     * Active overlay screen; it gets keys and touches before the board, and null means the puzzle
     * itself is showing.
     */
    Screen gameScreen;
    // What going back does: 1 shows the title screen, 2 reopens the level screen
    private static int mode = 1;

    // Animations
    Tween scaleAnim = new Tween(updateManager, 3, Tween.TWEEN_LINEAR);
    Tween alphaAnim = new Tween(updateManager, 255, Tween.TWEEN_LINEAR);

    // Components of the board
    ButtonVisibilityController screenPanel;

    // Input state
    boolean inputLocked;
    boolean titleMode = false;
    Tween previewFade = new Tween(updateManager, 0.5f, Tween.TWEEN_LINEAR);

    /**
     * SceneObjects drawn before the active screen; adding, removing and drawing all synchronize on
     * this view, so the list does not change while drawTasks iterates it.
     */
    LinkedList pendingGlTasks = new LinkedList();
    Tween overlayAlpha = new Tween(updateManager, 0, Tween.TWEEN_LINEAR);
    /**
     * Edges of the preview rectangle in view pixels; showPreview and hidePreview animate all four
     * together.
     */
    Tween previewLeft = new Tween(updateManager, 0, Tween.TWEEN_SQRT);
    Tween previewTop = new Tween(updateManager, 0, Tween.TWEEN_SQRT);
    Tween previewRight = new Tween(updateManager, 0, Tween.TWEEN_SQRT);
    Tween previewBottom = new Tween(updateManager, 0, Tween.TWEEN_SQRT);
    boolean previewShown;
    /**
     * While true, autoFit keeps centring and zooming out; resetView sets it, and autoFit clears it
     * once the tiles fit or the scale floor is reached.
     */
    boolean autoFitPending = true;
    /**
     * Gets every touch first in onTouchEvent; only the touches it declines reach the active screen
     * and the board.
     */
    ScreenButtons touchRouter = new ScreenButtons(this);

    public GameView(GameActivity activity) {
        super(activity);
        this.activity = activity;
        GameView.instance = this;
        updateManager.pause();
        alphaAnim.reset(255.0f);

        // If building TouchHandler throws, gestures are turned off: each use of gestureHandler
        // below checks for null and falls back to raw TouchPoints and plain touch handling.
        try {
            this.gestureHandler = new TouchHandler(this);
        } catch (Throwable e) {
            this.gestureHandler = null;
        }
        this.screenPanel = new ButtonVisibilityController(this, this.touchRouter);
        this.renderer = new GameRenderer(this, this);
        this.setRenderer(this.renderer);
    }

    /**
     * Visible area in board units, centred on the negated board offset and reaching half the view
     * size divided by the scale on each side. Example: width 1080, scale 3 and offset 0 give left
     * -180 and right 180.
     */
    final Rect getDrawRect() {
        PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
        float scale = this.scaleAnim.getValue();
        Rect rect = new Rect();
        rect.left = (int) -board.offsetAnimatorX.getValue() - (int) (this.getWidth() / (2.0f * scale));
        rect.top = (int) -board.offsetAnimatorY.getValue() - (int) (this.getHeight() / (2.0f * scale));
        rect.bottom = rect.top + (int) (this.getHeight() / scale);
        rect.right = rect.left + (int) (this.getWidth() / scale);
        return rect;
    }

    public Button2 getPanel(int index) {
        return this.touchRouter.getButton(index);
    }

    /**
     * Returns to the starting view: offsets at 0, scale 3, title mode on so the preview shows, and
     * autoFit armed to refit on its next call.
     */
    public void resetView() {
        PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
        board.offsetAnimatorX.reset(0.0f);
        board.offsetAnimatorY.reset(0.0f);
        this.titleMode = true;
        this.autoFitPending = true;
        this.scaleAnim.reset(3.0f);
        updatePreview();
        screenPanel.resetState();
    }

    /**
     * Stores level and mode in the shared puzzle state and saves the current level and progress
     * before the transition starts loading.
     */
    public void startLevel(int n, int modeId) {
        PuzzleState puzzle = PuzzleState.getInstance(this.getContext());
        GameSettings prefs = GameSettings.getInstance(this.getContext());
        LevelProgressManager lpm = LevelProgressManager.peekInstance();
        puzzle.level = n;
        puzzle.mode = modeId;
        prefs.setCurrentLevel(puzzle.level);
        lpm.setProgressUpTo(puzzle.level, puzzle.mode, this.getContext());
        prefs.save(puzzle.context);
        lpm.progress.save(puzzle.context);
        // The new level loads in LoadLevelCallback, and FitViewCallback fits it to the view
        // afterwards.
        this.transition(new LoadLevelCallback(this), new FitViewCallback(this));
    }

    /**
     * The outgoing screen gets update() before it is replaced; setting null reports Game as the
     * screen name to analytics.
     */
    public void setGameScreen(Screen screen) {
        if (this.gameScreen != null) {
            this.gameScreen.update();
        }
        this.gameScreen = screen;
        if (this.gameScreen == null) {
            Analytics.sendScreen("Game");
        }
    }

    /**
     * Puts the task at the head of the list, so drawTasks draws it first.
     */
    public synchronized void addGlTaskFirst(SceneObject task) {
        this.pendingGlTasks.addFirst(task);
    }

    /**
     * Shows a LevelScreen in state 2 that carries both listeners, selects button 5 and sets mode
     * 2, so going back runs another transition.
     */
    public void transition(Listener callback, Listener next) {
        this.setGameScreen(new LevelScreen(this, 2, callback, next));
        this.touchRouter.getButton(5).select();
        mode = 2;
    }

    /**
     * Draws the queued tasks in list order and the active screen last; any Throwable is logged
     * through Analytics instead of leaving this method.
     */
    public synchronized void drawTasks(GL10 gl, PointF viewSize) {
        try {
            ListIterator iter = this.pendingGlTasks.listIterator();
            while (iter.hasNext()) {
                SceneObject item = (SceneObject) iter.next();
                item.draw(gl, viewSize);
            }
            Screen screen = this.gameScreen;
            if (screen != null) {
                screen.draw(gl, viewSize);
            }
        } catch (Throwable e) {
            Analytics.logError(e, "GVGL:dDO (897)");
        }
    }

    /**
     * Down, up and move always go to the game; other actions only if the gesture handler accepts
     * them.
     */
    public boolean isPassThroughEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                result = true;
                break;
            default:
                if (this.gestureHandler != null) {
                    result = this.gestureHandler.isValidAction(event);
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }

    public boolean dispatchTouch(TouchPoints event) {
        return this.touchRouter.onTouch(event);
    }


    /**
     * Touch coordinates become board units around the view centre: (x - width/2) / scale, with
     * integer halving of the width. Example: width 1080, x 740 and scale 2 give 100; subtracting
     * the board offset then gives the position passed to startDrag and dragTo.
     */
    public boolean handleGameTouch(TouchPoints event, GameSettings settings) {
        boolean handled = false;
        PuzzleState puzzle = PuzzleState.getInstance(this.getContext());
        float scale = this.scaleAnim.getValue();
        float localX = (event.getX() - this.getWidth() / 2) / scale;
        float localY = (event.getY() - this.getHeight() / 2) / scale;
        PuzzleBoard board = puzzle.getBoard();
        // When the gesture handler consumes the touch, any piece drag is ended and the drag and
        // tap logic below is skipped.
        boolean gestureBlocked = this.gestureHandler != null && this.gestureHandler.handleTouch(event, settings);
        if (gestureBlocked) {
            if (board != null) {
                board.endDrag();
            }
            this.invalidateView();
            handled = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (this.previewShown) {
                        this.hidePreview();
                    }
                    // When startDrag returns false, a pan begins: the current offset and finger
                    // position become the reference for later moves, and the tap state is cleared.
                    if (board != null && !board.startDrag(localX - board.offsetAnimatorX.getValue(), localY - board.offsetAnimatorY.getValue())) {
                        this.startX = board.offsetAnimatorX.getValue();
                        this.startY = board.offsetAnimatorY.getValue();
                        this.dragStartX = localX;
                        this.dragStartY = localY;
                        this.tapCount = 0;
                        this.selectedPiece = null;
                        handled = true;
                    } else {
                        handled = true;
                        long now = System.currentTimeMillis();
                        if (this.tapCount == 0) {
                            this.tapDownX = event.getX();
                            this.tapDownY = event.getY();
                        }
                        // A repeat tap needs rotationEnabled[2] set, less than 500 ms since the
                        // last tap, the same top tile as before, and a puzzle with rotation. The
                        // first tap only selects the tile, so a single step takes a double tap.
                        if (settings.rotationEnabled[2] && now - this.lastTapTime < 500L && board.getTopTile() == this.selectedPiece && puzzle.hasRotation()) {
                            this.lastTapTime = now;
                            this.tapCount++;
                            // Steps are relative to savedAngle: +90, then -180, then -90. Example:
                            // a piece resting at 0 goes to 90, then -90, then -180, and each step
                            // attaches a listener that snaps it.
                            if (this.tapCount == 1) {
                                this.savedAngle = this.selectedPiece.rotation.getTarget();
                                Tween rot = this.selectedPiece.rotation;
                                rot.animateWithDelay(rot.getValue() + 90.0f, 250L, 250L);
                                this.selectedPiece.rotation.setListener(new DoubleTapStepOne(this));
                            }
                            if (this.tapCount == 2) {
                                Tween rot = this.selectedPiece.rotation;
                                rot.animateWithDelay(rot.getTarget() - 180.0f, 0L, 250L);
                                this.selectedPiece.rotation.setListener(new DoubleTapStepTwo(this));
                            }
                            if (this.tapCount == 3) {
                                Tween rot = this.selectedPiece.rotation;
                                rot.animateWithDelay(rot.getTarget() - 90.0f, 0L, 250L);
                                this.selectedPiece.rotation.setListener(new DoubleTapStepThree(this));
                            }
                        } else {
                            // A slow tap or a different top tile restarts the count, with the
                            // current top tile selected.
                            this.lastTapTime = now;
                            this.selectedPiece = board.getTopTile();
                            this.tapCount = 0;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    handled = true;
                    if (board != null) {
                        board.endDrag();
                    }
                    this.invalidateView();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    handled = true;
                    // A move of more than 30 px on either axis after a rotation step sends the
                    // piece back to savedAngle and attaches DragEnd to snap it.
                    if (this.selectedPiece != null && this.tapCount >= 1 && (Math.abs(this.tapDownX - event.getX()) > 30.0f || Math.abs(this.tapDownY - event.getY()) > 30.0f)) {
                        this.selectedPiece.rotation.animateTo(this.savedAngle, 250L);
                        this.selectedPiece.rotation.setListener(new DragEnd(this));
                    }
                    // While the gesture handler is scaling or rotating, there is neither piece
                    // dragging nor panning.
                    boolean dragBlocked = this.gestureHandler != null && (this.gestureHandler.isScaling() || this.gestureHandler.isRotating());
                    // Panning runs only when the board exists, dragTo returns false and input is
                    // not locked.
                    boolean dragApplied = dragBlocked || board == null || board.dragTo(localX - board.offsetAnimatorX.getValue(), localY - board.offsetAnimatorY.getValue());
                    if (!dragApplied && !this.inputLocked) {
                        float posX = board.offsetAnimatorX.getValue();
                        float posY = board.offsetAnimatorY.getValue();
                        // dragX and dragY add the offset change to the finger travel since the pan
                        // began; their sign gives the direction.
                        float relativeStartX = posX - this.startX;
                        float dx = localX - this.dragStartX;
                        float dragX = relativeStartX + dx;
                        float dragY = posY - this.startY + (localY - this.dragStartY);
                        Rect bounds = board.getBounds();
                        // An axis moves only while the offset stays inside the board bounds in
                        // that direction, and the new offset is the start offset plus the finger
                        // travel. Example: start 0, finger moved from 100 to 60 and posX 0 give
                        // dragX -40 and an offset of -40 when bounds.right is above 0.
                        if (dragX < 0.0f && -posX < bounds.right) {
                            board.offsetAnimatorX.reset(this.startX + (localX - this.dragStartX));
                        } else if (dragX > 0.0f && -posX > bounds.left) {
                            board.offsetAnimatorX.reset(this.startX + (localX - this.dragStartX));
                        }
                        if (dragY < 0.0f && -posY < bounds.bottom) {
                            board.offsetAnimatorY.reset(this.startY + (localY - this.dragStartY));
                        } else if (dragY > 0.0f && -posY > bounds.top) {
                            board.offsetAnimatorY.reset(this.startY + (localY - this.dragStartY));
                        }
                    }
                    this.invalidateView();
                    break;
                }
            }
        }
        return handled;
    }

    TouchPoints toTouchPoints(MotionEvent event) {
        if (this.gestureHandler != null) {
            return this.gestureHandler.toTouchEvent(event);
        }
        return new TouchPoints(event);
    }

    /**
     * Centres the tiles, then, while any tile lies outside the view rect shrunk by 5% on each
     * side, zooms out by 10%; FitAfterZoom reruns this from the zoom tween, so the loop ends once
     * the tiles fit or the scale would fall to 0.3 or below.
     */
    public void autoFit() {
        if (this.autoFitPending) {
            PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
            Rect viewRect = this.getDrawRect();
            Rect contentRect = board.computeTileBounds();
            // The negated tile centre, so the view centres on the tiles.
            board.offsetAnimatorX.animateTo((-contentRect.right - contentRect.left) / 2, 200L);
            board.offsetAnimatorY.animateTo((-contentRect.bottom - contentRect.top) / 2, 200L);
            // Example: a view rect 360 units wide loses 18 on each side.
            int paddingX = viewRect.width() / 20;
            viewRect.left += paddingX;
            viewRect.right -= paddingX;
            int paddingY = viewRect.height() / 20;
            viewRect.top += paddingY;
            viewRect.bottom -= paddingY;
            boolean needsZoom = board.hasTileOutside(viewRect, this.getScale());
            if (needsZoom) {
                // Example: scale 3 gives 2.7, then 2.43, and so on; the cap keeps the target at 3
                // or below.
                float targetScale = Math.min(this.getScale() * 0.9f, 3.0f);
                if (targetScale > 0.3f) {
                    this.scaleAnim.setListener(new FitAfterZoom(this));
                    this.scaleAnim.animateTo(targetScale, 100L);
                } else {
                    this.autoFitPending = false;
                }
            } else {
                this.autoFitPending = false;
            }
        }
    }

    /**
     * Saves the difficulty, stops the puzzle and sets menu state 0 on the current screen before
     * the level list replaces it.
     */
    public void openLevelSelect(int difficulty) {
        GameSettings prefs = GameSettings.getInstance(this.getContext());
        prefs.difficulty = difficulty;
        prefs.save(this.getContext());
        PuzzleState.getInstance(this.getContext()).markStopped();
        this.setTitleScreen(0);
        this.setGameScreen(new LevelSelectScreen(this));
    }

    /**
     * mode goes back to 1 whether or not the screen is active; only the active screen is cleared,
     * then updated, and Game is sent as the screen name.
     */
    public void removeGameScreen(Screen screen) {
        mode = 1;
        if (screen == this.gameScreen) {
            this.gameScreen = null;
            screen.update();
            Analytics.sendScreen("Game");
        }
    }

    public synchronized void addGlTask(SceneObject drawable) {
        this.pendingGlTasks.addLast(drawable);
    }

    public void layoutScreens() {
        this.touchRouter.layoutButtons(this.getWidth(), this.getHeight());
    }

    public synchronized void removeGlTask(SceneObject task) {
        this.pendingGlTasks.remove(task);
    }

    public void showTitle() {
        this.setGameScreen(new MenuScreen(this));
        mode = 1;
    }

    /**
     * Mode 1 opens the title menu; mode 2 runs a transition with no load callback and ResetOnBack
     * to reset and refit; any other value does nothing.
     */
    public void goBack() {
        switch (mode) {
            case 1: {
                this.showTitle();
                break;
            }
            case 2: {
                this.transition(null, new ResetOnBack(this));
                break;
            }
        }
    }

    public void showHome() {
        this.setGameScreen(new LevelScreen(this, 1, null, null));
    }

    public void refreshRenderer() {
        this.renderer.releaseBorderSprite();
    }

    public Screen getActiveGameScreen() {
        return this.gameScreen;
    }

    public float getCurrentAngle() {
        return PuzzleState.getInstance(this.getContext()).getBoard().getTopTile().rotation.getValue();
    }

    /**
     * Starts at 90% of the picture's intrinsic size and shrinks by 10%, with integer division,
     * until it is at most 80% of the view on both axes, then centres it. Example: a 1000x1000
     * picture on an 800x1200 view goes 900, 810, 729, 656, 590, which gives left 105 and top 305.
     */
    Rect getPreviewRect() {
        PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        Drawable image = board.getPicture();
        int towidth = image.getIntrinsicWidth() * 9 / 10;
        int toheight = image.getIntrinsicHeight() * 9 / 10;
        while (towidth > viewWidth * 8 / 10
                || toheight > viewHeight * 8 / 10) {
            towidth = towidth * 9 / 10;
            toheight = toheight * 9 / 10;
        }

        int startX = (viewWidth - towidth) / 2;
        int startY = (viewHeight - toheight) / 2;
        Rect result = new Rect();
        result.left = startX;
        result.right = startX + towidth;
        result.top = startY;
        result.bottom = startY + toheight;
        return result;
    }

    public float getScale() {
        return this.scaleAnim.getValue();
    }

    public ButtonVisibilityController getScreenPanel() {
        return this.screenPanel;
    }

    /**
     * Resumes the timer, releases the border sprite and resumes ads; a puzzle that is already
     * complete goes back to the LevelScreen in state 1.
     */
    public void resetLevel() {
        PuzzleState puzzle = PuzzleState.getInstance(this.getContext());
        puzzle.resumeTimer();
        this.refreshRenderer();
        this.resumeAds();
        if (puzzle.checkComplete()) {
            this.showHome();
        }
    }

    /**
     * Brings the top tile's angle into [0, 360) without animation, then animates it to a multiple
     * of 90: first it rounds down to a multiple of 45, and if that is an odd multiple it adds 45.
     * Example: 50 gives 45, then 90; -30 gives 330, then 315, then 360; 100 gives 90.
     */
    public void snapRotation() {
        PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
        Tween rot = board.getTopTile().rotation;
        float angle = rot.getValue();
        while (angle < 0.0f) {
            angle += 360.0f;
        }
        while (angle >= 360.0f) {
            angle -= 360.0f;
        }
        rot.reset(angle);
        float snapped = angle - angle % 45.0f;
        // Set before SnapEnd is built, because SnapEnd copies selectedPiece.
        this.selectedPiece = PuzzleState.getInstance(this.getContext()).getBoard().getTopTile();
        rot.setListener(new SnapEnd(this));
        float target = snapped + snapped % 90.0f;
        rot.animateTo(target, 250L);
    }

    public void updatePreview() {
        if (this.titleMode) {
            this.showPreview();
        }
    }

    public boolean isPreviewShown() {
        return this.previewShown;
    }

    /**
     * A solved board hides the preview instead; otherwise the edges slide to getPreviewRect over
     * 600 ms while the fade and overlay rise.
     */
    public void showPreview() {
        PuzzleBoard board = PuzzleState.getInstance(this.getContext()).getBoard();
        if (board.isSolved()) {
            this.hidePreview();
            return;
        }
        this.previewShown = true;
        this.previewFade.animateTo(128.0f, 1000L);
        Rect previewRect = this.getPreviewRect();
        this.previewLeft.animateTo(previewRect.left, 600L);
        this.previewRight.animateTo(previewRect.right, 600L);
        this.previewTop.animateTo(previewRect.top, 600L);
        this.previewBottom.animateTo(previewRect.bottom, 600L);
        this.overlayAlpha.animateTo(255.0f, 750L);
        this.invalidateView();
    }

    /**
     * Each edge moves outward by the rect's size, so the rect grows to three times its width and
     * height around the same centre as it fades; clearing titleMode stops updatePreview from
     * reopening it until resetView.
     */
    public void hidePreview() {
        Rect previewRect = this.getPreviewRect();
        this.previewShown = false;
        this.previewFade.animateTo(0.0f, 1000L);
        this.overlayAlpha.animateTo(0.0f, 600L);
        this.previewLeft.animateTo(previewRect.left - previewRect.width(), 600L);
        this.previewRight.animateTo(previewRect.right + previewRect.width(), 600L);
        this.previewTop.animateTo(previewRect.top - previewRect.height(), 600L);
        this.previewBottom.animateTo(previewRect.bottom + previewRect.height(), 600L);
        this.titleMode = false;
        this.invalidateView();
    }

    /**
     * In this class, inputLocked only stops panning in handleGameTouch; the menu is also hidden
     * while it is set.
     */
    public void lockInput() {
        this.inputLocked = true;
        this.screenPanel.setMenuHidden(this.inputLocked);
    }

    public void unlockInput() {
        this.inputLocked = false;
        this.screenPanel.setMenuHidden(this.inputLocked);
    }

    public boolean isInputLocked() {
        return this.inputLocked;
    }

    /**
     * Starts from the current animated angle, while rotateRight starts from the tween target; both
     * set selectedPiece first, so the end listener snaps the top tile.
     */
    public void rotateLeft() {
        this.selectedPiece = PuzzleState.getInstance(this.getContext()).getBoard().getTopTile();
        Tween rot = this.selectedPiece.rotation;
        float angle = this.selectedPiece.rotation.getValue();
        rot.animateWithDelay(angle - 90.0f, 0L, 250L);
        this.selectedPiece.rotation.setListener(new RotateLeftEnd(this));
    }

    public void rotateRight() {
        this.selectedPiece = PuzzleState.getInstance(this.getContext()).getBoard().getTopTile();
        Tween rot = this.selectedPiece.rotation;
        float angle = this.selectedPiece.rotation.getTarget();
        rot.animateWithDelay(angle + 90.0f, 0L, 250L);
        this.selectedPiece.rotation.setListener(new RotateRightEnd(this));
    }

    public void invalidateView() {
    }

    public void resumeAds() {
        this.activity.resumeAds();
    }

    public void pauseAds() {
        this.activity.pauseAds();
    }

    public boolean isAdReady() {
        return this.activity.isAdShowing();
    }

    public void releaseBackground() {
        this.renderer.releaseBackground();
    }

    public void setAngleInCurrent(float angle) {
        PuzzleState.getInstance(this.getContext()).getBoard().getTopTile().rotation.reset(angle);
    }

    public void setScale(float scale) {
        this.scaleAnim.animateTo(scale, 500L);
    }

    public void setScaleFast(float scale) {
        this.scaleAnim.animateTo(scale, 10L);
    }

    public void setTitleScreen(int n) {
        if (this.gameScreen != null && this.gameScreen instanceof MenuScreen) {
            ((MenuScreen) this.gameScreen).setState(n);
        }
    }

    /**
     * The active screen sees the key first. Back hides a shown preview, or else opens the title
     * menu; when the menu is already active, or for any other key, this returns false and the key
     * is not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (this.gameScreen == null || !this.gameScreen.onKeyDown(keyCode, event)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (this.isPreviewShown()) {
                        this.hidePreview();
                        return result;
                    }
                    if (this.gameScreen != null && this.gameScreen instanceof MenuScreen) {
                        break;
                    }
                    this.showTitle();
                    return result;
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Releases the board groups and pauses the shared tweens before the GL surface pauses.
     */
    @Override
    public void onPause() {
        PuzzleState.getInstance(this.getContext()).getBoard().releaseGroups();
        updateManager.pause();
        super.onPause();
    }

    /**
     * Once the GL surface has resumed, the preview and fit are restored, the panel is reset, and a
     * completed puzzle goes to the LevelScreen in state 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateManager.stop();
        this.updatePreview();
        this.autoFit();
        PuzzleState puzzle = PuzzleState.getInstance(this.getContext());
        this.screenPanel.resetState();
        if (puzzle != null && puzzle.checkComplete()) {
            this.showHome();
        }
    }

    /**
     * Buttons come first, then the active screen. Events other than down, up and move that the
     * gesture handler does not accept go to the default handler. During a pinch the touch is
     * handled at once; otherwise a TouchTask runs it on the GL thread through queueEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        TouchPoints touch = this.toTouchPoints(event);
        if (!this.dispatchTouch(touch) && (this.gameScreen == null || !this.gameScreen.onTouch(event))) {
            if (!this.isPassThroughEvent(event)) {
                result = super.onTouchEvent(event);
            } else if (this.gestureHandler != null && this.gestureHandler.isScaling()) {
                GameSettings prefs = GameSettings.getInstance(this.getContext());
                this.handleGameTouch(touch, prefs);
            } else {
                TouchTask task = new TouchTask(this);
                task.points = touch;
                this.queueEvent(task);
            }
        }
        return result;
    }
}

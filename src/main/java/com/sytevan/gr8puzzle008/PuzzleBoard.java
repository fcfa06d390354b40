/*
 * Owns the puzzle's pieces: builds a jittered grid of corner points, shares PieceEdge objects
 * between neighbouring pieces, links neighbours, then scatters the pieces. tiles holds drawing and
 * picking order with the front piece at index 0, groups runs in the same front-to-back order, and
 * gridTiles keeps the row-major home order used for saving and resetting. A drag runs startDrag,
 * dragTo and endDrag; endDrag tries to snap the dragged group, rechecks whether one group remains
 * and notifies listeners. Saved state is columns, rows, a flag, each piece in grid order and the
 * view offsets.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class PuzzleBoard
{	
    private boolean dragging;
    private boolean solved;
    private int rows;
    private int columns;
    /**
     * Pieces in row-major home order at index columns*y + x; only setupGrid assigns this array.
     */
    private PuzzlePiece[] gridTiles;
    /**
     * Z-order: index 0 is the front piece, found first by tileAt and treated as the dragged piece.
     */
    private PuzzlePiece[] tiles;
    /**
     * Groups in front-to-back order; entries whose pieces array is null are set to null when
     * drawing or checking solved.
     */
    private PieceGroup[] groups;
    /**
     * Hit radius around a piece centre, a third of tile width plus height; it also pads the bounds
     * and the off-screen tests.
     */
    private int tileRadius;
    private Drawable outsideDrawable;
    private BitmapDrawable pictureDrawable;
    private int pictureWidth;
    private int pictureHeight;
    private int dragStartX;
    private int dragStartY;
    private int tileStartX;
    private int tileStartY;
    Rect bounds = new Rect();
    List listeners = new LinkedList();
    private Point2[] gridPoints;
    private float tileHeight;
    private float tileWidth;
    public Tween offsetAnimatorX = new Tween(GameView.updateManager, 0f, Tween.TWEEN_LINEAR);
    public Tween offsetAnimatorY = new Tween(GameView.updateManager, 0f, Tween.TWEEN_LINEAR);
	private TileTexture moveSprite = new TileTexture();
    boolean scrambled;
    
    public Drawable getPicture() {
		return pictureDrawable;
	}
    
    /**
     * Returns the first piece in front-to-back order whose centre lies within tileRadius of (x,
     * y), comparing squared distances to avoid a square root.
     */
    PuzzlePiece tileAt(float x, float y) {
    	if (tiles != null) {
    		for (PuzzlePiece t : tiles) {
    			if ((t.getTranslationX() - x) * (t.getTranslationX() - x) + 
    				(t.getTranslationY() - y) * (t.getTranslationY() - y) < tileRadius * tileRadius) {
    				return t;
    			}
    		}
    	}
    	return null;
	}
    
   

	public synchronized void setupByTileCount(Context context, int pictureId, int tileCount, int boundsWidth, int boundsHeight, boolean rotate) {
		pictureDrawable = BitmapCache.getLevelDrawable(context, pictureId);
		outsideDrawable = context.getResources().getDrawable(R.drawable.outside);
		pictureWidth = pictureDrawable.getIntrinsicWidth();
		pictureHeight = pictureDrawable.getIntrinsicHeight();
		// Rows follow from the columns after their minimum of 3, so a very tall picture that rounds
		// to 0 columns cannot divide by zero.
		columns =  (int)Math.sqrt( (int) (tileCount / ((double)pictureHeight/pictureWidth)));
		// Example: 48 pieces of an 800x600 picture give 48 / 0.75 = 64, a square root of 8
		// columns, and 48 / 8 = 6 rows.
		rows = tileCount / Math.max(columns, 3);
		if (columns < 3) {
			columns = 3;
		}
		if (rows < 3) {
			rows= 3;
		}
        setupGrid(context, pictureId, columns, rows, boundsWidth, boundsHeight, 
        		rotate);
	}
	
    public synchronized void setupGrid(Context context, int pictureId, int columns, int rows, int boundsWidth, int boundsHeight, boolean rotate) {
        pictureDrawable = BitmapCache.getLevelDrawable(context, pictureId);
        outsideDrawable = context.getResources().getDrawable(R.drawable.outside);
        pictureWidth = pictureDrawable.getIntrinsicWidth();
        pictureHeight = pictureDrawable.getIntrinsicHeight();
        this.columns = columns;
        this.rows = rows;
        offsetAnimatorX.reset(0);
        offsetAnimatorY.reset(0);
        Random r = new Random();
        tiles = new PuzzlePiece[this.columns * this.rows];
        gridTiles = new PuzzlePiece[this.columns * this.rows];
        groups = new PieceGroup[this.columns * this.rows];
        gridPoints = new Point2[(this.columns + 1) * (this.rows + 1)];
        // The integer division happens before the float conversion, so a 1000-wide picture in 3
        // columns gives tileWidth 333.0.
        float tileWidth = pictureWidth / this.columns;
        float tileHeight = pictureHeight / this.rows;
        tileRadius = (int) ((tileWidth + tileHeight) / 3);
        // The fields are a tenth larger than the grid cell; only the PuzzlePiece constructor
        // receives these enlarged sizes.
        this.tileHeight = tileHeight + tileHeight/10;
        this.tileWidth = tileWidth + tileWidth/10;
        
        for (int x = 0; x <= this.columns; x++) {
        	for (int y = 0; y <= this.rows; y++) {
        		int offsetX = 0;
            	int offsetY = 0;
            	// Only interior corners are jittered, by up to an eighth of a tile either way, so
            	// the outer border stays a straight rectangle.
            	if (x > 0 && x < this.columns && y > 0 && y < this.rows) {
            		offsetX = r.nextInt((int)tileWidth / 4) - (int)tileWidth / 8;
            		offsetY = r.nextInt((int)tileHeight / 4) - (int)tileHeight / 8;
            	}
        		Point2 p = new Point2();
        		p.set((int)(tileWidth * x + offsetX), (int)(tileHeight * y + offsetY));
        		gridPoints[x + y * (this.columns + 1)] = p;
        	}
        }
        
        // Edge sides: 0 = top, 1 = bottom, 2 = left, 3 = right
        for (int x = 0; x < this.columns; x++) 
        {
        	// x runs outer and y inner, so the left neighbour from the previous column and the
        	// upper neighbour from the previous y step already exist when their edges are reused.
        	for (int y = 0; y < this.rows; y++) 
        	{
        		PuzzlePiece tile = new PuzzlePiece(this, x * tileWidth + tileWidth/2, y * tileHeight + tileHeight/2, 
        				GameView.updateManager, this.tileWidth, this.tileHeight);
        		if (x == 0) {
        			PieceEdge e = new PieceEdge();
        			e.setLine(gridPoints[x + y * (this.columns + 1)], gridPoints[x + (y + 1) * (this.columns + 1)]);
        			tile.setEdge(2, e);
        		} else {
        			// The left edge is the very PieceEdge built as the left neighbour's right
        			// edge, so both pieces trace identical curves.
        			PuzzlePiece nb = tiles[(x - 1) + y * this.columns];
        			PieceEdge e = nb.getEdge(3);
        			tile.setEdge(2, e);
        		}
        		PieceEdge e = new PieceEdge();
        		if (x == this.columns - 1) {
        			e.setLine(gridPoints[x + 1 + y * (this.columns + 1)], gridPoints[x + 1 + (y + 1) * (this.columns + 1)]);
        		} else {
        			// heightDirection alternates with the parity of x + y, so the knob side
        			// changes from piece to piece.
        			e.setCurve(false, gridPoints[x + 1 + y * (this.columns + 1)], gridPoints[x + 1 + (y + 1) * (this.columns + 1)],
        				(int)tileWidth, (int)tileHeight, ((x + y) % 2 == 0 ? - 1 : 1));
        		}
        		tile.setEdge(3, e);
        		if (y == 0) {
        			e= new PieceEdge();
        			e.setLine(gridPoints[x + y * (this.columns + 1)], gridPoints[(x + 1) + y * (this.columns + 1)]);
        			tile.setEdge(0, e);
        		} else {
        			PuzzlePiece nb = tiles[(y - 1) * this.columns + x];
        			e = nb.getEdge(1);
        			tile.setEdge(0, e);
        		}
        		e = new PieceEdge();
        		if (y == this.rows - 1) {
        			e.setLine(gridPoints[x + (y + 1) * (this.columns + 1)], gridPoints[x + 1 + (y + 1) * (this.columns + 1)]);
        		} else {
        			e.setCurve(true, gridPoints[x + (y + 1) * (this.columns + 1)], gridPoints[x + 1 + (y + 1) * (this.columns + 1)],
            			(int)tileWidth, (int)tileHeight, ((x + y) % 2 == 0 ? 1: -1));
        		}
        		tile.setEdge(1, e);
                tiles[this.columns * y + x] = tile;
                gridTiles[this.columns * y + x] = tile;
                groups[this.columns * y + x] = new PieceGroup(tile);
        	}
        }
    	// Neighbours are linked in a second pass because the right and lower pieces do not exist
    	// yet while the first loop runs; side indices match the edge sides above.
    	for (int x = 0; x < this.columns; x++) 
        {
        	for (int y = 0; y < this.rows; y++) 
        	{
        		if (x > 0) {
                    gridTiles[this.columns * y + x].setNeighbor(gridTiles[(x - 1) + this.columns * y], 2);
                }
                if (x < this.columns - 1) {
                    gridTiles[this.columns * y + x].setNeighbor(gridTiles[(x + 1) + this.columns * y], 3);
                }
                if (y > 0) {
                    gridTiles[this.columns * y + x].setNeighbor(gridTiles[x + this.columns * (y - 1)], 0);
                }
                if (y < this.rows - 1) {
                    gridTiles[this.columns * y + x].setNeighbor(gridTiles[x + this.columns * (y + 1)], 1);
                }
        	}
        }
    	// If picture and bounds differ in orientation, the bounds are swapped so the scatter area
    	// has the picture's orientation.
    	if ((pictureWidth < pictureHeight && boundsWidth > boundsHeight) ||
    		(pictureWidth > pictureHeight && boundsWidth < boundsHeight)) 
    	{
    		int helper = boundsWidth;
    		boundsWidth = boundsHeight;
    		boundsHeight = helper;
    	}
        scatter(boundsWidth, boundsHeight, rotate);
    }
    
    public void addListener(GameListener game) {
    	if (!listeners.contains(game)) {
    		listeners.add(game);
    	} 
    }
    
    public void removeListener(GameListener game) {
    	listeners.remove(game);
    }
    
    // Snaps the piece's rotation to a multiple of 90 degrees in [0, 360)
    public synchronized void snapRotation(PuzzlePiece t) {
    	// Truncates to the lower multiple of 90 within one turn: 135 gives 135 - 45 = 90, and -100
    	// gives -100 - (-10) = -90, then +360 = 270.
    	float angle = t.rotation.getValue() % 360.0f - t.rotation.getValue() % 90.0f;
    	while (angle < 0.0f) {
    		angle += 360.0f;
    	}
    	t.rotation.reset(angle);
    	// The whole group is then rotated about this piece so its members follow it.
    	t.getGroup().rotateAroundPiece(angle, t);
    }
    
    private void scatter(int targetWidth, int targetHeight, boolean rotate) {
    	Random r = new Random();
        // Applies the same random swaps to tiles and groups so each single-piece group stays at
        // its piece's index.
        for (int i = 0; i < tiles.length; i++) {
            int t = r.nextInt(tiles.length);
            int u = r.nextInt(tiles.length);
            if (t != u) {
                PuzzlePiece p = tiles[t];
                tiles[t] = tiles[u];
                tiles[u] = p;
                PieceGroup g = groups[t];
                groups[t] = groups[u];
                groups[u] = g;
            }
        }
        int areaWidth = Math.max(pictureWidth + pictureWidth / 8, targetWidth);
        int areaHeight = Math.max(pictureHeight + pictureHeight / 8, targetHeight);
        // Integer division makes f a whole number, 1 unless the padded picture is at least twice
        // the target, so piece centres land from -target/2 up to f*target - target/2.
        float f = Math.min(areaWidth / targetWidth, areaHeight / targetHeight);
        // isIdle reports false while the pieces are being placed.
        dragging = true;
        for (PuzzlePiece t: tiles) {
            t.placeAt(
            		r.nextInt((int) (f * targetWidth)) - targetWidth / 2, 
            		r.nextInt((int) (f * targetHeight)) - targetHeight / 2);
            if (rotate) {
                t.rotation.animateTo(90 * r.nextInt(4), 200);
            }
        }
        dragging = false;
        updateBounds();
    }
    
    private void insertTileAt(PuzzlePiece t, int pos) {
    	// Does nothing if t already sits at or in front of pos. Otherwise t goes to pos and the
    	// entries after it shift back one slot until t's old slot is overwritten: [A,B,C,D] with C
    	// at 0 gives [C,A,B,D].
    	for (int i = 0; i <= pos; i++) {
    		if (tiles[i] == t) {
    			return;
    		}
    	}
    	PuzzlePiece p  = tiles[pos];
    	tiles[pos] = t;
    	pos++;
    	while (pos < tiles.length) {
    		PuzzlePiece q = tiles[pos];
    		tiles[pos] = p;
    		if (q == t) {
    			return;
    		}
    		p = q;
    		pos++;
    	}
    }
    
    private void bringToFront(PuzzlePiece t) {
    	if (tiles[0] == t) {
    		return;
    	}
    	tiles[0].onUpdate();
    	PieceGroup toFront = t.getGroup();
    	int q = 0;
    	// Pieces of the grabbed group fill the front slots in turn, ones already further forward
    	// stay where they are, and then the grabbed piece itself is moved to slot 0.
    	for (int i = 0; i < toFront.pieces.length; i++, q++) {
    		insertTileAt(toFront.pieces[i], q);
    	}
    	insertTileAt(t, 0);
    	// The group array gets the same move-to-front shift, ending where the group's old slot is
    	// overwritten.
    	if (groups[0] != toFront) {
	    	PieceGroup p = groups[0];
	    	groups[0] = toFront;
	    	for (int i = 1; i < groups.length; i++) {
	    		PieceGroup g = groups[i];
	    		groups[i] = p;
	    		if (g == toFront) {
	    			break;
	    		}
	    		p = g;
	    	}
    	}
    	toFront.moveToFront(t);
    	t.addToUpdates();
	}
    
    /**
     * Pieces are written in grid order, not z-order, so readState can read them back against a
     * freshly built grid of the same size.
     */
    public synchronized void writeState(StoredGameFile data) {
    	data.writeInt(columns);
    	data.writeInt(rows);
    	data.writeBoolean(false);
        for (int i = 0; i < gridTiles.length; i++) {
            gridTiles[i].writeState( data);
        }
        data.writeFloat(offsetAnimatorX.getValue());
        data.writeFloat(offsetAnimatorY.getValue());
    }
    
    public int getTileCount() {
    	return tiles.length;
    }
    
    public synchronized void draw(GL10 gl, Rect visibleArea, float zoomScale) {
    	try {
    		drawGroups(gl);
    		drawOffscreenMarkers(gl, visibleArea, zoomScale);
    	} catch (Throwable t) {
    		// rendering errors are ignored
		}
    }
    
    private synchronized void drawGroups(GL10 gl) {
        // Drawn from the back, so groups[0], the front group, is painted last and on top.
        for (int i = groups.length - 1; i >= 0; i--) {
            if (groups[i] != null) {
            	if (groups[i].pieces == null) {
            		groups[i] = null;
            		continue;
            	}
                groups[i].drawGroup(gl, 2, pictureDrawable);
            }
        }
    }
    
    private synchronized void drawOffscreenMarkers(GL10 gl, Rect visibleArea, float zoomScale) {
        for (int i = tiles.length - 1; i >= 0; i--) 
        {
            PuzzlePiece t = tiles[i];
            
        	// A marker is drawn only for a piece whose whole radius lies outside the visible area.
        	if (t.getTranslationX() + tileRadius < visibleArea.left ||
        		t.getTranslationX() - tileRadius > visibleArea.right ||
        		t.getTranslationY() + tileRadius < visibleArea.top ||
        		t.getTranslationY() - tileRadius > visibleArea.bottom)
        	{
        		int x, y;
        		float tx = t.getTranslationX();
        		float ty = t.getTranslationY();
        		// Marker size is 12 / zoomScale world units, e.g. 6 at zoom 2, and its position is
        		// clamped so the marker stays inside the visible rectangle.
        		float sizeAdjust = 12.0f / zoomScale;
        		x = (int) Math.min(Math.max(tx, visibleArea.left), 
        			visibleArea.right - sizeAdjust);
        		y = (int) Math.min(Math.max(ty, visibleArea.top), 
        			visibleArea.bottom - sizeAdjust);
				// The marker texture is rebuilt when the GL context changes; the mesh is made only
				// then but repositioned on every draw.
				if (outlineTexture == null || !outlineTexture.isSameContext(gl)) {
					outlineTexture = new GlTexture(gl, outsideDrawable, 1.0f, 1.0f, true, true);
					outlineMesh = new QuadMesh(0f, 0f, sizeAdjust, sizeAdjust, 
							0.0f, 0.0f, 1.0f, 1.0f);
				}
				outlineMesh.setBoundsAndUv(x, y, x + sizeAdjust, y + sizeAdjust, 0f, 0f, 1f, 1f);
				outlineTexture.bind(gl);
				outlineMesh.draw(gl);
				outlineTexture.unbind(gl);
    		}
        }
    }
    

    
    GlTexture outlineTexture;
	QuadMesh outlineMesh;

    
    public synchronized boolean hasTileOutside(Rect visibleArea, float zoomScale) {
        for (int i = tiles.length - 1; i >= 0; i--) 
        {
            PuzzlePiece t = tiles[i];
            
        	// Unlike the marker test, this is true as soon as any part of a piece's radius crosses
        	// an edge.
        	if (t.getTranslationX() - tileRadius < visibleArea.left ||
        		t.getTranslationX() + tileRadius > visibleArea.right ||
        		t.getTranslationY() - tileRadius < visibleArea.top ||
        		t.getTranslationY() + tileRadius > visibleArea.bottom)
        		return true;
        }
        return false;
    }
    
    
    public synchronized boolean readState(StoredGameFile data, int levelID, int mode) {
    	columns = data.readInt();
        rows = data.readInt();
    	// Version 3 and later files carry the flag that writeState writes; offsets are read only
    	// from version 4 on, otherwise they stay at the 0 that setupGrid resets them to.
    	if (data.getFormatVersion() >= 3) {
    		data.readBoolean();
    	}
        // Rebuilds the grid with fixed 300x300 bounds and no rotation before the stored piece
        // state is read into it.
        setupGrid(data.getStoredContext(),  levelID, columns, rows, 300, 300, false);

        for (int i = 0; i < gridTiles.length; i++) {
            gridTiles[i].readState(data);
        }
        resetTiles();
    	if (data.getFormatVersion() >= 4) {
	    	offsetAnimatorX.reset(data.readFloat());
	    	offsetAnimatorY.reset(data.readFloat());
    	}
        return true;
    }
    
    public synchronized boolean startDrag(float x, float y) {
    	PuzzlePiece t = tileAt( x, y);
        if (t != null) {
        	bringToFront(t);
        	dragging = true;
        	dragStartX = (int) x;
        	dragStartY = (int) y;
        	// Start positions are truncated to ints, and dragTo adds the finger's travel to them:
        	// start (100,100) on a piece at (50,60) with the finger now at (130,90) gives target
        	// (80,50).
        	tileStartX = (int) t.getTranslationX();
        	tileStartY = (int) t.getTranslationY();
        	return true;
        } 
    	return false;
    }
    
    public synchronized PuzzlePiece getTopTile() {
    	return tiles[0];
    }

    public synchronized boolean dragTo(float targetX, float targetY) {
    	if (dragging) {
        	// Moves the front piece's whole group so that piece lands at the target, keeping its
        	// current rotation.
        	tiles[0].getGroup().rotateAround(tileStartX + (targetX - dragStartX), tileStartY + (targetY - dragStartY), 
        			tiles[0].rotation.getValue(), tiles[0]);
        	return true;
        }
    	return false;
    }
    
    public synchronized boolean endDrag() {
    	if (dragging) {
            dragging = false;
            PuzzlePiece old = tiles[0];
            PieceGroup g = tiles[0].getGroup();
            int id =0;
            boolean connected = false;
            while (id < g.pieces.length) {
            	// The non-short-circuit | makes every piece get its tryConnect call even after one
            	// has connected.
            	connected = connected | g.pieces[id++].tryConnect();
	            if (connected && old == tiles[0]) {
	                // The first connection records the piece it snapped onto, and the merged group
	                // is later aligned around that piece.
	                old = g.pieces[id - 1].neighbors[g.pieces[id - 1].snapIndex];
	            }
	            // A connection can merge groups, so scanning restarts from 0 over the front
	            // piece's new group.
	            if (g != tiles[0].getGroup()) {
	            	id = 0;
	            	g = tiles[0].getGroup();
	            }
            }
            if (connected) {
            	bringToFront(tiles[0]);
            	tiles[0].getGroup().alignAround(old);
                // After a snap, listeners hear either onPuzzleSolved or onSaveState.
                if (updateSolved()) {
                    notifySolved();
                } else {
                    notifyUnsolved();
                }
            }
            updateBounds();
            return true;
    	}
    	return false;
    }
    
    public synchronized void updateBounds() {
    	// Bounds of the piece centres padded by tileRadius; at least one piece must exist.
    	bounds.left = bounds.right = (int) tiles[0].getTranslationX();
    	bounds.top = bounds.bottom = (int) tiles[0].getTranslationY();
    	for (int i = 1; i < tiles.length; i++) {
    		bounds.left = Math.min(bounds.left, (int) tiles[i].getTranslationX());
    		bounds.right =  Math.max(bounds.right, (int) tiles[i].getTranslationX());
    		bounds.top = Math.min(bounds.top, (int) tiles[i].getTranslationY());
    		bounds.bottom =  Math.max(bounds.bottom, (int) tiles[i].getTranslationY());
    	}
    	bounds.left -= tileRadius;
    	bounds.right += tileRadius;
    	bounds.top -= tileRadius;
    	bounds.bottom += tileRadius;
    }
    
    public Rect getBounds() {
    	return bounds;
    }
    
    public boolean isIdle() {
		return !dragging;
    }
    
    
    public synchronized boolean updateSolved() {
    	int pieceCount = 0;
        // Counts live groups and clears emptied ones; the puzzle counts as solved with at most one
        // group, including none.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != null) {
            	if (groups[i].pieces == null) {
            		groups[i] = null;
            		continue;
            	}
	            pieceCount++;
	            if (pieceCount > 1) {
	            	solved = false;
	                return false;
	            }
            }
        }
        solved = true;
        return true;
    }
    
    public synchronized boolean isSolved() {
		return solved;
    }
    
    void notifySolved() {
    	for (GameListener l : (List<GameListener>)listeners) { 
    		l.onPuzzleSolved();
    	}
    }
    
    void notifyUnsolved() {
    	for (GameListener l : (List<GameListener>)listeners) { 
    		l.onSaveState();
    	}
    }
    
    public synchronized void resetTiles() {
    	for (int i = 0; i < gridTiles.length; i++) {
    		gridTiles[i].tryConnect();
    	}
    	updateSolved();
    	scrambled = false;
    }
    
    public void resetRotations() {
    	for (int i = 0; i < gridTiles.length; i++) {
    		gridTiles[i].rotation.reset(0);
    	}
    }
    
    public synchronized void releaseGroups() {
    	if (groups != null) {
	    	for (int i = 0; i < groups.length; i++) {
	    		if (groups[i] != null) {
	    			groups[i].releasePieces();
	    		}
	    	}
    	}
    	System.gc();
    }
    
    public synchronized void scrambleSome() {
		// Picks tiles.length / 4 random pieces, repeats possible, and returns each to its home
		// position unrotated: 48 pieces give 12 picks.
		for (int i = 0; i < tiles.length / 4; i++) {
			int p = new Random().nextInt(tiles.length);
            gridTiles[p].rotation.reset(0);
            gridTiles[p].setTranslation(gridTiles[p].posX, gridTiles[p].posY);
		}
        scrambled = true;
	}
    
    public synchronized void placeAllHome() {
		for (int i = 0; i < tiles.length; i++) {
            gridTiles[i].rotation.reset(0);
            gridTiles[i].setTranslation(gridTiles[i].posX, gridTiles[i].posY);
		}
        scrambled = true;
	}
    
    /**
     * Starts from the extreme integer values, so with no tiles the returned rect stays inverted.
     */
    public synchronized Rect computeTileBounds() {
		Rect r = new Rect();
		r.right = Integer.MIN_VALUE;
		r.left = Integer.MAX_VALUE;
		r.top = Integer.MAX_VALUE;
		r.bottom = Integer.MIN_VALUE;
		// Unlike updateBounds, this covers piece centres only, with no tileRadius padding.
		for (int i = 0; i < tiles.length; i++) {
			r.right = Math.max((int)tiles[i].getTranslationX(), r.right);
			r.left = Math.min((int)tiles[i].getTranslationX(), r.left);
			r.bottom = Math.max((int)tiles[i].getTranslationY(), r.bottom);
			r.top = Math.min((int)tiles[i].getTranslationY(), r.top);
		}
		return r;
	}
    
    public TileTexture getMoveSprite() {
		return moveSprite;
	}
    
    boolean hasTiles() {
    	return tiles != null && tiles.length > 0;
    }
    
}

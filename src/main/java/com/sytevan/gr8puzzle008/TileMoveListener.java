/*
 * Runs when the watched tween reports: moves the sprite to the new piece, queues the old texture
 * for deletion, detaches itself and tweens back to 1.
 */
package com.sytevan.gr8puzzle008;

class TileMoveListener implements Listener {
	
	final TileTexture owner;
	final PuzzlePiece tile;
	
	TileMoveListener(TileTexture owner, PuzzlePiece tile) {
		this.owner = owner;
		this.tile = tile;
	}

	@Override
	public void onUpdate(Tween from) {
		if (owner.tile != null) {
			owner.tile.setListener(null);
		}
		owner.tile = tile;
		owner.tile.setListener(owner);
		if (owner.texture != null) {
			owner.texture.enqueueDelete();
			owner.texture = null;
		} 
		from.setListener(null);
		from.animateTo(1.0f, 1000);
	}
	
}

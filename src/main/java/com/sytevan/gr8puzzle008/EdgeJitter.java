/*
 * Produces random integer offsets in [-amplitude, amplitude) for nudging edge control points; a
 * zero or negative amplitude yields zero.
 */
package com.sytevan.gr8puzzle008;

import java.util.Random;

class EdgeJitter {

    final PieceEdge edge;
    Random random;
    int amplitude;

    public EdgeJitter(PieceEdge e, int amplitude, Random r) {
        edge = e;
        this.amplitude = amplitude;
        this.random = r;
    }

    public int nextOffset() {
    	return  this.amplitude > 0 ? random.nextInt(2 * amplitude) - amplitude : 0;
    }
}

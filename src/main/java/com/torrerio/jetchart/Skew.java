package com.torrerio.jetchart;

// The 3D skew of a graph.
class Skew {

    // The number of depth steps.
    int getSteps() {
        // One step, so the 3D depth equals the vertical or horizontal depth.
        return 1;
    }
}

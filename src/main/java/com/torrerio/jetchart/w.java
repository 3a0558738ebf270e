package com.torrerio.jetchart;

// The 3D skew of a graph.
class w {

    // The number of depth steps.
    int y() {
        return 1;
    }
}

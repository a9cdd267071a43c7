// Stand-in for the Palette drawing board (com.beyondsw.palette): what a finger stroke does.
package com.beyondsw.palette;

public enum Mode {
    DRAW,
    ERASER
}

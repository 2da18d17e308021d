package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;

/**
 * One square of the StarBattle field: row i from the top, column j. It is clear until marked as
 * blocked by a star, and stays clickable while clear.
 */
public class Cell extends SimpleActor {
    public int i, j;
    public int zone;
    /**
     * The star placed on this cell, or null when it is empty.
     */
    public Star star;

    public Cell(int i, int j) {
        super(82, 82, new Color(0f, 0f, 0f, 0f));
        this.i = i;
        this.j = j;
    }

    public void mark(boolean blocked) {
        getColor().a = blocked ? 0.35f : 0f;
    }
}

/*
 * Runs a sliding puzzle of nine numbered tiles in a 3×3 grid. Each of four rotation buttons turns
 * the 2×2 block of tiles around one inner corner. Cells are fixed probe squares, and tile
 * positions are the only record of the puzzle's state: getTileBy finds which tile a probe
 * overlaps. init scrambles the tiles with instant rotations, and rotate animates the player's
 * turns, locks out input while the move runs and afterwards checks whether tile n sits in cell n
 * in row-major order. When it is solved it tells the Desk5 stage, and rotating stays true so no
 * further turns are taken.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk5;

import java.util.Random;

public class RotationPanel extends Group
{
    /**
     * Indexed by starting cell, row 0 at the top. Because tiles are later moved, these indexes no
     * longer show where a tile is.
     */
    private RotationTile[][] tiles;
    /**
     * buttons[r][c] rotates the block with top-left cell (r, c), so r and c each range over 0..1.
     */
    private RotationButton[][] buttons;

    private Polygon[][] places;

    /**
     * True while a player rotation is animating, and true for good once the puzzle is solved.
     */
    private boolean rotating;

    private static final int INIT_STEPS = 45;

    public RotationPanel()
    {
        tiles = new RotationTile[3][3];
        buttons = new RotationButton[2][2];

        places = new Polygon[3][3];

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_5.txt");

        Actor background = new SimpleActor(atlas.findRegion("panel_back"));
        setSize(background.getWidth(), background.getHeight());

        Actor wire = new SimpleActor(atlas.findRegion("wire"));
        wire.setPosition(getWidth() - 66f, getHeight() / 2f - 1f);

        TextureRegion region = new TextureRegion(atlas.findRegion("wire"));
        region.flip(false, true);

        Actor wireDown = new SimpleActor(region);
        wireDown.setPosition(wire.getX(), getHeight() / 2f - wireDown.getHeight() + 1f);

        addActor(background);
        addActor(wire);
        addActor(wireDown);

        // Rows are laid out from the top down, since y grows upward. Row j of cells lies one tile
        // height plus an 8 px gap below row j - 1.
        float y = getHeight() - 187f;
        float startX = 65f;
        int i = 1;
        RotationTile tile = null;

        for (int j = 0; j < tiles.length; j ++)
        {
            float x = startX;

            for (int k = 0; k < tiles[j].length; k ++)
            {
                // Numbers run 1..9 in row-major order, so the solved layout has tile n in cell
                // (n-1)/3, (n-1)%3.
                tile = new RotationTile(i);
                tile.setPosition(x, y);

                // small probe square at the center of the cell, used to find which tile occupies it
                Polygon polygon = new Polygon(new float[] {0f, 0f, 20f, 0f, 20f, 20f, 0f, 20f});
                polygon.setPosition(x + tile.getWidth() / 2f - 10f, y + tile.getHeight() / 2f - 10f);

                tiles[j][k] = tile;
                addActor(tile);

                places[j][k] = polygon;

                i ++;

                x += tile.getWidth() + 8f;
            }

            y -= tile.getHeight() + 8f;
        }

        for (int j = 0; j < buttons.length; j ++)
        {
            for (int k = 0; k < buttons[j].length; k ++)
            {
                final int buttonRow = j;
                final int buttonCol = k;

                RotationButton button = new RotationButton()
                {
                    @Override
                    public void counterClockwise()
                    {
                        super.counterClockwise();

                        RotationPanel.this.rotate(false, buttonRow, buttonCol);
                    }

                    @Override
                    public void clockwise()
                    {
                        super.clockwise();

                        RotationPanel.this.rotate(true, buttonRow, buttonCol);
                    }
                };
                // Centres the button on the 8 px gap corner shared by cells (j,k), (j,k+1),
                // (j+1,k) and (j+1,k+1): x is the left edge of column k+1 minus 4, and y is the
                // bottom of row j minus 4.
                button.setPosition(
                        tiles[j][k + 1].getX() - 4f - button.getWidth() / 2f,
                        tiles[j][k].getY() - 4f - button.getHeight() / 2f
                );

                buttons[j][k] = button;

                addActor(button);
            }
        }
    }

    public void init()
    {
        Random rnd = new Random(System.currentTimeMillis());

        for (int i = 0; i < INIT_STEPS; i ++)
        {
            // Chooses each direction with an even chance, and 45 random turns scramble the grid
            // with no animation or sound.
            boolean cw = rnd.nextInt(100) >= 50;
            int buttonRow = rnd.nextInt(buttons.length);
            int buttonCol = rnd.nextInt(buttons.length);

            forceRotate(cw, buttonRow, buttonCol);
        }
    }

    /**
     * Turns a block at once by moving each tile one cell step, so it can be called many times in a
     * row. The clockwise case sends top-left to the right, top-right down, bottom-right to the
     * left and bottom-left up.
     */
    private void forceRotate(boolean cw, int row, int col)
    {
        RotationTile topLeft = getTileBy(places[row][col]);
        RotationTile topRight = getTileBy(places[row][col + 1]);
        RotationTile bottomLeft = getTileBy(places[row + 1][col]);
        RotationTile bottomRight = getTileBy(places[row + 1][col + 1]);

        float dx = topLeft.getWidth() + 8f;
        float dy = topLeft.getHeight() + 8f;

        if (cw)
        {
            topLeft.moveBy(dx, 0f);
            topRight.moveBy(0f, -dy);
            bottomLeft.moveBy(0f, dy);
            bottomRight.moveBy(-dx, 0f);
        }
        else
        {
            topLeft.moveBy(0f, -dy);
            topRight.moveBy(-dx, 0f);
            bottomLeft.moveBy(dx, 0f);
            bottomRight.moveBy(0f, dy);
        }

        // Number that belongs in the block's top-left cell; the other cells expect +1, +3 and +4.
        // For example, row 1, col 0 gives 4, so the block expects 4, 5, 7 and 8.
        int qNum = row * 3 + col + 1;

        // tiles have moved, so look up which tile now sits in each cell
        topLeft = getTileBy(places[row][col]);
        topRight = getTileBy(places[row][col + 1]);
        bottomLeft = getTileBy(places[row + 1][col]);
        bottomRight = getTileBy(places[row + 1][col + 1]);

        // Only the four moved tiles are recoloured, silently; tiles outside the block keep the
        // state they had.
        topLeft.setState(topLeft.getNum() == qNum, true);
        topRight.setState(topRight.getNum() == qNum + 1, true);
        bottomLeft.setState(bottomLeft.getNum() == qNum + 3, true);
        bottomRight.setState(bottomRight.getNum() == qNum + 4, true);
    }

    private void rotate(boolean cw, int row, int col)
    {
        // Clicks that arrive during an animation are dropped, so tiles cannot be moved twice
        // before the probes are read again.
        if (rotating) return;
        rotating = true;

        GdxGame.getSnd().playSound("spin_swap");

        RotationTile topLeft = getTileBy(places[row][col]);
        RotationTile topRight = getTileBy(places[row][col + 1]);
        RotationTile bottomLeft = getTileBy(places[row + 1][col]);
        RotationTile bottomRight = getTileBy(places[row + 1][col + 1]);

        // Every moving tile is marked incorrect first; isSolved then lights those that end up in
        // their home cells, with sound.
        topLeft.setState(false, true);
        topRight.setState(false, true);
        bottomLeft.setState(false, true);
        bottomRight.setState(false, true);

        float dx = topLeft.getWidth() + 8f;
        float dy = topLeft.getHeight() + 8f;

        if (cw)
        {
            topLeft.addAction(Actions.moveBy(dx, 0f, 0.4f, Interpolation.swingOut));
            topRight.addAction(Actions.moveBy(0f, -dy, 0.4f, Interpolation.swingOut));
            bottomLeft.addAction(Actions.moveBy(0f, dy, 0.4f, Interpolation.swingOut));
            bottomRight.addAction(Actions.moveBy(-dx, 0f, 0.4f, Interpolation.swingOut));
        }
        else
        {
            topLeft.addAction(Actions.moveBy(0f, -dy, 0.4f, Interpolation.swingOut));
            topRight.addAction(Actions.moveBy(-dx, 0f, 0.4f, Interpolation.swingOut));
            bottomLeft.addAction(Actions.moveBy(dx, 0f, 0.4f, Interpolation.swingOut));
            bottomRight.addAction(Actions.moveBy(0f, dy, 0.4f, Interpolation.swingOut));
        }

        // Waits the same 0.4 s as the tile moves before reading the probes, so tiles are at their
        // final cells when checked.
        addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The stage must be a Desk5, since the cast fails otherwise. On success
                        // rotating is deliberately left true, so input stays blocked.
                        if (isSolved())
                        {
                            ((Desk5)getStage()).panelSolved();
                        }
                        else
                        {
                            rotating = false;
                        }
                    }
                })
        ));
    }

    /**
     * Visits the cells in row-major order, expecting tile 1..9. It lights every tile that is in
     * place even after a mismatch has been found, so it has a side effect and is not a pure test.
     */
    private boolean isSolved()
    {
        int num = 1;
        boolean result = true;

        for (int i = 0; i < places.length; i ++)
        {
            for (int k = 0; k < places[i].length; k ++)
            {
                RotationTile tile = getTileBy(places[i][k]);

                if (tile.getNum() == num)
                {
                    tile.setState(true, false);
                }
                else
                {
                    result = false;
                }

                num ++;
            }
        }

        return result;
    }

    /**
     * Returns the first tile whose current hitbox overlaps the 20 px probe, or null if none does.
     * The 8 px gaps keep a probe at a cell centre from touching a neighbour's tile.
     */
    private RotationTile getTileBy(Polygon polygon)
    {
        for (int i = 0; i < tiles.length; i ++)
            for (int k = 0; k < tiles[i].length; k ++)
                if (Intersector.overlapConvexPolygons(polygon, tiles[i][k].getHitbox()))
                    return tiles[i][k];

        return null;
    }
}

/*
 * Runs a 6x6 star-placement puzzle. The player clicks cells to place stars from a pool of six and
 * clicks again to take them back. Each placement is checked against the same row, the same column,
 * the four touching diagonal cells and the cell's colour zone. Clashing stars are turned
 * non-green, and the cells the star covers are marked. The host `Desk1` stage holds the
 * remaining-star counter, and the puzzle reports success to it. `powerOn` plays the show animation
 * and only then enables clicks. `nextLevel` clears the board and swaps in the second zone layout.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk1;

import java.util.ArrayList;
import java.util.List;

public class StarBattle extends Group
{
    /**
     * One backdrop per level, indexed by `level`, so exactly two levels are supported; they start
     * collapsed to 1% scale and hidden until `powerOn` animates them in.
     */
    private Actor[] levelBacks;
    private Actor fieldBack;
    /**
     * Indexed `[i][j]` with `i` the row (0 at the top of the screen) and `j` the column; every
     * `onStarSpawn`/`markZone` scan assumes this square 6x6 shape.
     */
    private Cell[][] field;
    /**
     * Pool of unplaced stars; a placed star lives in its cell's `star` field instead, so each star
     * is in exactly one of the two places at a time.
     */
    private List<Star> stars;
    
    private int level;
    /**
     * Six lists, one per zone id, each holding the cells whose `zone` equals that index; rebuilt
     * by `zonesInit` for every level.
     */
    private List<Cell>[] zones;
    /**
     * Click gate: false until the `powerOn` animation finishes and set back to false once the
     * puzzle is solved, so clicks during transitions are ignored.
     */
    private boolean power;
    
    public StarBattle()
    {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_1.txt");
        
        levelBacks = new Actor[2];
        for(int i = 0; i < levelBacks.length; i++)
        {
            Actor img = new SimpleActor(atlas.findRegion("level", i));
            img.setVisible(false);
            img.setScale(0.01f);
            img.setOrigin(Align.center);
            img.setTouchable(Touchable.disabled);
            levelBacks[i] = img;
        }
        
        // The whole puzzle takes the size of the first level backdrop; the field backdrop below is
        // inset 3 pixels on each side of it.
        setSize(levelBacks[0].getWidth(), levelBacks[0].getHeight());
        // Plain coloured rectangle added first so it draws behind the cells.
        fieldBack = new SimpleActor((int)getWidth() - 6, (int)getHeight() - 6, new Color(42 / 255f, 73 / 255f, 39 / 255f, 1f));
        fieldBack.setPosition(3, 4);
        fieldBack.setVisible(false);
        fieldBack.setScale(0.01f);
        fieldBack.setOrigin(Align.center);
        addActor(fieldBack);
        
        field = new Cell[6][6];
        
        // Rows are laid out top-down: row 0 sits 91 px below the top edge and each later row is 82
        // px lower, with columns starting at x = 8; for example, cell (1,2) lands at x = 8 + 2*82
        // = 172, y = height - 173.
        float y = getHeight() - 91;
        float x;
        for(int i = 0; i < field.length; i++)
        {
            x = 8;
            for(int j = 0; j < field[i].length; j++)
            {
                Cell cell = new Cell(i, j);
                field[i][j] = cell;
                cell.setSize(82, 82);
                cell.setPosition(x, y);
                // The listener captures this iteration's `cell`, so each click reports the exact
                // cell it was attached to.
                cell.addListener(new ClickListener()
                {
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        cellOnClick(cell);
                    }
                });
                addActor(cell);
                x += 82;
            }
            y -=82;
        }
        
        // Backdrops are added after the cells so they draw over them, yet stay untouchable so
        // clicks still reach the cells underneath.
        for(int i = 0; i < levelBacks.length; i++)
        {
            addActor(levelBacks[i]);
        }
        
        stars = new ArrayList<Star>();
        // Stars are added last so they draw above everything; they stay in the pool until `spawn`
        // places them.
        for(int i = 0; i < 6; i++)
        {
            Star s = new Star();
            stars.add(s);
            addActor(s);
        }
        // The zone lists must exist before `zonesInit` runs, because on level 0 it fills this
        // array and on later levels only clears it.
        zones = new ArrayList[6];
        zonesInit();
    }
    
    private void cellOnClick(Cell cell)
    {
        if(!power)
            return;
        
        Desk1 stage = (Desk1)getStage();
        
        // An empty cell takes a star from the pool; an occupied cell gives its star back. With an
        // empty pool, a click on an empty cell does nothing.
        if(cell.star == null)
        {
            if(stars.size() > 0)
            {
                Star s = stars.get(stars.size() - 1);
                stars.remove(s);
                // `cell.star` has to be set before `onStarSpawn`, which calls `cell.star.setGreen`
                // on it.
                cell.star = s;
                s.spawn(cell);
                if(onStarSpawn(cell))
                {
                    GdxGame.getSnd().playSound("gear_place");
                }
                else
                {
                    GdxGame.getSnd().playSound("gear_wrong");
                }
                // The stage counter falls on every placement, valid or not, and rises on every
                // removal, so it tracks stars still in hand.
                stage.updateStarCounter(-1);
                // Solved means every placed star is green and the stage reports no stars left;
                // clicks are then cut off before the stage moves on.
                if(isCorrectState() && stage.getStarCounter() == 0)
                {
                    power = false;
                    stage.nextSector();
                }
            }
        }
        else
        {
            stars.add(cell.star);
            cell.star.delete();
            cell.star = null;
            GdxGame.getSnd().playSound("gear_remove");
            // Only the removed star's cells are unmarked here; the rescan then re-marks them for
            // any other star that still covers them and re-evaluates every remaining star's
            // colour, turning green stars whose only clash was the removed one.
            onStarDelete(cell);
            stage.updateStarCounter(1);
        }
    }
    
    public void nextLevel()
    {
        // Runs once only, from level 0 to level 1; any later call returns at once because there is
        // no third backdrop.
        if(level > 0)
            return;
            
            fieldBack.setVisible(false);
            fieldBack.setScale(0.01f);
            
            levelBacks[level].setVisible(false);
            level++;
            // Every placed star goes back to the pool and every cell is unmarked before the new
            // zone layout is built, so no star or mark from level 0 carries over.
            for(int i = 0; i < field.length; i++)
            {
                for(int j = 0; j < field[i].length; j++)
                {
                    if(field[i][j].star != null)
                    {
                        stars.add(field[i][j].star);
                        field[i][j].star.forceDelete();
                        field[i][j].star = null;
                    }
                    field[i][j].mark(false);
                }
            }
        // Zones are rebuilt after `level` is incremented, so `zonesInit` picks the second layout.
        zonesInit();
        powerOn();
    }
    
    /**
     * Returns true when no placed star is red, including when the board is empty; the stage
     * counter check in `cellOnClick` supplies the "all stars placed" half of the win test.
     */
    private boolean isCorrectState()
    {
        for(int i = 0; i < field.length; i++)
        {
            for(int j = 0; j < field[i].length; j++)
            {
                if(field[i][j].star != null && !field[i][j].star.isGreen())
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Undoes a removal in two passes: first it clears every mark the removed star made, then it
     * replays `onStarSpawn` for each star still on the board.
     */
    private void onStarDelete(Cell cell)
    {
        //Unmark the neighbors
        markZone(cell, false);
        
        for(int i = 0; i < field.length; i++)
        {
            for(int j = 0; j < field[i].length; j++)
            {
                if(field[i][j].star != null)
                {
                    onStarSpawn(field[i][j]);
                }
            }
        }
    }
    
    /**
     * Checks the star just put on `cell` against every cell it covers and reddens each star found
     * there. It returns true, and leaves this star green, only if none were found. For example, a
     * star at (2,3) is checked against all of row 2 and column 3, the diagonals (1,2), (3,2),
     * (1,4) and (3,4), and the rest of its zone. The row and column loops start one step away from
     * the cell, so it never meets itself.
     */
    private boolean onStarSpawn(Cell cell)
    {
        boolean correct = true;
        
        //Mark the neighbors
        
        //Left wallside
        if(cell.j > 0)
        {
            //Mark neighbors top
            if(cell.i > 0 && field[cell.i - 1][cell.j - 1].star != null)
            {
                field[cell.i - 1][cell.j - 1].star.setGreen(false);
                correct = false;
            }
            
            //Mark neighbors bot
            if(cell.i < field.length - 1 && field[cell.i + 1][cell.j - 1].star != null)
            {
                field[cell.i + 1][cell.j - 1].star.setGreen(false);
                correct = false;
            }
            
            //Other neighbors
            for(int j = cell.j - 1; j >= 0; j--)
            {
                if(field[cell.i][j].star != null)
                {
                    field[cell.i][j].star.setGreen(false);
                    correct = false;
                }
            }
        }
        
        //Right wallside
        if(cell.j < field.length - 1)
        {
            //Mark neighbors top
            if(cell.i > 0 && field[cell.i - 1][cell.j + 1].star != null)
            {
                field[cell.i - 1][cell.j + 1].star.setGreen(false);
                correct = false;
            }
            
            //Mark neighbors bot
            if(cell.i < field.length - 1 && field[cell.i + 1][cell.j + 1].star != null)
            {
                field[cell.i + 1][cell.j + 1].star.setGreen(false);
                correct = false;
            }
            
            //Other neighbors
            for(int j = cell.j + 1; j < field.length; j++)
            {
                if(field[cell.i][j].star != null)
                {
                    field[cell.i][j].star.setGreen(false);
                    correct = false;
                }
            }
        }
        
        //Wallside above
        if(cell.i > 0)
        {
            for(int i = cell.i - 1; i >= 0; i--)
            {
                if(field[i][cell.j].star != null)
                {
                    field[i][cell.j].star.setGreen(false);
                    correct = false;
                }
            }
        }
        
        //Wallside below
        if(cell.i < field.length - 1)
        {
            for(int i = cell.i + 1; i < field.length; i++)
            {
                if(field[i][cell.j].star != null)
                {
                    field[i][cell.j].star.setGreen(false);
                    correct = false;
                }
            }
        }
        
        
        //Same colored zone
        for(int i = 0; i < zones[cell.zone].size(); i++)
        {
            // Zone members are compared by row and column to skip the star's own cell, which is
            // always in its zone list.
            Cell c = zones[cell.zone].get(i);
            if((c.i != cell.i || c.j != cell.j) && c.star != null)
            {
                c.star.setGreen(false);
                correct = false;
            }
        }
        
        // Set last, after all clashing stars have been reddened; the check is symmetric, so the
        // earlier star in a clashing pair is reddened here and the new one becomes red through
        // `correct`.
        cell.star.setGreen(correct);
        
        // Cells are marked even when the placement clashes, so marks show coverage, not
        // correctness.
        markZone(cell, true);
        
        return correct;
    }
    
    /**
     * Walks the same cell set as `onStarSpawn`: row, column, the four touching diagonals, the zone
     * and the cell itself. It sets each cell's mark to `spawn`, with no count of how many stars
     * cover a cell, which is why removal has to re-mark from the surviving stars.
     */
    private void markZone(Cell cell, boolean spawn)
    {
        //Mark the neighbors
        cell.mark(spawn);
        //left wallside
        if(cell.j > 0)
        {
            //Mark neighbors top
            if(cell.i > 0)
                field[cell.i - 1][cell.j - 1].mark(spawn);
            //Mark neighbors bot
            if(cell.i < field.length - 1) 
                field[cell.i + 1][cell.j - 1].mark(spawn);
            //Others
            for(int j = cell.j - 1; j >= 0; j--)
                field[cell.i][j].mark(spawn);
        }
        //right wallside
        if(cell.j < field.length - 1)
        {
            //Mark neighbors top
            if(cell.i > 0)
                field[cell.i - 1][cell.j + 1].mark(spawn);
            //Mark neighbors bot
            if(cell.i < field.length - 1)
                field[cell.i + 1][cell.j + 1].mark(spawn);
            //others
            for(int j = cell.j + 1; j < field.length; j++)
            {
                field[cell.i][j].mark(spawn);
            }
        }
        
        //wallside above
        if(cell.i > 0)
        {
            for(int i = cell.i - 1; i >= 0; i--) 
                field[i][cell.j].mark(spawn);
        }
        
        //wallside below
        if(cell.i < field.length - 1)
        {
            for(int i = cell.i + 1; i < field.length; i++)
                field[i][cell.j].mark(spawn);
        }
        
        //Same colored zone
        for(int i = 0; i < zones[cell.zone].size(); i++)
        {
            zones[cell.zone].get(i).mark(spawn);
        }
    }
    
    /**
     * Assigns each cell a zone id from 0 to 5 for the current level, then buckets the cells into
     * `zones`. The ids must stay below `zones.length`, or the bucketing loop throws.
     */
    private void zonesInit()
    {
        // Level 0 creates the six lists; later levels reuse them and only clear them, so cells
        // from the previous layout do not remain.
        if(level == 0)
        {
            for(int i = 0; i < zones.length; i++)
            {
                zones[i] = new ArrayList<Cell>();
            }

            field[0][0].zone = 0;
            field[0][1].zone = 1;
            field[0][2].zone = 1;
            field[0][3].zone = 2;
            field[0][4].zone = 2;
            field[0][5].zone = 2;

            field[1][0].zone = 0;
            field[1][1].zone = 0;
            field[1][2].zone = 3;
            field[1][3].zone = 3;
            field[1][4].zone = 2;
            field[1][5].zone = 2;

            field[2][0].zone = 0;
            field[2][1].zone = 0;
            field[2][2].zone = 3;
            field[2][3].zone = 4;
            field[2][4].zone = 4;
            field[2][5].zone = 4;

            field[3][0].zone = 0;
            field[3][1].zone = 0;
            field[3][2].zone = 4;
            field[3][3].zone = 4;
            field[3][4].zone = 4;
            field[3][5].zone = 4;

            field[4][0].zone = 5;
            field[4][1].zone = 5;
            field[4][2].zone = 5;
            field[4][3].zone = 5;
            field[4][4].zone = 4;
            field[4][5].zone = 4;

            field[5][0].zone = 5;
            field[5][1].zone = 5;
            field[5][2].zone = 5;
            field[5][3].zone = 5;
            field[5][4].zone = 5;
            field[5][5].zone = 5;
        }
        else
        {
            for(int i = 0; i < zones.length; i++)
            {
                zones[i].clear();
            }
            
            field[0][0].zone = 0;
            field[0][1].zone = 0;
            field[0][2].zone = 0;
            field[0][3].zone = 0;
            field[0][4].zone = 0;
            field[0][5].zone = 0;

            field[1][0].zone = 0;
            field[1][1].zone = 0;
            field[1][2].zone = 1;
            field[1][3].zone = 2;
            field[1][4].zone = 0;
            field[1][5].zone = 3;

            field[2][0].zone = 4;
            field[2][1].zone = 4;
            field[2][2].zone = 1;
            field[2][3].zone = 2;
            field[2][4].zone = 2;
            field[2][5].zone = 3;

            field[3][0].zone = 4;
            field[3][1].zone = 4;
            field[3][2].zone = 5;
            field[3][3].zone = 5;
            field[3][4].zone = 2;
            field[3][5].zone = 3;

            field[4][0].zone = 4;
            field[4][1].zone = 5;
            field[4][2].zone = 5;
            field[4][3].zone = 3;
            field[4][4].zone = 3;
            field[4][5].zone = 3;

            field[5][0].zone = 4;
            field[5][1].zone = 4;
            field[5][2].zone = 4;
            field[5][3].zone = 3;
            field[5][4].zone = 3;
            field[5][5].zone = 3;
        }
        // Bucketing runs only after every cell has its new id, so each cell ends up in exactly one
        // list.
        for(int i = 0; i < field.length; i++)
        {
            for(int j = 0; j < field[i].length; j++)
            {
                zones[field[i][j].zone].add(field[i][j]);
            }
        }
    }
    
    /**
     * Plays the current level's show animation: the backdrop appears flat, then stretches to full
     * width in 0.2 s and springs to full height in 0.3 s.
     */
    public void powerOn()
    {
        GdxGame.getSnd().playSound("screen_change");
        // `power` is switched on by the final step of this sequence, so clicks only start working
        // after the backdrop is fully shown.
        levelBacks[level].addAction(Actions.sequence(Actions.visible(true), 
                                                   Actions.scaleTo(1, 0.01f, 0.2f),
                                                   Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                                                   Actions.run(new Runnable()
        {
            public void run()
            {
                power = true;
            }
        })));
        
        // The field backdrop runs the same two-step scale in parallel, with no completion
        // callback.
        fieldBack.addAction(Actions.sequence(Actions.visible(true),
                                             Actions.scaleTo(1, 0.01f, 0.2f),
                                             Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
    }
}

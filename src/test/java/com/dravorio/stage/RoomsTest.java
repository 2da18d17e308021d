/*
 * Covers moving between rooms: starting Play from a save, which gates open, the saved checkpoint,
 * the desk, items found in rooms, the portal and the head in Room12. Besides its own tests it
 * provides go, gate, at and answer, and EndingsTest imports go and gate. go jumps to any stage
 * without walking. gate, at and the find lambdas pick actors by kind, side, exact position or
 * scale. answer clicks a popup button with time to open and close it. Each test seeds Prefs first,
 * because solved rooms and found items decide what a click does.
 */
package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.Harness;
import com.dravorio.actor.Chest;
import com.dravorio.actor.Door;
import com.dravorio.actor.ExitButton;
import com.dravorio.actor.RoomGate;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.Tube;
import com.dravorio.actor.WoodDoor;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Prefs;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoomsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Harness h;

    @Before
    public void start() {
        h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
        h.run(2);
    }

    @After
    public void stop() {
        h.close();
    }

    /** Moves straight to a stage, keeping the room assets as a gate does between rooms. */
    static <T extends SimpleStage> T go(Harness h, Class<T> type) throws Exception {
        // Room assets are kept only when going from a room to another room; from the menu or to a
        // non-room stage the flag is false and the room is unloaded as usual.
        GdxGame.getSession().setSkipRoomUnload(h.stage() instanceof SimpleRoom && SimpleRoom.class.isAssignableFrom(type));
        // The target is built by reflection, so each stage class passed here needs a public
        // constructor taking a Viewport; the current viewport is handed on.
        h.stage().transitionTo(type.getConstructor(Viewport.class).newInstance(h.stage().getViewport()));
        return h.await(type);
    }

    /** The gate of that kind on the left or right half of the room. */
    static RoomGate gate(Harness h, Class<? extends RoomGate> kind, boolean right) {
        // kind.isInstance also matches subclasses, so RoomGate.class finds any gate. The split is
        // at x 640: an actor at exactly 640 counts as left.
        return (RoomGate) h.find(a -> kind.isInstance(a) && (a.getX() > 640) == right);
    }

    static Actor at(Harness h, float x, float y) {
        // The match is exact on both floats, so the coordinates must be the actor's own x and y,
        // such as 340 and 264 for the TV in Room1.
        return h.find(a -> a.getX() == x && a.getY() == y);
    }

    static void answer(Harness h, String button) {
        // The popup is given time to appear before its button is clicked, and time to close
        // afterwards.
        h.run(0.8f);
        h.clickText(button);
        h.run(0.5f);
    }

    /** J3 + J10: a new save gets up in Room0; tubes and doors lead on by kind; locked shakes; saved. */
    @Test
    public void playGetsUpInRoom0AndGatesLeadOnAndSaveTheCheckpoint() throws Exception {
        h.clickText("Play");
        h.await(Room0.class);
        // Getting up in a new save uses hero animation 1; arriving by tube uses 4 and by door uses
        // 2, as the next asserts show.
        assertEquals(1, GdxGame.getSession().getHeroAnim());
        assertTrue(h.sounds.contains("hero_get_up"));
        h.click(gate(h, Tube.class, true));
        h.await(Room1.class);
        assertEquals(4, GdxGame.getSession().getHeroAnim());
        h.click(gate(h, Door.class, true));
        h.await(Room2.class);
        assertEquals(2, GdxGame.getSession().getHeroAnim());
        RoomGate toRoom3 = gate(h, Door.class, true);
        // Room2 and Room3 are not solved yet, so the door only shakes: door_locked plays, the door
        // stays visible and the stage stays Room2.
        h.click(toRoom3);
        h.run(1);
        assertTrue(h.sounds.contains("door_locked"));
        assertTrue(toRoom3.door.isVisible() && h.stage() instanceof Room2);
        h.key(Input.Keys.ESCAPE);
        h.await(MainMenu.class);
        h.run(2);
        // Solving the destination is enough to open the door, and Play now resumes at the Room2
        // checkpoint.
        Prefs.setSolved("Room3");
        h.clickText("Play");
        h.await(Room2.class);
        h.click(gate(h, Door.class, true));
        h.await(Room3.class);
        h.run(1);
        h.click(h.find(a -> a instanceof ExitButton));
        h.await(MainMenu.class);
        // Leaving Room3 by the exit button must have saved Room3 as the checkpoint.
        assertEquals("Room3", Prefs.getCheckpoint());
    }

    @Test
    public void gateOpensWhenThisRoomOrTheDestinationIsSolved() throws Exception {
        Prefs.setSolved("Room5");
        go(h, Room4.class);
        // A visible door means a closed gate. With only Room5 solved, just the left door opens;
        // after Room4 itself is solved, all its gates open.
        assertFalse(gate(h, Door.class, false).door.isVisible());
        assertTrue(gate(h, Door.class, true).door.isVisible());
        assertTrue(gate(h, Tube.class, true).door.isVisible());
        Prefs.setSolved("Room4");
        go(h, Room4.class);
        assertFalse(gate(h, Door.class, true).door.isVisible());
        assertFalse(gate(h, Tube.class, true).door.isVisible());
    }

    @Test
    public void checkpointWithoutARoomFallsBackToRoom0() throws Exception {
        // Room18 names no stage here, so Play falls back to Room0.
        Prefs.setCheckpoint("Room18");
        h.clickText("Play");
        h.await(Room0.class);
        h.key(Input.Keys.ESCAPE);
        h.await(MainMenu.class);
        h.run(2);
        // The save file is changed directly, with flush so the next Play reads it. A checkpoint
        // value that names no room must also give Room0.
        Gdx.app.getPreferences("m-cube-2.sav").putString("CHECKPOINT", "00000000").flush();
        h.clickText("Play");
        h.await(Room0.class);
    }

    /** J12, the room side: the desk's title tells locked from solved; a click starts the desk. */
    @Test
    public void deskShowsItsTitleAndOpensThePuzzle() throws Exception {
        go(h, Room3.class);
        assertTrue(title("locked"));
        Prefs.setSolved("Room3");
        go(h, Room3.class);
        assertTrue(title("solved"));
        // The desk is clicked at stage point 640, 455, turned into screen coordinates because
        // touchDown and touchUp take screen positions.
        Vector2 p = h.stage().stageToScreenCoordinates(new Vector2(640, 455));
        h.stage().touchDown((int) p.x, (int) p.y, 0, 0);
        h.stage().touchUp((int) p.x, (int) p.y, 0, 0);
        // The desk stage keeps Room3 in backtrace.
        assertEquals("Room3", h.await(Desk1.class).backtrace);
    }

    private boolean title(String name) throws Exception {
        // currentFrame is private, so it is read by reflection.
        Field f = SimpleAnimatedActor.class.getDeclaredField("currentFrame");
        f.setAccessible(true);
        // The desk title is the SimpleAnimatedActor scaled to 0.95. Frames are compared by their
        // position in the atlas, not by identity, so any region cut from the same spot counts as
        // equal; index 4 selects the frame of the named animation.
        TextureRegion shown = (TextureRegion) f.get(h.find(a -> a instanceof SimpleAnimatedActor && a.getScaleX() == 0.95f));
        TextureRegion want = GdxGame.getManager().get("png/room.txt", TextureAtlas.class).findRegion(name, 4);
        return shown.getRegionX() == want.getRegionX() && shown.getRegionY() == want.getRegionY();
    }

    /** J11: the TV, the bear and (with the key) the idol in the chest are found. */
    @Test
    public void itemsAreFoundInTheirRooms() throws Exception {
        go(h, Room1.class);
        h.click(at(h, 340, 264));
        answer(h, "OK");
        go(h, Room10.class);
        h.click(at(h, 136, 382));
        answer(h, "OK");
        go(h, Room14.class);
        Chest chest = (Chest) h.find(a -> a instanceof Chest);
        h.click(chest);
        h.run(1);
        // Without item 6, the key, the chest plays door_locked and opens no question popup.
        assertTrue(h.sounds.contains("door_locked") && h.stage().popup == null);
        Prefs.setItemFound(6);
        h.click(chest);
        answer(h, "Yes");
        assertTrue(h.sounds.contains("chest_open"));
        // The idol is the chest's only child with a listener; taking it adds item 7, next to the
        // TV and the bear found before.
        h.click(h.find(a -> a.getParent() == chest && a.getListeners().size > 0));
        answer(h, "OK");
        assertTrue(Prefs.isItemFound(0) && Prefs.isItemFound(3) && Prefs.isItemFound(7));
    }

    /** J11: Room5's portal hints without the crystal, leads to Room7 with it; the sword; back. */
    @Test
    public void portalNeedsTheCrystalAndRoom7HoldsTheSword() throws Exception {
        go(h, Room5.class);
        h.click(at(h, 254, 260));
        // Without item 1 the portal stays in Room5 and shows the hint instead of asking.
        h.await(Room5.class);
        h.label("The portal needs something to power it.");
        Prefs.setItemFound(1);
        h.click(at(h, 254, 260));
        answer(h, "Yes");
        h.await(Room7.class);
        // Arriving through the portal saves Room7 as the checkpoint, like arriving through a gate.
        assertEquals("Room7", Prefs.getCheckpoint());
        h.click(at(h, 823, 291));
        answer(h, "OK");
        assertTrue(Prefs.isItemFound(2));
        h.click(at(h, 254, 260));
        h.await(Room5.class);
    }

    /** J11: the wood door leads to the head; the sword destroys it (CutScene0), then it leads on to Room13. */
    @Test
    public void headEndsTheGameUnlessTheSwordDestroysIt() throws Exception {
        Prefs.setSolved("Room11");
        go(h, Room11.class);
        h.click(gate(h, WoodDoor.class, true));
        h.await(Room12.class);
        // Without item 2, the sword, clicking the head leads straight to Ending2 with no question.
        h.click(at(h, 890, 230));
        h.await(Ending2.class);
        Prefs.setItemFound(2);
        go(h, Room12.class);
        h.click(at(h, 890, 230));
        // Holding the sword is not enough: answering No still ends in Ending2.
        answer(h, "No");
        h.await(Ending2.class);
        go(h, Room12.class);
        h.click(at(h, 890, 230));
        answer(h, "Yes");
        h.await(CutScene0.class);
        h.run(1.5f);
        h.clickText("Next");
        // sword_throw plays after the first Next of CutScene0; the second Next leads to Room13.
        assertTrue(h.playing("sword_throw"));
        h.run(1.5f);
        h.clickText("Next");
        h.await(Room13.class);
        h.click(gate(h, RoomGate.class, false));
        h.await(Room11.class);
        // With the head destroyed, Room11's wood door now leads to Room13 instead of Room12.
        h.click(gate(h, WoodDoor.class, true));
        h.await(Room13.class);
    }
}

/*
 * Checks ThingManager's slots. Adding fills a free slot and links the thing to the manager, and
 * updates age and move things. A dead thing stops being found at once and loses its manager link
 * on the next update, which also frees its slot for reuse. 64 things fit and a 65th is refused
 * until clear(). A pick reaches only an unpaused, pickable thing near the touch.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingManagerTest {

	private static Thing thing(String name) {
		Thing thing = new Thing();
		thing.name = name;
		return thing;
	}

	@Test
	public void thingsTakeFreeSlotsAgeMoveAndAreRemovedWhenDead() {
		ThingManager manager = new ThingManager();
		Thing a = thing("a"), b = thing("b"), c = thing("c");
		assertTrue(manager.add(a));
		assertTrue(manager.add(b));
		a.lifetime = 1;
		b.velocity = new Vector3(2, 0, 0);
		b.setPaused(true);
		// b is paused, so this 0.5 step leaves it where it started.
		manager.update(0.5f, true);
		assertEquals(0, b.position.x, 0);
		manager.update(0.6f);
		// Total time 0.5 plus 0.6 is 1.1, past a's lifetime of 1.
		assertTrue(a.isDead());
		// 1.2 is 2 units per second over the 0.6 step alone.
		assertEquals(1.2f, b.position.x, 1e-5f);
		assertNull(manager.findThing("a"));
		manager.update(0.1f);
		// The manager link is cleared only on the update after a died.
		assertNull(a.manager);
		manager.add(c);
		// c takes slot 0, the one a left.
		assertSame(c, manager.things[0]);
		assertSame(manager, c.manager);
		// A new String proves that names match by equals, not identity.
		assertSame(b, manager.findThing(new String("b")));
	}

	@Test
	public void aFullManagerRefusesMore() {
		ThingManager manager = new ThingManager();
		for (int i = 0; i < 64; i++) {
			manager.add(thing("t" + i));
		}
		assertFalse(manager.add(thing("one too many")));
		manager.clear();
		assertNull(manager.findThing("t0"));
		assertTrue(manager.add(thing("again")));
	}

	@Test
	public void aTouchPicksOnlyTheActiveThingUnderIt() {
		ThingManager manager = new ThingManager();
		Thing near = thing("near"), far = thing("far");
		for (Thing each : new Thing[] { near, far }) {
			each.pickable = true;
			manager.add(each);
		}
		// Half way to the right edge, at mid height; far is a fifth of the width off, and paused.
		near.pickPosition = new Quaternion(0.5f, 0, 0, 1);
		far.pickPosition = new Quaternion(0.9f, 0, 0, 1);
		far.setPaused(true);
		// In a 200 by 100 view, x 150 lines up with near at 0.5 across -1 to 1, x 190 with the
		// paused far at 0.9, and x 20 with neither.
		assertTrue(manager.pick(150, 50, 200, 100, 0, false));
		assertFalse(manager.pick(190, 50, 200, 100, 0, false));
		assertFalse(manager.pick(20, 50, 200, 100, 0, false));
		// An offset of 0.05 across and 0.1 up from near still hits; 0.3 up misses.
		assertTrue(near.pick(0.55f, 0.1f, 2, false, 0));
		assertFalse(near.pick(0.5f, 0.3f, 2, false, 0));
	}
}

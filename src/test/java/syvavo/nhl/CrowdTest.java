/*
 * Loads the crowd_section resource into quads, checks edge sharing between triangles, spreads
 * people over a section with CrowdPlacer, and uploads and draws the crowd mesh. GlApi.gl is
 * swapped for a GlRecorder, so the test counts recorded buffer uploads and draws without a GL
 * context.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valrarix._engine30.AndroidResources;
import valrarix._engine30.GlApi;
import valrarix._engine30.GlRecorder;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Vector3;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrowdTest {
	private final GlRecorder gl = new GlRecorder();

	@Before
	public void setUp() {
		// Resources and the recorder are set before each test, because both loading and drawing go
		// through them.
		AndroidResources.init(RuntimeEnvironment.getApplication());
		GlApi.gl = gl;
	}

	/**
	 * Corners are compared within 1e-4 to allow for float rounding.
	 */
	private static void assertAt(float x, float y, float z, Vertex vertex) {
		assertEquals(x, vertex.position.x, 1e-4f);
		assertEquals(y, vertex.position.y, 1e-4f);
		assertEquals(z, vertex.position.z, 1e-4f);
	}

	@Test
	public void aSectionFileBecomesQuadsWithCornersNamedByHeightAndDirection() {
		Section[] sections = CrowdLoader.loadSections("crowd_section");
		assertEquals(1, sections.length);
		// The rising edges: end over start, and other over middle.
		assertAt(-20, 45, 10, sections[0].first);
		assertAt(-20, 30, 0, sections[0].second);
		assertAt(20, 45, 10, sections[0].third);
		assertAt(20, 30, 0, sections[0].fourth);
		assertEquals(200 / 255f, sections[0].second.color.x, 1e-5f);
	}

	@Test
	public void onlyTrianglesWithTwoCommonCornersShareAnEdge() {
		Triangle triangle = new Triangle(0, 1, 2);
		// (0,1,2) and (2,3,1) have corners 1 and 2 in common. The next pair has only corner 2 in
		// common, and the last pair none.
		assertTrue(triangle.sharesEdge(new Triangle(2, 3, 1)));
		assertFalse(triangle.sharesEdge(new Triangle(2, 3, 4)));
		assertFalse(triangle.sharesEdge(new Triangle(3, 4, 5)));
	}

	@Test(expected = RuntimeException.class)
	public void aMissingSectionFileFails() {
		CrowdLoader.loadSections("no_such_section");
	}

	@Test
	public void placerFillsJitteredRowsOfPeopleFacingTheRink() {
		Section section = CrowdLoader.loadSections("crowd_section")[0];
		ArrayList<Particle> people = CrowdPlacer.generateParticles(section, 2.14f, 3);
		// Six rows along the 18-unit rising edges; rows of 40 hold 18, the shifted rows 17.
		assertEquals(3 * 18 + 3 * 17, people.size());
		for (Particle person : people) {
			Vector3 at = person.position;
			assertTrue(at.x > -20 && at.x < 20 && at.y > 30 && at.y < 46);
			// Turned toward the centre line; one standing within a hair of it gets angle 0.
			assertTrue(person.angle * at.x <= 0 && (person.angle != 0 || Math.abs(at.x) < 0.05f));
			assertTrue(Math.abs(person.angle) < 90);
			// In the red check below, x = 0 gives (200 - 80) / 255, about 0.47. The 0.03
			// tolerance, about 7.7 on the 0-255 scale, leaves room for the jitter.
			assertEquals(1, person.color.w, 1e-5f);
			// Red runs from the left edge's 200 to the right edge's 40 along each row.
			assertEquals((200 - 4 * (at.x + 20)) / 255, person.color.x, 0.03f);
		}
	}

	@Test
	public void meshUploadsAndDrawsOneQuadPerPerson() {
		Section[] sections = CrowdLoader.loadSections("crowd_section");
		CrowdSystem crowd = new CrowdSystem(sections, 3);
		crowd.upload();
		RenderContext context = new RenderContext();
		// draw runs under the crowd render state taken from the context's table.
		context.setRenderState(context.renderStates.get("crowd"));
		crowd.draw(context);
		// 105 is the placer's 3 × 18 + 3 × 17 people for this section with the same last argument
		// 3. Each quad uploads four corners of nine four-byte values, 15120 bytes in all, and six
		// two-byte indices, 1260 bytes in all.
		int quads = 105;
		assertEquals(Arrays.asList("bufferData 34962 " + quads * 4 * 9 * 4 + " bytes", "bufferData 34963 " + quads * 6 * 2 + " bytes"),
				gl.find("bufferData"));
		assertEquals(1, gl.find("drawElements " + quads * 6 + " indices").size());
	}
}

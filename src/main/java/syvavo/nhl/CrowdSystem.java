package syvavo.nhl;

import valrarix._engine30.RenderContext;

import java.util.ArrayList;

public class CrowdSystem {
	private final CrowdMesh mesh;
	public CrowdSystem(Section sections[], float rSpace) {
	    mesh = new CrowdMesh(2.14f,4.73f);
		
		for (int i = 0; i < sections.length; ++i) {
			// The gap inside a row is fixed at the quad width, 2.14. The caller's rSpace sets the
			// gap between rows.
			ArrayList<Particle> parts = CrowdPlacer.generateParticles(sections[i], 2.14f, rSpace);
			for (int j = 0; j < parts.size(); ++j) {
				mesh.addParticle(parts.get(j));
			}
		}
		mesh.build();
	}
	
	public void upload() {
		mesh.upload();
	}
	
	public void draw(RenderContext cxt) {
		cxt.prepareDraw();
		mesh.draw(cxt);
	}
}

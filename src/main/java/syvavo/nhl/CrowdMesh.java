/*
 * Batches every crowd figure into one static vertex and index buffer pair. Particles are collected
 * with addParticle, and build turns each into a textured quad from one of eight atlas cells.
 * upload copies the arrays into GL buffers, and draw issues a single indexed draw. Calls must come
 * in that order, since build allocates the arrays upload reads and upload creates the handles draw
 * binds.
 */
package syvavo.nhl;

import android.opengl.GLES20;

import valrarix._engine30.BufferUtil;
import valrarix._engine30.GlApi;
import valrarix._engine30.MathUtil;
import valrarix._engine30.RenderContext;
import valrarix._engine30.RenderState;
import valrarix._engine30.Vector3;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;

public class CrowdMesh {
	/**
	 * Filled by addParticle; only particles present when build runs end up in the mesh.
	 */
	private final LinkedList<Particle> particles = new LinkedList<Particle>();
	private float[] vertices;
	private short[] indices;
	private int vertexBuffer;
	private int indexBuffer;
	
	private final Vector3 scratch = new Vector3();
	
	/**
	 * One template per atlas cell, each four vertices of five floats: XYZ then UV.
	 */
	private final float[][] templates = new float[8][];
	/**
	 * Holds at most four recently recorded template indices, oldest first.
	 */
	private final LinkedList<Integer> recentTemplates = new LinkedList<Integer>();
	
	public CrowdMesh(float width, float height) {
		// Precalculate the person quad for each cell of a 4x2 texture atlas
		float halfWidth = width/2;
		for (int y = 0; y < 2; ++y) {
			float vFrom = y * 0.5f;
			float vTo = vFrom + 0.5f;
			for (int x = 0; x < 4; ++x) {
				float uFrom = x * 0.25f;
				float uTo = uFrom + 0.25f;
				// Cell x=2, y=1 lands in slot 6, with u from 0.5 to 0.75 and v from 0.5 to 1.0.
				// The quad stands in the XZ plane at y=0, rising from z=0 to height.
				templates[4*y+x] = new float[] {
					// XYZ, UV
					-halfWidth, 0.0f,  0.0f,   uFrom, vFrom,
					-halfWidth, 0.0f,   height, uFrom, vTo,
					 halfWidth, 0.0f,   height, uTo,   vTo,
					 halfWidth, 0.0f,  0.0f,   uTo,   vFrom,
				};
			}
		}
	}
	
	/**
	 * Rotates one template corner about z by the particle's angle and moves it to the particle's
	 * position. It writes nine floats at offset: the rotated XYZ, the template UV, and the
	 * particle color with RGB scaled by darken and alpha left as is.
	 */
	private void writeVertex(int offset, float[] vertex, int qOffset, Particle particle, float darken) {
		scratch.set(vertex[qOffset+0], vertex[qOffset+1], vertex[qOffset+2]);
		scratch.rotateZ(particle.angle);
		scratch.add(particle.position);
		vertices[offset+0] = scratch.x;
		vertices[offset+1] = scratch.y;
		vertices[offset+2] = scratch.z;
		vertices[offset+3] = vertex[qOffset+3];
		vertices[offset+4] = vertex[qOffset+4];
		vertices[offset+5] = particle.color.x * darken;
		vertices[offset+6] = particle.color.y * darken;
		vertices[offset+7] = particle.color.z * darken;
		vertices[offset+8] = particle.color.w;
	}

	private void addQuad(int index, Particle particle) {
		final float[] quad = templates[pickTemplate()];
		
		// Bottom vertices are randomly darkened
		final int v = index * 4 * 9;
		// Corners 0 and 3 are the z=0 corners of the template; their RGB is scaled by a random
		// factor from 0.25 to 0.5.
		writeVertex(v+9*0, quad, 5*0, particle, MathUtil.randomFloat(0.25f, 0.5f));
		writeVertex(v+9*1, quad, 5*1, particle, 1.0f);
		writeVertex(v+9*2, quad, 5*2, particle, 1.0f);
		writeVertex(v+9*3, quad, 5*3, particle, MathUtil.randomFloat(0.25f, 0.5f));
		
		final int i = index * 4;
		// Quad index 2 gives i=8 and the triangles 9,8,10 and 10,8,11. Indices are shorts drawn as
		// unsigned shorts, so at most 65536 vertices, or 16384 quads, can be addressed.
		final short[] quadIndices = {
			(short) (i+1), (short) (i+0), (short) (i+2),
			(short) (i+2), (short) (i+0), (short) (i+3),
		};
		System.arraycopy(quadIndices, 0, indices, index*6, quadIndices.length);
	}

	/**
	 * Draws random indices until one is not in recentTemplates, giving up after 21 tries. Only a
	 * pick found before giving up is recorded, and the oldest entry is dropped once four are held,
	 * so the last four recorded picks are avoided. After giving up, the 21st pick is returned as
	 * is, even if it repeats, and is not recorded.
	 */
	private int pickTemplate() {
		// Pick a template that we haven't recently used
		boolean reject = true;
		boolean tooMany = false;
		int tries = 0;
		int quadIdx = 0;
		while (reject && !tooMany) {
			quadIdx = MathUtil.randomInt(0, templates.length);
			reject = recentTemplates.contains(quadIdx);
			tries++;
			if (tries > 20) {
				tooMany = true;
			}
		}
		if (!tooMany) {
			if (recentTemplates.size() > 3) {
				recentTemplates.remove();
			}
			recentTemplates.add(quadIdx);
		}
		return quadIdx;
	}
	
	/**
	 * Needs build to have run and a current GL context. Byte sizes are four per float and two per
	 * short, and both targets are unbound again afterwards.
	 */
	public void upload() {
		IntBuffer tmp = BufferUtil.newIntBuffer(2);
		GlApi.gl.genBuffers(2, tmp);
		vertexBuffer = tmp.get(0);
		indexBuffer = tmp.get(1);
		
        // Upload vertices
        FloatBuffer vbuf = BufferUtil.newFloatBuffer(vertices.length);
        BufferUtil.put(vertices, 0, vbuf, vertices.length);
        ((Buffer) vbuf).position(0);
        GlApi.gl.bindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GlApi.gl.bufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vbuf, GLES20.GL_STATIC_DRAW);
        GlApi.gl.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        
        // Upload indices
        ShortBuffer ibuf = BufferUtil.newShortBuffer(indices.length);
        BufferUtil.put(indices, 0, ibuf, indices.length);
        ((Buffer) ibuf).position(0);
        GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        GlApi.gl.bufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * 2, ibuf, GLES20.GL_STATIC_DRAW);
        GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public void addParticle(Particle particle) {
		particles.add(particle);
	}
	
	/**
	 * The count passed is the whole index array, so every quad from the last build is drawn; the
	 * index buffer stays bound afterwards.
	 */
	public void draw(RenderContext cxt) {
	    final RenderState state = cxt.getState();
        // Interleaved vertex: XYZ at 0, UV at 12, RGBA at 20, 36 bytes each
        state.setAttribute(0, vertexBuffer, GLES20.GL_FLOAT, false, 36, 0);
        state.setAttribute(4, vertexBuffer, GLES20.GL_FLOAT, false, 36, 12);
        state.setAttribute(2, vertexBuffer, GLES20.GL_FLOAT, false, 36, 12+8);

        GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
		GlApi.gl.drawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, 0);
		
	}

	/**
	 * Sizes both arrays from the current particle count and fills quad i from the i-th particle in
	 * insertion order. Calling it again rebuilds from scratch with new random darkening and
	 * templates.
	 */
	public void build() {
		vertices = new float[particles.size() * 4 * 9]; // 4 verts per quad, 9 floats XYZ+UV+RGBA per vertex
		indices = new short[particles.size() * 6]; // 6 indices per quad, 2 tris per quad
		
		int i = 0;
		for (Particle particle : particles) {
			addQuad(i, particle);
			i++;
		}
	}
	
}

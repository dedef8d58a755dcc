/*
 * Draws one animated crowd figure. Each instance takes its mesh name from an index and a skin tint
 * from a static palette shared by all instances. Each draw then advances the animation, sets the
 * tint in render state and draws the named mesh at the current frame.
 */
package syvavo.nhl;

import valrarix._engine30.AnimPlayer;
import valrarix._engine30.Log2;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Quaternion;
import valrarix._engine30.RenderContext;

import java.util.ArrayList;
import java.util.Locale;

public class CrowdMember {
    // Skin color palette, some entries repeat
    private static ArrayList<Quaternion> palette = new ArrayList<Quaternion>();
    static {
        initPalette();
    }
    /**
     * Restores the full palette. It runs once when the class loads and can be called again to
     * refill entries that earlier members took.
     */
    public static void initPalette() {
        palette.clear();
        palette.add(Quaternion.fromRgba(0xF0, 0xBC, 0x97, 0xFF));
        palette.add(Quaternion.fromRgba(0xA6, 0x68, 0x59, 0xFF));
        palette.add(Quaternion.fromRgba(0xC3, 0x88, 0x6A, 0xFF));
        palette.add(Quaternion.fromRgba(0xA6, 0x68, 0x59, 0xFF));
        palette.add(Quaternion.fromRgba(0x58, 0x3B, 0x37, 0xFF));
        palette.add(Quaternion.fromRgba(0xDC, 0xC2, 0x9F, 0xFF));
        palette.add(Quaternion.fromRgba(0x58, 0x3B, 0x37, 0xFF));
    }
    
	private final String name;
	private final Quaternion color;
	private final AnimPlayer animation = new AnimPlayer(0, 59, 2.5f, true);
	
	// Render crowd member at index crowd_guy_<index>
	public CrowdMember(int index) {
		// An index of 3 gives crowd_guy_03; draw looks the mesh up under this name.
		name = String.format(Locale.ENGLISH, "crowd_guy_%02d", index);
		Log2.log("Crowd Member: "+name);
		
		// Pick a skin color, removing it from the palette while more than one remains
		int colorIdx = MathUtil.randomInt(0, palette.size());
		color = palette.get(colorIdx);
		// Members built one after another avoid repeats; the last remaining entry stays and goes
		// to every later member.
		if (palette.size() > 1) {
		    palette.remove(colorIdx);
		}
	}
	
	public void draw(RenderContext cxt, float timeDelta) {
	    // The animation advances first, so the frame drawn below already includes this timeDelta.
	    animation.update(timeDelta);
		cxt.getState().setParameter(45,color);
		cxt.drawMesh(cxt.meshes.get(name), animation.getCurrentFrame());
	}
}

package app.memory;

import java.util.HashMap;

/**
 * The 53 text styles of the nickname screen. Each maps the code points of A-Z and a-z to the
 * style's glyph, built from Unicode's styled letters.
 */
public class CharMapper {
    // Glyphs for the styles that Unicode doesn't lay out in order, A to Z.
    private static final String SMALL_CAPS = "ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀꜱᴛᴜᴠᴡxʏᴢ";
    /**
     * Like SMALL_CAPS, each glyph string holds one glyph per letter, A to Z, counted by code
     * point; fewer than 26 makes glyph throw.
     */
    private static final String SUPER_UPPER = "ᴬᴮᶜᴰᴱᶠᴳᴴᴵᴶᴷᴸᴹᴺᴼᴾᑫᴿˢᵀᵁⱽᵂˣʸᶻ";
    private static final String SUPER_LOWER = "ᵃᵇᶜᵈᵉᶠᵍʰⁱʲᵏˡᵐⁿᵒᵖᑫʳˢᵗᵘᵛʷˣʸᶻ";
    private static final String TURNED_UPPER = "∀ꓭƆꓷƎℲ⅁HIſꓘ˥WNOԀΌꓤS⊥∩ΛMX⅄Z";
    private static final String TURNED_LOWER = "ɐqɔpǝɟƃɥᴉɾʞlɯuodbɹsʇnʌʍxʎz";

    /**
     * A style is {upper, lower, before, after}: upper and lower are the first code points of runs
     * laid out A to Z, or strings of 26 glyphs; before and after wrap each glyph.
     */
    private static final Object[][] STYLES = {
            {0x1D400, 0x1D41A, "", ""}, // bold
            {0x1D434, 0x1D44E, "", ""}, // italic
            {0x1D468, 0x1D482, "", ""}, // bold italic
            {0x1D49C, 0x1D4B6, "", ""}, // script
            {0x1D4D0, 0x1D4EA, "", ""}, // bold script
            {0x1D504, 0x1D51E, "", ""}, // fraktur
            {0x1D538, 0x1D552, "", ""}, // double-struck
            {0x1D56C, 0x1D586, "", ""}, // bold fraktur
            {0x1D5A0, 0x1D5BA, "", ""}, // sans-serif
            {0x1D5D4, 0x1D5EE, "", ""}, // sans-serif bold
            {0x1D608, 0x1D622, "", ""}, // sans-serif italic
            {0x1D63C, 0x1D656, "", ""}, // sans-serif bold italic
            {0x1D670, 0x1D68A, "", ""}, // monospace
            {0x24B6, 0x24D0, "", ""}, // circled
            {0x1F150, 0x1F150, "", ""}, // negative circled
            {0x1F110, 0x249C, "", ""}, // parenthesized
            {0x1F130, 0x1F130, "", ""}, // squared
            {0x1F170, 0x1F170, "", ""}, // negative squared
            {0xFF21, 0xFF41, "", ""}, // fullwidth
            {SMALL_CAPS, SMALL_CAPS, "", ""},
            {SUPER_UPPER, SUPER_LOWER, "", ""},
            {TURNED_UPPER, TURNED_LOWER, "", ""},
            {0x41, 0x61, "", "\u0336"}, // long stroke
            {0x41, 0x61, "", "\u0335"}, // short stroke
            {0x41, 0x61, "", "\u0334"}, // tilde overlay
            {0x41, 0x61, "", "\u0332"}, // low line
            {0x41, 0x61, "", "\u0333"}, // double low line
            {0x41, 0x61, "", "\u0305"}, // overline
            {0x41, 0x61, "", "\u033F"}, // double overline
            {0x41, 0x61, "", "\u0338"}, // long solidus
            {0x41, 0x61, "", "\u0337"}, // short solidus
            {0x41, 0x61, "", "\u0307"}, // dot above
            {0x41, 0x61, "", "\u0308"}, // diaeresis
            {0x41, 0x61, "", "\u030A"}, // ring above
            {0x41, 0x61, "", "\u033D"}, // x above
            {0x41, 0x61, "", "\u0353"}, // x below
            {0x41, 0x61, "", "\u0324"}, // diaeresis below
            {0x41, 0x61, "", "\u0323"}, // dot below
            {0x41, 0x61, "", "\u0325"}, // ring below
            {0x41, 0x61, "", "\u0330"}, // tilde below
            {0x41, 0x61, "", "\u0303"}, // tilde
            {0x41, 0x61, "", "\u0306"}, // breve
            {0x41, 0x61, "", "\u030C"}, // caron
            {0x41, 0x61, "", "\u0311"}, // inverted breve
            {0x41, 0x61, "", "\u20DE"}, // enclosing square
            {0x41, 0x61, "", "\u20DD"}, // enclosing circle
            {0x41, 0x61, "", "\u20E3"}, // enclosing keycap
            {0x41, 0x61, "", "\u0332\u0305"}, // boxed by low line and overline
            {0x41, 0x61, "\u3010", "\u3011"}, // black lenticular brackets
            {0x41, 0x61, "\u300E", "\u300F"}, // white corner brackets
            {0x1D5D4, 0x1D5EE, "", "\u0332"}, // sans-serif bold, low line
            {0x1D4D0, 0x1D4EA, "", "\u0336"}, // bold script, long stroke
            {0xFF21, 0xFF41, "", "\u0336"}, // fullwidth, long stroke
    };

    // Letters the Mathematical Alphanumeric runs leave reserved, which Letterlike Symbols hold.
    private static final int[][] HOLES = {
            {0x1D455, 0x210E}, {0x1D49D, 0x212C}, {0x1D4A0, 0x2130}, {0x1D4A1, 0x2131},
            {0x1D4A3, 0x210B}, {0x1D4A4, 0x2110}, {0x1D4A7, 0x2112}, {0x1D4A8, 0x2133},
            {0x1D4AD, 0x211B}, {0x1D4BA, 0x212F}, {0x1D4BC, 0x210A}, {0x1D4C4, 0x2134},
            {0x1D506, 0x212D}, {0x1D50B, 0x210C}, {0x1D50C, 0x2111}, {0x1D515, 0x211C},
            {0x1D51D, 0x2128}, {0x1D53A, 0x2102}, {0x1D53F, 0x210D}, {0x1D545, 0x2115},
            {0x1D547, 0x2119}, {0x1D548, 0x211A}, {0x1D549, 0x211D}, {0x1D551, 0x2124},
    };

    /**
     * i runs from 0 to 52; any other value throws in STYLES. The keys are only the int code points
     * of A-Z and a-z, so get for any other character returns null.
     */
    public static HashMap<Integer, String> getMap(int i) {
        Object[] style = STYLES[i];
        HashMap<Integer, String> map = new HashMap<>();
        for (int k = 0; k < 26; k++) {
            // before and after wrap every letter, so a combining mark lands on that letter. Style
            // 22 turns 'A' into 'A' followed by U+0336.
            map.put('A' + k, style[2] + glyph(style[0], k) + style[3]);
            map.put('a' + k, style[2] + glyph(style[1], k) + style[3]);
        }
        return map;
    }

    private static String glyph(Object run, int k) {
        if (run instanceof String) {
            String glyphs = (String) run;
            // offsetByCodePoints counts glyphs, not chars, so a glyph outside the BMP (two chars)
            // still counts as one letter.
            return new String(Character.toChars(glyphs.codePointAt(glyphs.offsetByCodePoints(0, k))));
        }
        // Italic lower starts at 0x1D44E, so 'h' (k = 7) gives 0x1D455. HOLES swaps that for
        // 0x210E.
        int codePoint = (Integer) run + k;
        // No hole target is another hole's first column, so at most one swap happens even though
        // the loop doesn't stop.
        for (int[] hole : HOLES) {
            if (hole[0] == codePoint) {
                codePoint = hole[1];
            }
        }
        return new String(Character.toChars(codePoint));
    }
}

/*
 * Drives the name-styling screen (NApp) through Robolectric and checks its 53 output lines against
 * expected strings that styled() builds directly from CharMapper's per-style maps. Tests type into
 * inputText, change the four mark spinners, click the random and copy buttons, and then read
 * fontViews. Each test opens a fresh activity first, so nothing carries over between tests.
 */
package tool.item.nood.exception.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.loader.TextPool;
import app.memory.CharMapper;
import free.gfxtool.freefire.gamebooster.R;

public class NameScreenTest extends ScreenTestBase {

    /**
     * setup() runs create, start and resume; the short idle then runs what the screen posts to the
     * main looper, so the lines are filled before a test reads them.
     */
    NApp open() {
        NApp name = Robolectric.buildActivity(NApp.class).setup().get();
        idle(10);
        return name;
    }

    static String line(NApp name, int i) {
        return name.fontViews[i].getText().toString();
    }

    /**
     * Maps each char by its code through the style's map and keeps it unchanged when it has no
     * entry, so 'é' passes through as is. A surrogate pair such as an emoji is looked up as two
     * separate chars.
     */
    static String styled(int style, String text) {
        HashMap<Integer, String> map = CharMapper.getMap(style);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(map.containsKey((int) c) ? map.get((int) c) : String.valueOf(c));
        }
        return out.toString();
    }

    @Test
    public void typedNameFillsAllStylesBetweenMarks() {
        NApp name = open();
        name.inputText.setText("Bold");
        Set<String> lines = new HashSet<>();
        // Every style must frame the styled name in the default marks; the set then proves that no
        // two styles give the same line.
        for (int i = 0; i < 53; i++) {
            assertEquals("\ua9c1\u2606" + styled(i, "Bold") + "\u2606\ua9c2", line(name, i));
            lines.add(line(name, i));
        }
        assertEquals("every style differs", 53, lines.size());
        // Styles 0 and 3 are also pinned to literal output, so a change to CharMapper's tables
        // still fails here even though styled() would follow it.
        assertEquals("꧁☆\uD835\uDC01\uD835\uDC28\uD835\uDC25\uD835\uDC1D☆꧂", line(name, 0));
        assertEquals("script fills its hole with the Letterlike B", "꧁☆\u212C\u2134\uD835\uDCC1\uD835\uDCB9☆꧂", line(name, 3));
    }

    @Test
    public void everyStyleCoversEveryLetterOnce() {
        Set<HashMap<Integer, String>> styles = new HashSet<>();
        for (int i = 0; i < 53; i++) {
            HashMap<Integer, String> map = CharMapper.getMap(i);
            Set<String> upper = new HashSet<>();
            for (char c = 'A'; c <= 'Z'; c++) {
                assertFalse(map.get((int) c).isEmpty());
                upper.add(map.get((int) c));
                // Each upper-case letter needs its lower-case partner 32 code points up, e.g. 'A'
                // (65) needs 'a' (97).
                assertTrue(map.containsKey(c + 32));
            }
            assertEquals("upper-case glyphs stay apart in style " + i, 26, upper.size());
            styles.add(map);
        }
        assertEquals(53, styles.size());
    }

    @Test
    public void accentsDigitsAndEmojiKeepTheirPlace() {
        NApp name = open();
        name.inputText.setText("Zoé{7}\uD83D\uDE00x");
        for (int i = 0; i < 53; i++) {
            // Only Z, o and x are styled; the accent, braces, digit and emoji stay in place in
            // every style.
            assertEquals("\ua9c1\u2606" + styled(i, "Zo") + "é{7}\uD83D\uDE00" + styled(i, "x") + "\u2606\ua9c2", line(name, i));
        }
    }

    @Test
    public void eachMarkChangesOnlyItsPlace() {
        NApp name = open();
        name.inputText.setText("Max");
        Spinner[] spinners = {name.prefixSpinner, name.middleSpinner, name.suffixSpinner, name.endSpinner};
        String[] marks = {"\ua9c1", "\u2606", "\u2606", "\ua9c2"};
        for (int s = 0; s < 4; s++) {
            spinners[s].setSelection(2);
            idle(10);
            // marks keeps each earlier change, so after the third spinner the first three marks
            // are replaced and only the end mark is still at its default.
            marks[s] = spinners[s].getSelectedItem().toString();
            for (int i = 0; i < 53; i++) {
                assertEquals(marks[0] + marks[1] + styled(i, "Max") + marks[2] + marks[3], line(name, i));
            }
        }
    }

    @Test
    public void randomFillsInputFromPool() {
        NApp name = open();
        name.findViewById(R.id.random).performClick();
        String picked = name.inputText.getText().toString();
        assertTrue(new TextPool().names.contains(picked));
        assertEquals("\ua9c1\u2606" + styled(5, picked) + "\u2606\ua9c2", line(name, 5));
    }

    @Test
    public void copyButtonPutsItsLineOnClipboard() {
        NApp name = open();
        name.inputText.setText("Copy");
        name.findViewById(R.id.b_font53).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(line(name, 52), clipboard.getText().toString());
        assertEquals("Copied !", ShadowToast.getTextOfLatestToast());
        name.findViewById(R.id.b_font2).performClick();
        assertEquals(line(name, 1), clipboard.getText().toString());
    }

    @Test
    public void everyOtherClickShowsProgressForOneSecond() {
        NApp name = open();
        // The dialog shows on the first click and on every second click after it, counted across
        // all buttons: the first b_font1 click leaves the closed dialog as the latest one, and the
        // second opens a new one.
        name.findViewById(R.id.b_font7).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle(1000);
        assertFalse(progress.isShowing());
        name.findViewById(R.id.b_font1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        name.findViewById(R.id.b_font1).performClick();
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

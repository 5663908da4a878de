// Placeholder art generator: solid-colour PNGs for every R.drawable (res/drawable-nodpi) + the ad close button, and silent WAVs for every R.raw. Run from the project root: java -Djava.awt.headless=true tools/MakePlaceholders.java
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public class MakePlaceholders {
    /**
     * Output folder prefix and the current image's file name. dir is reassigned once in main, so
     * every image saved after that point lands in the new folder. name is set by start and read by
     * save.
     */
    static String dir = "src/main/res/drawable-nodpi/", name;
    /**
     * The image being drawn and its graphics context. start replaces both and save disposes g, so
     * all drawing for one image has to happen between its start and its save.
     */
    static BufferedImage img;
    static Graphics2D g;
    /**
     * Counts of files written, raised by save and by the WAV loop and printed when main ends.
     */
    static int pngs, wavs;

    // ---- colour helpers: hue in degrees; "on" states bright, "off"/pressed states dark ----
    static Color c(int hue, double s, double b) { return Color.getHSBColor(hue / 360f, (float) s, (float) b); }
    /**
     * Saturation 0.5 at full brightness. For hue 0 this gives about (255,128,128), which light()
     * rates bright, so words on it come out black.
     */
    static Color on(int hue) { return c(hue, .5, 1); }
    /**
     * Saturation 0.6 at brightness 0.45, so the off half of a pair keeps the hue of its on half
     * but is dark enough for white text.
     */
    static Color off(int hue) { return c(hue, .6, .45); }
    /**
     * Blends channel by channel and truncates to int; t=0 gives a and t=1 gives b. For example,
     * mix((200,100,0), black, 0.55) is (90,45,0). The result is opaque, so any alpha in a is lost.
     */
    static Color mix(Color a, Color b, double t) {
        return new Color((int) (a.getRed() * (1 - t) + b.getRed() * t), (int) (a.getGreen() * (1 - t) + b.getGreen() * t), (int) (a.getBlue() * (1 - t) + b.getBlue() * t));
    }
    /**
     * Weighted brightness tested against 140: white scores 255 and counts as light, black scores 0
     * and counts as dark. box uses this to pick border and word colours that contrast with the
     * fill.
     */
    static boolean light(Color k) { return .299 * k.getRed() + .587 * k.getGreen() + .114 * k.getBlue() > 140; }
    /**
     * TXT is a pale yellow that light() rates bright (about 234), so words drawn in boxes of it
     * are black.
     */
    static final Color STEEL = c(210, .25, .65), PANEL = c(215, .2, .85), TXT = c(50, .15, .95);

    // ---- drawing rules ----
    static void start(String n, int w, int h) {
        // The ARGB image starts fully transparent, so any area that no box covers stays
        // see-through in the saved PNG. The previous g is not disposed here, so a start with no
        // save in between drops that image unwritten.
        name = n; img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); g = img.createGraphics();
    }
    static void save() throws IOException {
        // The old file is deleted first because the image stream opened on an existing file writes
        // over it without shortening it, so a smaller new PNG would keep stale bytes after its
        // end. mkdirs creates the folder on first use.
        g.dispose(); File f = new File(dir + name + ".png"); f.getParentFile().mkdirs(); f.delete();
        javax.imageio.ImageWriter w = ImageIO.getImageWritersByFormatName("png").next(); javax.imageio.ImageWriteParam p = w.getDefaultWriteParam();
        p.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT); p.setCompressionQuality(0f); // max deflate
        // Writes with no metadata; the try block closes the stream before the writer is disposed.
        try (javax.imageio.stream.ImageOutputStream o = ImageIO.createImageOutputStream(f)) { w.setOutput(o); w.write(null, new javax.imageio.IIOImage(img, null, null), p); }
        w.dispose(); pngs++;
    }
    /** One filled rectangle with a contrasting border (if big enough) and an optional centred word. */
    static void box(int x, int y, int w, int h, Color k, String word) {
        g.setColor(k); g.fillRect(x, y, w, h);
        // Borders go only on boxes at least 14 px on their short side, 3 px wide from 40 px up. A
        // 72x46 button gets a 3 px border and a 10x16 glyph cell gets none.
        if (Math.min(w, h) >= 14) {
            int b = Math.min(w, h) >= 40 ? 3 : 2;
            // Light fills get a border 55% toward black and dark fills one 55% toward white, by
            // the same test that picks the word colour below.
            g.setColor(light(k) ? mix(k, Color.BLACK, .55) : mix(k, Color.WHITE, .55));
            // The stroke is centred on its path, so the rectangle is inset by half the width and
            // shrunk by the full width to keep the border inside the box.
            g.setStroke(new BasicStroke(b)); g.drawRect(x + b / 2, y + b / 2, w - b, h - b);
        }
        if (word != null) text(x, y, w, h, word, light(k) ? Color.BLACK : Color.WHITE);
    }
    /** Largest bold font (max 44 px) whose lines fit the rectangle; no text if it would be under 5 px. */
    static void text(int x, int y, int w, int h, String s, Color k) {
        String[] lines = s.split("\n");
        // A 72x46 box gives max(4, 46/6=7) = 7 px of padding. A 10x16 cell, too small for a
        // border, gets none.
        int pad = Math.min(w, h) >= 14 ? Math.max(4, Math.min(w, h) / 6) : 0; // keep clear of the border
        // Tries sizes from 80% of the per-line height (capped at 44) down to 5 and draws with the
        // first that fits. If none fits, the loop ends with nothing drawn. One line in a 46 px box
        // starts at 36.
        for (int size = Math.min(44, (int) (h * .8 / lines.length)); size >= 5; size--) {
            Font f = new Font("DejaVu Sans", Font.BOLD, size); FontMetrics m = g.getFontMetrics(f);
            int mw = 0; for (String l : lines) mw = Math.max(mw, m.stringWidth(l));
            // Line pitch is 1.15 times the size and 0.73 times stands in as the cap height. The
            // block height is the pitches between lines plus one cap height, so two lines at size
            // 20 give 23 + 14.6 = 37.6 px.
            double lh = size * 1.15, cap = size * .73, bh = (lines.length - 1) * lh + cap;
            // The text must leave 1 px plus the padding on each side across, and 2 px plus one
            // padding in height; otherwise the next smaller size is tried.
            if (mw > w - 2 - 2 * pad || bh > h - 2 - pad) continue;
            g.setFont(f); g.setColor(k);
            // Antialiasing is on only for sizes of 11 px and up; smaller glyphs are drawn aliased.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, size >= 11 ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            for (int i = 0; i < lines.length; i++)
                g.drawString(lines[i], x + (w - m.stringWidth(lines[i])) / 2, (int) Math.round(y + (h - bh) / 2 + i * lh + cap));
            // Stops after the first size that fits, leaving that font and colour set on g.
            return;
        }
    }
    /** Sprite-sheet cells: every cell filled, neighbours alternate shade, cell index written if it fits. */
    static void grid(int x, int y, int cw, int ch, int cols, int rows, Color k, String prefix) {
        // Cells are numbered row by row, so index i gets the label prefix+i. With prefix "" only
        // the number is written; with null nothing is. Cells whose row plus column is odd are 20%
        // darker, which makes a checkerboard.
        for (int r = 0, i = 0; r < rows; r++)
            for (int col = 0; col < cols; col++, i++)
                box(x + col * cw, y + r * ch, cw, ch, (r + col) % 2 == 0 ? k : mix(k, Color.BLACK, .2), prefix == null ? null : prefix + i);
    }
    /** One glyph per cell (digit strips, bitmap fonts): light fill, dark glyph. */
    static void glyphs(int x, int y, int cw, int ch, String chars, Color k) {
        // Cell i holds the i-th character, and odd cells are 12% darker. The strip is
        // chars.length() cells wide, so ten digits at 10 px fill a 100 px image exactly.
        for (int i = 0; i < chars.length(); i++) box(x + i * cw, y, cw, ch, i % 2 == 0 ? k : mix(k, Color.BLACK, .12), chars.substring(i, i + 1));
    }
    static void one(String n, int w, int h, Color k, String word) throws IOException { start(n, w, h); box(0, 0, w, h, k, word); save(); }
    /**
     * Columns and rows come from integer division, so any leftover strip stays transparent.
     * exp_big_02, at 450x900 with 150 px cells, gives 3x6 = 18 cells labelled 0 to 17. A cell the
     * size of the whole image gives one cell.
     */
    static void sheet(String n, int w, int h, int cw, int ch, Color k, String prefix) throws IOException {
        start(n, w, h); grid(0, 0, cw, ch, w / cw, h / ch, k, prefix); save();
    }
    /** Full-screen background: calm colour, the screen's name in the given band. */
    static void bg(String n, int w, int h, int hue, String word, int ty, int th) throws IOException {
        // The fill carries no word. The name goes only into the band from ty to ty+th, so it sits
        // where the caller puts it rather than in the middle of the box.
        start(n, w, h); box(0, 0, w, h, c(hue, .35, .38), null); text(0, ty, w, th, word, TXT); save();
    }
    /**
     * The default band is the middle fifth of the height: for 854 px it runs from 341 to 511.
     */
    static void bg(String n, int w, int h, int hue, String word) throws IOException { bg(n, w, h, hue, word, h * 2 / 5, h / 5); }
    /** Two-state button pair: _on bright, _off dark, same size. */
    static void pair(String base, String onSuf, String offSuf, int w, int h, int hue, String word) throws IOException {
        // The suffixes are appended exactly as given, so callers pass "_on" or "on" to match the
        // file names they need. Both halves share the word and the size.
        one(base + onSuf, w, h, on(hue), word); one(base + offSuf, w, h, off(hue), word);
    }

    /**
     * Every image goes through start, drawing, then save. dir stays at drawable-nodpi until the
     * close-button section, and all paths are relative to the working directory.
     */
    public static void main(String[] a) throws IOException {
        // ---- 1.1 title, menu, shared UI ----
        bg("metal_ui_main", 320, 480, 220, "TITLE", 4, 64);
        // Two rows of 15 px each. The first row's box is only 152 wide, so x 152 to 204 of that
        // row stays transparent.
        start("metal_ui_main_font", 204, 30); box(0, 0, 152, 15, TXT, "TOUCH TO START"); box(0, 15, 204, 15, PANEL, "(C) PLACEHOLDER ART"); save();
        one("all", 135, 135, c(120, .5, .8), "ALL");
        start("metal_ui_menu_button", 344, 264);
        String[] menu = {"MISSION", "FACTORY", "OPTION", "HELP"};
        // Four rows of 66 px, each with a steel left half and a bright right half carrying the
        // same word.
        for (int i = 0; i < 4; i++) { box(0, i * 66, 172, 66, STEEL, menu[i]); box(172, i * 66, 172, 66, on(50), menu[i]); }
        save();
        start("metal_ui_missionselect_backstart", 216, 184);
        box(0, 0, 72, 46, off(200), "BACK"); box(72, 0, 72, 46, on(200), "BACK");
        box(72, 138, 72, 46, on(100), "START"); box(144, 138, 72, 46, off(100), "START"); save();
        start("metal_ui_missionselect_pointnum", 100, 16); glyphs(0, 0, 10, 16, "0123456789", TXT); save();
        one("icon", 48, 48, c(25, .8, .9), "MK");
        one("agreement_agree", 120, 48, on(120), "AGREE"); // layout agreement_e
        one("agreement_decline", 120, 48, off(0), "DECLINE");

        // ---- 1.2 options ----
        bg("loading", 320, 480, 190, "LOADING", 4, 44);
        start("metal_ui_setting_font", 110, 52); box(0, 0, 110, 26, TXT, "CONTROL"); box(0, 26, 81, 26, TXT, "SOUND"); save();
        // 8 halves {control, sound} x {left, right} x {lit, unlit}; order is a guess: 01/04/05/08 lit.
        String[] sw = {"TILT", "TOUCH", "TILT", "TOUCH", "ON", "OFF", "ON", "OFF"};
        boolean[] lit = {true, false, false, true, true, false, false, true};
        // Each button gets hue i*45 (0 to 315), bright or dark according to lit, and two lines of
        // text. For i=0, "TILT" over "01" goes into metal_ui_setting_button01.
        for (int i = 0; i < 8; i++)
            one(String.format("metal_ui_setting_button%02d", i + 1), 106, 94, lit[i] ? on(i * 45) : off(i * 45), sw[i] + "\n" + String.format("%02d", i + 1));
        start("metal_ui_cleardata_button", 136, 92); box(0, 0, 136, 46, on(0), "CLEAR DATA"); box(0, 46, 136, 46, off(0), "CLEAR DATA"); save();
        one("metal_ui_cleardata_font", 186, 70, TXT, "CLEAR ALL\nDATA?");
        start("metal_ui_popup_back", 250, 350); box(0, 0, 250, 200, PANEL, null); box(0, 200, 250, 150, mix(PANEL, Color.BLACK, .15), null); save();
        start("metal_ui_popup_button", 144, 230);
        String[] pb = {"YES", "NO", "RETRY"};
        // Rows of YES, NO and RETRY sit at y 0, 46 and 92 with hues 90, 210 and 330, bright on the
        // left and dark on the right. The OK rows below are 136 wide, leaving 8 px at the right
        // transparent.
        for (int r = 0; r < 3; r++) { box(0, r * 46, 72, 46, on(120 * r + 90), pb[r]); box(72, r * 46, 72, 46, off(120 * r + 90), pb[r]); }
        box(0, 138, 136, 46, on(40), "OK"); box(0, 184, 136, 46, off(40), "OK"); save();

        // ---- 1.3 help and loading ----
        start("metal_ui_help_font", 375, 258);
        box(50, 0, 210, 30, TXT, "HELP"); box(0, 34, 375, 76, PANEL, "HELP TEXT 1"); box(0, 111, 316, 73, PANEL, "HELP TEXT 2"); box(0, 185, 370, 73, PANEL, "HELP TEXT 3"); save();
        start("metal_ui_help_img", 292, 328);
        // Eight by four cells of 36x60 cover 288x240 and are labelled 0 to 31. The 4 px strip to
        // their right is filled next, and 6x2 cells of 46x44, labelled I0 to I11, cover y 240 to
        // 328, the rest of the height.
        grid(0, 0, 36, 60, 8, 4, c(30, .45, .9), "");
        box(288, 0, 4, 240, c(30, .45, .9), null);
        grid(0, 240, 46, 44, 6, 2, c(160, .45, .9), "I"); save();
        // Five 16x20 squares run from x 14 to 94, the first bright and the others dark in
        // different hues. 14 px at the left and 2 px at the right stay transparent.
        start("help_page", 96, 20); box(14, 0, 16, 20, on(50), null); box(30, 0, 16, 20, off(0), null); box(46, 0, 16, 20, off(210), null);
        box(62, 0, 16, 20, off(120), null); box(78, 0, 16, 20, off(280), null); save();
        start("metal_ui_tip", 300, 415);
        box(0, 0, 300, 415, PANEL, null);
        // Entries i and i+1 bound band i, so ten bands need eleven entries, and TIP 1 runs from 0
        // to 54. The last edge is 414, so the bottom row and the 36 px to the right of the 264 px
        // bands keep the panel fill.
        int[] tipY = {0, 54, 96, 136, 176, 220, 258, 296, 334, 374, 414};
        for (int i = 0; i < 10; i++) box(0, tipY[i], 264, tipY[i + 1] - tipY[i], i % 2 == 0 ? TXT : mix(TXT, Color.BLACK, .15), "TIP " + (i + 1));
        save();
        one("metal_makeinfo", 340, 254, PANEL, "CREDITS");
        one("metal_ui_loading_font", 160, 30, TXT, "LOADING");
        one("metal_ui_tip_box", 300, 90, c(210, .3, .3), null);

        // ---- 1.4 factory ----
        // the robot preview window (25,61)-(139,189) is see-through: the frame and robot are drawn under the back
        start("metal_ui_factory_back", 320, 480); box(0, 0, 320, 480, c(30, .35, .38), null); text(0, 4, 320, 44, "FACTORY", TXT);
        // The Clear composite sets alpha to zero in a 114x128 window, the same size as
        // metal_ui_factory_pan. The composite stays on this g only, since the next start makes a
        // new one.
        g.setComposite(java.awt.AlphaComposite.Clear); g.fillRect(25, 61, 114, 128); save();
        one("metal_ui_factory_pan", 114, 128, c(210, .15, .5), "PREVIEW");
        one("metal_ui_factory_light", 8, 12, c(100, .8, 1), null);
        start("metal_ui_factory_button", 148, 76); box(0, 0, 148, 38, STEEL, "UPGRADE"); box(0, 38, 148, 38, on(50), "UPGRADE"); save();
        start("metal_ui_factory_font", 132, 364);
        box(0, 0, 98, 10, TXT, "MAX");
        // Two 66 px strips of eleven 6x10 cells. Cells this small get no border, and text may find
        // no size that fits, which leaves the cell blank.
        glyphs(0, 10, 6, 10, "P0123456789", c(100, .3, 1)); glyphs(0, 20, 6, 10, "P0123456789", c(0, .45, 1));
        // Fourteen 22 px rows on a 24 px pitch from y 30 end exactly at 364. The first seven are
        // pale and the next seven reddish, and both sets are numbered 1 to 7 by i % 7 + 1.
        for (int i = 0; i < 14; i++) box(0, 30 + 24 * i, 132, 22, i < 7 ? TXT : c(0, .45, 1), "UPGRADE " + (i % 7 + 1));
        save();
        sheet("metal_ui_missionselect_effect", 284, 34, 284, 34, c(180, .5, 1), null);
        // Edges of four columns 30, 32, 38 and 38 px wide, numbered 0 to 3 and alternating in
        // shade.
        start("mk", 138, 42); int[] mkx = {0, 30, 62, 100, 138};
        for (int i = 0; i < 4; i++) box(mkx[i], 0, mkx[i + 1] - mkx[i], 42, i % 2 == 0 ? c(210, .6, .9) : c(210, .6, .7), "" + i);
        save();
        // 220/44 gives five cells labelled 0 to 4; the next two sheets have two cells each.
        sheet("tf_robot", 220, 46, 44, 46, c(30, .7, .95), "");
        sheet("tf_robot2", 80, 48, 40, 48, c(330, .6, .95), "");
        sheet("tf_robot3", 124, 54, 62, 54, c(270, .6, .95), "");
        // Six by four 85 px cells, 24 in all. The two sheets that follow have six by two cells,
        // labelled "MK1 0" to "MK1 11" and likewise for MK2.
        sheet("file_comp_change_eff", 510, 340, 85, 85, c(55, .5, 1), "");
        sheet("file_comp_ckahnge_mk1", 510, 170, 85, 85, c(190, .5, 1), "MK1 ");
        sheet("file_comp_ckahnge_mk2", 510, 170, 85, 85, c(300, .5, 1), "MK2 ");

        // ---- 1.5 point shop ----
        pair("cm_ui_img_pointshopbutton", "_on", "_off", 90, 54, 45, "POINT\nSHOP");
        one("cm_ui_img_pointshoppont", 140, 24, TXT, "POINT SHOP");
        // The suffixes have no underscore here, giving cm_ui_img_pointshopbuy_backon and
        // cm_ui_img_pointshopbuy_backoff.
        pair("cm_ui_img_pointshopbuy_back", "on", "off", 74, 44, 200, "BACK");
        int[] pts = {3000, 5000, 12000, 30000};
        // Gives names such as cm_ui_img_buypoint_3000p_on with the word "3000P", in hues 20, 110,
        // 200 and 290.
        for (int i = 0; i < 4; i++) pair("cm_ui_img_buypoint_" + pts[i] + "p", "_on", "_off", 96, 44, 90 * i + 20, pts[i] + "P");
        one("cm_ui_img_pointget_font_01", 180, 40, TXT, "POINTS GET!");
        one("cm_ui_img_pointget_font_02", 112, 40, c(0, .2, .95), "NO POINTS");
        one("cm_ui_img_networkerrorfont", 180, 60, c(0, .2, .95), "NETWORK\nERROR");
        pair("cm_ui_img_pointget_ok", "_on", "_off", 74, 44, 120, "OK");

        // ---- 1.6 mission select ----
        bg("metal_ui_missionselect_back", 320, 480, 260, "MISSION SELECT", 4, 40);
        start("metal_ui_missionselect_area", 336, 112);
        // The third state is a black fill at alpha 140, translucent in the PNG. Its border goes
        // through mix, which drops alpha, so the border is opaque grey (140,140,140).
        box(0, 0, 112, 52, STEEL, "AREA"); box(112, 0, 112, 52, on(50), "AREA"); box(224, 0, 112, 52, new Color(0, 0, 0, 140), null);
        // Letters run D, C, B, A leftward from x 118 in 26 px steps, so A sits at x 40 and the row
        // reads A to D. The bright row is at y 52 and the dark one at y 82.
        for (int i = 0; i < 4; i++) { String l = "" + (char) ('D' - i); box(118 - 26 * i, 52, 26, 30, on(60), l); box(118 - 26 * i, 82, 26, 30, off(60), l); }
        // The 40 px label boxes end where the A cell starts.
        box(0, 52, 40, 18, TXT, "AREA"); box(0, 82, 40, 18, mix(TXT, Color.BLACK, .3), "AREA"); save();
        start("metal_ui_missionselect_stage", 350, 150);
        // Seven 50 px columns in hues 0 to 300 in steps of 50, bright on top and dark below,
        // labelled R0 to R6.
        for (int v = 0; v < 7; v++) { box(v * 50, 0, 50, 50, on(v * 50), "R" + v); box(v * 50, 50, 50, 50, off(v * 50), "R" + v); }
        box(0, 100, 50, 50, c(0, 0, .8), "NEXT"); box(50, 100, 50, 50, c(0, 0, .5), "NEXT");
        glyphs(101, 100, 12, 14, "12345", TXT); save();
        one("metal_ui_readyforupdate", 206, 96, TXT, "UPDATE?");
        one("metal_ui_completeupdate", 206, 96, c(120, .2, .95), "UPDATE\nCOMPLETE");
        one("cm_ui_img_buyarea", 180, 80, TXT, "UNLOCK AREA\nFOR 1000P?");
        // Three 32 px squares at x 0, 33 and 65 with 1 px gaps. Saturation 0 makes them greys of
        // brightness 0.35, 0.5 and 0.65, labelled L1 to L3.
        start("cm_ui_img_regular", 100, 32); for (int i = 0; i < 3; i++) box(new int[]{0, 33, 65}[i], 0, 32, 32, c(0, 0, .35 + .15 * i), "L" + (i + 1)); save();
        one("metal_ui_missionselect_all_clear_font", 200, 30, c(50, .5, 1), "ALL CLEAR");

        // ---- 1.7 play screen ----
        one("fishing4_480_g_free", 320, 50, c(0, 0, .9), "AD BANNER");
        String[] stages = {"city", "jungle", "desert", "ruin", "moon", "saturn"};
        int[] sh = {210, 130, 40, 20, 240, 280};
        // Each stage gets a 480x854 screen in its own hue with its upper-cased name in the middle
        // fifth, such as "CITY" at hue 210.
        for (int i = 0; i < 6; i++) bg(stages[i], 480, 854, sh[i], stages[i].toUpperCase());
        one("playboard", 320, 120, c(210, .15, .3), "PLAYBOARD");
        start("metal_ui_controlplane", 320, 54);
        // A 36 px band on top, then three 6 px bars of 100 px at y 36, 42 and 48. The segments,
        // the blue bar and the digit strip fill parts of x 100 to 240 in the lower 18 px.
        box(0, 0, 320, 36, c(210, .2, .25), "HUD"); box(0, 36, 100, 6, c(0, 0, .4), null);
        box(0, 42, 100, 6, c(120, .8, .9), null); box(0, 48, 100, 6, c(50, .8, 1), null);
        for (int i = 0; i < 8; i++) box(100 + 10 * i, 36, 10, 4, c(50, .8, 1), null);
        box(100, 40, 66, 4, c(190, .8, 1), null); glyphs(180, 36, 6, 8, "0123456789", TXT); save();
        // Four 18 px rows whose brightness falls from 0.9 to 0.3 in steps of 0.2, labelled 0 to 3.
        start("block", 24, 72); for (int i = 0; i < 4; i++) box(0, i * 18, 24, 18, c(30, .5, .9 - .2 * i), "" + i); save();
        start("metal_ui_play_cnt_lv", 100, 44); box(0, 0, 38, 14, TXT, "CNT"); box(38, 0, 36, 14, TXT, "LV");
        glyphs(0, 28, 10, 16, "0123456789", TXT); save();
        one("statusbar", 234, 8, c(120, .8, .85), null);
        start("metal_ui_play_mission", 362, 96);
        // Ten 34 px digit cells cover x 0 to 340 of the lower half, and a 22 px "-" cell ends at
        // 362.
        glyphs(0, 48, 34, 48, "0123456789", TXT); box(340, 48, 22, 48, TXT, "-");
        // Start and end x of each upper cell. The spans differ in width and leave gaps, such as 23
        // to 28, that stay transparent. Entry i gets the i-th character of letters, so the span 1
        // to 23 holds "L".
        int[][] up = {{1, 23}, {28, 52}, {54, 86}, {90, 128}, {133, 149}, {154, 182}, {188, 216}, {222, 250}, {254, 282}, {286, 318}, {322, 350}};
        String letters = "LEVMISONTAR";
        for (int i = 0; i < 11; i++) box(up[i][0], 0, up[i][1] - up[i][0], 48, i % 2 == 0 ? TXT : mix(TXT, Color.BLACK, .12), letters.substring(i, i + 1));
        save();
        sheet("mkshield", 540, 60, 60, 60, c(190, .45, 1), "");
        sheet("blockshield", 130, 20, 26, 20, c(170, .5, 1), "");
        sheet("slide_torch", 250, 50, 50, 50, c(25, .75, 1), "");
        one("missile1", 10, 34, c(0, .6, 1), null);
        sheet("missile2", 60, 46, 30, 46, c(60, .6, 1), "");
        sheet("missile3", 56, 90, 28, 90, c(120, .6, 1), "");
        start("missile4", 35, 38); box(0, 0, 24, 38, c(200, .6, 1), "0"); box(24, 0, 11, 38, c(200, .6, .8), null); save();
        one("missile5", 90, 528, c(280, .4, 1), "LV5\nBEAM");
        sheet("exp_shotgun", 460, 230, 115, 115, c(15, .7, 1), "");
        sheet("lv5_torch", 480, 120, 60, 60, c(280, .5, 1), "");
        sheet("trick_sp_big01", 480, 510, 160, 85, c(330, .5, 1), "A");
        sheet("trick_sp_big02", 480, 510, 160, 85, c(170, .5, 1), "B");
        sheet("exp_big_02", 450, 900, 150, 150, c(35, .75, 1), "");
        sheet("exp_nor", 192, 192, 64, 64, c(45, .75, 1), "");
        sheet("trans_laser", 500, 380, 50, 380, c(190, .6, 1), "");
        sheet("tf_slide_torch_center", 620, 50, 62, 50, c(15, .6, 1), "");
        sheet("dropsiip", 80, 44, 40, 44, c(210, .2, .7), "");
        String items = "p s2 s b b2 e t h h2 c";
        String[] it = items.split(" ");
        // Each item name gives a three-cell sheet of 18x24 in hue 36*i, labelled with the
        // upper-cased name plus the index, such as S20 to S22 for s2. Cells this small may stay
        // unlabelled when no text size fits.
        for (int i = 0; i < it.length; i++) sheet(it[i], 54, 24, 18, 24, c(36 * i, .6, 1), it[i].toUpperCase());
        String[] labels = {"power_char", "blocks", "shield_char", "recovery_char", "allkill_char", "impulse_char", "hp_char", "limit_char"};
        String[] lw = {"POWER UP", "BLOCKS", "SHIELD", "RECOVERY", "ALL KILL", "IMPULSE", "HP", "LIMIT +1"};
        for (int i = 0; i < 8; i++) one(labels[i], 100, 20, c(45 * i, .3, 1), lw[i]);
        start("metal_ui_popup_font", 198, 206);
        // The top 96 rows stay transparent. The 17-character strip of 8 px cells covers 136 px at
        // y 194.
        box(0, 96, 168, 20, c(0, .3, 1), "MISSION FAILED"); box(0, 116, 198, 78, c(120, .3, 1), "MISSION\nCLEAR");
        glyphs(0, 194, 8, 12, "0123456789SABCDEF", TXT); save();
        one("metal_ui_popup_score_new", 30, 24, c(0, .8, 1), "NEW");
        start("metal_ui_popup_score_font", 150, 93); box(0, 0, 150, 77, TXT, "SURVIVAL\nRESULT"); glyphs(0, 78, 10, 15, "0123456789", TXT); save();
        // Two 32 px cells per enemy, labelled such as E0/0 and E0/1, in hues 36 apart.
        for (int i = 0; i < 10; i++) sheet("enemy_" + i, 64, 32, 32, 32, c(36 * i, .7, .95), "E" + i + "/");
        // Four 33 px cells stacked in one column make the 40x132 image, in hues 60, 180 and 300
        // for i = 1 to 3.
        for (int i = 1; i <= 3; i++) { start("enemy" + i, 40, 132); grid(0, 0, 40, 33, 1, 4, c(120 * i - 60, .5, .8), "S" + i + "/"); save(); }

        // ---- 1.8 bosses ----
        Object[][] bosses = { // name, w, h, cellW, cellH, hue
            {"boss00", 68, 36, 68, 36, 0}, {"boss_00_eff", 224, 40, 56, 40, 0}, {"boss01", 72, 52, 72, 52, 30}, {"boss_01_eff", 208, 60, 52, 60, 30},
            {"boss02", 64, 56, 64, 56, 60}, {"boss_02_eff", 360, 72, 72, 72, 60}, {"boss03", 116, 64, 116, 64, 90}, {"boss_03_eff", 600, 80, 120, 40, 90},
            {"boss04", 104, 62, 104, 62, 120}, {"boss_04_eff", 320, 60, 80, 60, 120}, {"boss05", 800, 100, 100, 100, 150}, {"boss06", 568, 200, 142, 100, 180},
            {"boss07", 118, 70, 118, 70, 210}, {"boss_07_eff1", 400, 30, 100, 30, 200}, {"boss_07_eff2", 420, 54, 84, 54, 230},
            {"boss08", 186, 72, 186, 72, 240}, {"boss_08_eff1", 560, 140, 140, 70, 250}, {"boss_08_eff2", 40, 40, 40, 40, 0}, {"boss_08_eff3", 550, 120, 110, 60, 270},
            {"boss_08_eff4", 500, 50, 50, 50, 20}, {"boss09", 226, 114, 226, 114, 270}, {"boss_09_eff1", 460, 90, 115, 30, 280}, {"boss_09_eff2", 20, 20, 20, 20, 0},
            {"boss_09_eff3", 30, 30, 30, 30, 50}, {"boss_09_eff4", 650, 50, 50, 50, 15}, {"boss_09_eff4_2", 650, 50, 50, 50, 55}, {"boss_09_eff5", 300, 60, 60, 60, 300},
            {"boss10", 226, 94, 226, 94, 330}, {"boss_10_eff00", 226, 94, 226, 94, 345}, {"boss_10_eff01", 408, 42, 51, 21, 0}, {"boss_10_eff02", 408, 42, 51, 21, 40},
            {"boss_10_eff03", 200, 42, 20, 42, 80}, {"boss_10_eff04", 200, 42, 20, 42, 120}, {"boss_10_eff05", 50, 50, 50, 50, 160}, {"boss_10_eff06", 50, 40, 50, 40, 0},
            {"boss_10_eff07", 512, 120, 128, 40, 200}, {"boss_10_eff08", 448, 141, 112, 47, 220}, {"boss_10_eff09", 452, 141, 113, 47, 250}, {"boss_10_eff10", 452, 141, 113, 47, 280},
            {"boss_10_eff11", 390, 55, 65, 55, 300}, {"boss_10_eff12", 390, 55, 65, 55, 340}, {"boss_10_eff13", 390, 55, 65, 55, 20}, {"boss_10_eff14", 390, 55, 65, 55, 60}};
        // Rows are held as Object, so the numbers are cast back to int. A row whose cell equals
        // the whole image becomes one box, which gets its name in capitals only for body images
        // such as boss00; single-cell effects such as boss_08_eff2 get no word. Every other row
        // becomes a sheet of numbered cells, so boss05 at 800x100 with 100 px cells gives eight
        // cells labelled 0 to 7 rather than its name.
        for (Object[] b : bosses) {
            String n = (String) b[0]; int w = (int) b[1], h = (int) b[2], cw = (int) b[3], ch = (int) b[4];
            // Names containing "eff" get paler fills (saturation 0.45) at full brightness; the
            // rest get saturation 0.65 at brightness 0.75.
            Color k = c((int) b[5], n.contains("eff") ? .45 : .65, n.contains("eff") ? 1 : .75);
            if (cw == w && ch == h) one(n, w, h, k, n.startsWith("boss_") ? null : n.toUpperCase());
            else sheet(n, w, h, cw, ch, k, "");
        }
        one("warning_char", 164, 18, c(0, .85, 1), "WARNING");
        // An 11 px label row, one transparent row, then a 125x5 bar starting at x 33.
        start("metal_ui_bosshpbar", 164, 17); box(0, 0, 164, 11, c(0, 0, .3), "BOSS"); box(33, 12, 125, 5, c(0, .85, 1), null); save();
        // The names append the digit i, giving boss_attack_11 to _15 and boss_attack_21 to _25.
        // Hue 72*5 = 360 wraps to the same red as 0.
        for (int i = 1; i <= 5; i++) { one("boss_attack_1" + i, 12, 12, c(72 * i, .7, 1), "" + i); one("boss_attack_2" + i, 18, 12, c(72 * i + 36, .7, 1), "" + i); }
        // Index 0 has an empty suffix, so the first pass writes the base names and the other three
        // passes add _red, _green and _blue.
        String[] lc = {"", "_red", "_green", "_blue"};
        Color[] lk = {c(55, .25, 1), c(0, .6, 1), c(120, .6, 1), c(215, .6, 1)};
        for (int i = 0; i < 4; i++) {
            // Cells per sheet: energy 6x5, top 5x2, pole 15x1 (330/22) and bottom 5x2.
            sheet("lasereff_energy" + lc[i], 450, 375, 75, 75, lk[i], "");
            sheet("lasereff_top" + lc[i], 300, 120, 60, 60, lk[i], "");
            sheet("lasereff_pole" + lc[i], 330, 175, 22, 175, lk[i], "");
            sheet("lasereff_bottom" + lc[i], 500, 110, 100, 55, lk[i], "");
        }

        // ---- 1.9 ad library close button (read by class-path, must stay in drawable-hdpi) ----
        dir = "src/main/res/drawable-hdpi/";
        start("lpudmp_res_btn_close", 30, 30); box(0, 0, 30, 30, c(0, 0, .5), null);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Antialiasing is turned on only after the fill, so only the cross is smoothed. Its ends
        // at 8 and 22 leave an 8 px margin on each side of the 30 px square.
        g.setColor(Color.WHITE); g.setStroke(new BasicStroke(3)); g.drawLine(8, 8, 22, 22); g.drawLine(22, 8, 8, 22); save();

        // ---- 2. raw: silent 16-bit mono 8 kHz PCM WAV, 0.2 s ----
        String raws = "basebgm cm0 cm1 cm3 cm4 cm5 cm6 cm7 cm8 cm10 cm13 cm14 cm15 cm16 cm17 cm18 cm20 cm21 cm22 cm50 cm51 cm52 cm90 power power2 power3 power4";
        // Creates the raw folder here, because the WAV loop below opens its files without creating
        // folders.
        new File("src/main/res/raw").mkdirs();
        for (String r : raws.split(" ")) {
            // 8000 samples per second for 0.2 s is 1600 samples, which at 2 bytes each makes 3200
            // data bytes.
            int n = 1600 * 2;
            try (DataOutputStream o = new DataOutputStream(new FileOutputStream("src/main/res/raw/" + r + ".wav"))) {
                // DataOutputStream writes big-endian, so every number goes through reverseBytes to
                // come out little-endian as WAV needs. The RIFF size 36 + n counts everything
                // after its own 8 header bytes.
                o.writeBytes("RIFF"); o.writeInt(Integer.reverseBytes(36 + n)); o.writeBytes("WAVEfmt ");
                // The fmt chunk is 16 bytes, with format 1 (PCM) and 1 channel.
                o.writeInt(Integer.reverseBytes(16)); o.writeShort(Short.reverseBytes((short) 1)); o.writeShort(Short.reverseBytes((short) 1));
                // The byte rate of 8000 x 2 = 16000 and the block align of 2 follow from one
                // 16-bit channel.
                o.writeInt(Integer.reverseBytes(8000)); o.writeInt(Integer.reverseBytes(16000)); o.writeShort(Short.reverseBytes((short) 2));
                // The data chunk is n zero bytes, which in signed 16-bit PCM is silence.
                o.writeShort(Short.reverseBytes((short) 16)); o.writeBytes("data"); o.writeInt(Integer.reverseBytes(n)); o.write(new byte[n]);
            }
            wavs++;
        }
        System.out.println(pngs + " PNG, " + wavs + " WAV written");
    }
}

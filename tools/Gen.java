// Writes every resource under <res>/Res from the table prep.mjs made, the Amiri Quran font and
// tools/strings.txt, tools/help.txt. Run by tools/gen.sh:  java tools/Gen.java <table> <font> <res>
import java.awt.*;
import java.awt.font.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Runs as one pass: main reads the tab-separated table into verse counts, quarter starts, sura
 * rows and word rows, then writes the index files, the glyph records with the glyph font they
 * point into, and finally the search files, properties, help and images; glyph codes and bitmaps
 * live in the static tables below and are filled on first use, so special() must run before any
 * word is shaped.
 */
public class Gen {
    /**
     * Each glyph bitmap holds ROWS rows in BPR bytes per column; BASE is the baseline row inside a
     * letter bitmap, while TEXT_Y, DIAC_Y and LINE are rows of the whole text line that letters,
     * mark placement and mark offsets are measured in.
     */
    static final int BPR = 2, ROWS = 16, BASE = 10, TEXT_Y = 10, DIAC_Y = 23, LINE = 27;
    static final float SIZE = 17f;
    static Path res;
    static Font font;
    static final byte[][] bmp = new byte[256][];          // glyph font: column bytes per code
    /**
     * Per letter code: adv is its advance width, lext the ink columns left of the advance box and
     * rext the ink columns right of it, all set by draw mode 0.
     */
    static final int[] adv = new int[256], lext = new int[256], rext = new int[256];
    /**
     * Keys are "L" plus a shaped letter string or "M" plus a mark, so each form is drawn and
     * numbered once.
     */
    static final Map<String, Integer> codes = new HashMap<>();
    static int nextCode = 1;

    public static void main(String[] a) throws Exception {
        List<String[]> rows = new ArrayList<>();
        // The -1 limit keeps trailing empty fields, so column indexes stay fixed.
        for (String l : Files.readAllLines(Paths.get(a[0]))) rows.add(l.split("\t", -1));
        font = Font.createFont(Font.TRUETYPE_FONT, new File(a[1])).deriveFont(SIZE);
        res = Paths.get(a[2], "Res");
        int[] vc = new int[115];
        String[] q = null;
        List<String[]> words = new ArrayList<>(), suras = new ArrayList<>();
        for (String[] r : rows) {
            if (r[0].equals("V")) for (int i = 1; i <= 114; i++) vc[i] = Integer.parseInt(r[i]);
            if (r[0].equals("Q")) q = r;
            if (r[0].equals("S")) suras.add(r);
            if (r[0].equals("W")) words.add(r);
        }
        // first[n] is the number of verses in suras 1..n-1, so first[sura] + verse is a 1-based
        // global verse number; with 7 verses in sura 1, verse 2:1 is global verse 8 and first[115]
        // is the total.
        int[] first = new int[116];                          // global verse before sura n
        for (int n = 1; n <= 114; n++) first[n + 1] = first[n] + vc[n];
        // st0001.st, INQOIMAP.bin, qtbl.qt
        ByteArrayOutputStream st = new ByteArrayOutputStream(), map = new ByteArrayOutputStream(), qt = new ByteArrayOutputStream();
        // Per sura: its verse count, then a zero 16-bit word.
        for (int n = 1; n <= 114; n++) { le16(st, vc[n]); le16(st, 0); }
        for (int n = 1; n <= 115; n++) le16(map, first[n]);
        // Quarter i runs from its own "sura:verse" to the verse before quarter i+1, each packed as
        // sura << 9 | verse (9 bits hold a verse up to 511).
        for (int i = 1; i <= 240; i++) {
            String[] s = q[i].split(":");
            int start = (Integer.parseInt(s[0]) << 9) | Integer.parseInt(s[1]), end;
            if (i == 240) end = (114 << 9) | vc[114];
            else {
                String[] e = q[i + 1].split(":");
                int es = Integer.parseInt(e[0]), ev = Integer.parseInt(e[1]) - 1;
                // When the next quarter opens a sura, the end is the last verse of the previous
                // sura: a next start of 2:1 gives ev 0, so the end becomes 1 << 9 | vc[1].
                if (ev == 0) { es--; ev = vc[es]; }
                end = (es << 9) | ev;
            }
            le16(qt, start); le16(qt, end);
        }
        write("Data/st0001.st", st.toByteArray());
        write("Data/INQOIMAP.bin", map.toByteArray());
        write("Data/qtbl.qt", qt.toByteArray());

        // Glyphs: reserved codes first, then marks and letter forms as the text needs them.
        special();
        // Word counts are indexed by global verse from 1, hence one spare slot.
        int total = first[115];
        int[] wc = new int[total + 1];                       // words per global verse
        ByteArrayOutputStream gl = new ByteArrayOutputStream(), idsf = new ByteArrayOutputStream();
        for (String[] w : words) {
            wc[first[Integer.parseInt(w[1])] + Integer.parseInt(w[2])]++;
            // One big-endian offset per word into the glyph records; the extra offset after the
            // loop closes the last word, so word k spans entries k and k+1.
            be32(idsf, gl.size());
            gl.write(wordRecords(w[4]));
        }
        be32(idsf, gl.size());
        ByteArrayOutputStream cnt = new ByteArrayOutputStream();
        // Header of three 32-bit little-endian values, then 17-bit running totals: acc[v-1] is the
        // word count of global verses 1..v, so verses of 4 and 3 words give 4, 7.
        le32(cnt, 0x5A5A5A5A); le32(cnt, 166); le32(cnt, words.size());
        long[] acc = new long[total];
        for (int v = 1, sum = 0; v <= total; v++) { sum += wc[v]; acc[v - 1] = sum; }
        cnt.write(bits(acc, 17, 0));
        write("Data/INQWCount.bin", cnt.toByteArray());
        parts("Data/INQGlyphsIDSF.bin", idsf.toByteArray(), 0);
        parts("Data/INQGlyphs.bin", gl.toByteArray(), 0);
        // Basmala words 0-3 (from 1:1), 4 = the word-1 variant (the same glyphs).
        ByteArrayOutputStream sg = new ByteArrayOutputStream(), si = new ByteArrayOutputStream();
        // The last index repeats word 0, so entry 4 gets the same records as entry 0.
        for (int b : new int[] { 0, 1, 2, 3, 0 }) { be32(si, sg.size()); sg.write(wordRecords(words.get(b)[4])); }
        be32(si, sg.size());
        write("Data/SINQGlyphsIDSF.bin", si.toByteArray());
        write("Data/SINQGlyphs.bin", sg.toByteArray());
        ByteArrayOutputStream fo = new ByteArrayOutputStream();
        // The glyph font is one BPR byte, then for each of the 256 codes a column-count byte and
        // its column bytes; unused codes get count 0.
        fo.write(BPR);
        for (int c = 0; c < 256; c++) {
            byte[] b = bmp[c] == null ? new byte[0] : bmp[c];
            fo.write(b.length / BPR); fo.write(b);
        }
        write("Data/INQFont.bin", fo.toByteArray());
        System.out.println("glyph codes used: " + (codes.size()) + ", next free " + nextCode + ", glyph bytes " + gl.size());

        search(words, first);
        texts(suras, a[0]);
        images();
    }

    // ---- glyph shaping and records ----
    static boolean isMark(char c) { return (c >= 0x64B && c <= 0x65F) || c == 0x670 || (c >= 0x6D6 && c <= 0x6ED && c != 0x6E5 && c != 0x6E6); }
    static boolean isWaqf(char c) { return c >= 0x6D6 && c <= 0x6DC; }
    static boolean below(char c) { return c == 0x64D || c == 0x650 || c == 0x655 || c == 0x656 || c == 0x6ED; }
    static boolean rightOnly(char c) { return "\u0622\u0623\u0624\u0625\u0627\u0629\u062F\u0630\u0631\u0632\u0648\u0671".indexOf(c) >= 0; }
    static boolean noJoin(char c) { return c == 0x621 || c == 0x6E5 || c == 0x6E6; }
    static boolean alef(char c) { return "\u0622\u0623\u0625\u0627\u0671".indexOf(c) >= 0; }

    /**
     * Turns one word into glyph records: letters are split into bases with their marks, each base
     * gets a contextual letter code, and marks are stacked above or below it. A word that starts
     * with a mark makes marks.get(-1) throw.
     */
    static byte[] wordRecords(String word) {
        // These two signs are drawn from the reserved codes 0x21 and 0x22, not from word glyphs.
        word = word.replace("\u06DE", "").replace("\u06E9", "");
        List<String> base = new ArrayList<>();
        List<StringBuilder> marks = new ArrayList<>();
        StringBuilder waqf = new StringBuilder();
        // A lam followed by an alef form becomes one two-character base, drawn as a single
        // ligature glyph.
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (isWaqf(c)) waqf.append(c);
            else if (isMark(c)) marks.get(marks.size() - 1).append(c);
            else if (alef(c) && !base.isEmpty() && base.get(base.size() - 1).equals("\u0644")) base.set(base.size() - 1, "\u0644" + c);
            else { base.add("" + c); marks.add(new StringBuilder()); }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // p is the running x from the word's right edge to the right end of the current letter's
        // advance box; n counts records for the 25-record limit.
        int p = -1, n = 0;
        for (int i = 0; i < base.size(); i++) {
            String b = base.get(i);
            char c = b.charAt(b.length() - 1);
            // A base joins on the right when the base before it joins on its left, so both sides
            // agree.
            boolean jr = i > 0 && joins(base, i - 1), jl = joins(base, i);
            // Zero-width joiners around the base make the font's layout pick the initial, medial
            // or final form.
            int code = letter((jr ? "\u200D" : "") + b + (jl ? "\u200D" : ""));
            // Starting p at the first letter's right overhang keeps its ink from crossing the
            // word's right edge.
            if (p < 0) p = rext[code];
            // The letter's bitmap is rext + adv + lext wide, so xoff is the distance from the
            // word's right edge to the bitmap's left edge; the first letter's xoff is exactly its
            // bitmap width.
            int xoff = p + adv[code] + lext[code];
            // column ink extent of the letter, in line rows, for the marks
            int top = TEXT_Y + BASE - 1, bot = TEXT_Y + BASE;
            byte[] g = bmp[code];
            // Stored columns run from the right, so rext..rext+adv-1 are the advance-box columns;
            // overhanging ink is left out of the mark extent.
            int w = g.length / BPR, c0 = Math.max(0, rext[code]), c1 = Math.min(w - 1, rext[code] + adv[code] - 1);
            int inkTop = ROWS, inkBot = -1;
            for (int col = c0; col <= c1; col++) for (int r = 0; r < ROWS; r++)
                if ((g[col * BPR + (r >> 3)] & (1 << (r & 7))) != 0) { inkTop = Math.min(inkTop, r); inkBot = Math.max(inkBot, r); }
            if (inkBot >= 0) { top = TEXT_Y + inkTop; bot = TEXT_Y + inkBot; }
            // Middle of the advance box, measured from the right like xoff.
            int centre = p + adv[code] / 2;
            for (char m : marks.get(i).toString().toCharArray()) {
                int mc = mark(m), mw = bmp[mc].length / BPR, mh = markHeight(mc), y;
                // Below marks stack downward from two rows under the ink, clamped so the mark ends
                // inside LINE rows; above marks stack upward and stop at row 0. Moving top or bot
                // lets a second mark sit past the first.
                if (below(m)) { y = Math.min(bot + 2, LINE - mh); bot = y + mh - 1; }
                else { y = Math.max(top - 1 - mh, 0); top = y; }
                // xoff centres the mark on centre but never lets it pass the word's right edge:
                // centre 5 and width 4 give 5 - 2 + 4 = 7. Type 4 is below, 2 above; y is stored
                // relative to DIAC_Y.
                rec(out, mc, below(m) ? 4 : 2, Math.max(mw, centre - mw / 2 + mw), y - DIAC_Y);
                n++;
            }
            // Letter records (type 1) carry no y byte and follow their marks.
            rec(out, code, 1, xoff, 0);
            n++;
            p += adv[code];
        }
        // Waqf signs (type 3) sit at the word's right edge, at line row 2.
        for (char m : waqf.toString().toCharArray()) { int mc = mark(m); rec(out, mc, 3, bmp[mc].length / BPR, 2 - DIAC_Y); n++; }
        // A word may hold at most 25 records.
        if (n > 25) throw new IllegalStateException("too many glyphs: " + word);
        return out.toByteArray();
    }
    /** Base i joins the next one (on its left). */
    static boolean joins(List<String> base, int i) {
        String b = base.get(i);
        char c = b.charAt(0);
        // Lam-alef ligatures (two characters), right-only letters and non-joiners never join left,
        // and nothing joins a following hamza or small waw/yeh.
        return b.length() == 1 && !rightOnly(c) && !noJoin(c) && i + 1 < base.size() && !noJoin(base.get(i + 1).charAt(0));
    }

    static void rec(ByteArrayOutputStream o, int code, int type, int xoff, int yoff) {
        // xoff is written as one byte, so it must stay within 127.
        if (xoff > 127) throw new IllegalStateException("word too wide");
        o.write(code); o.write(type); o.write(xoff);
        // Only letter records (type 1) omit the y byte, so a reader must check the type to know
        // the record length.
        if (type != 1) o.write(yoff);
    }

    static int newCode() {
        // Codes drawn by special() are skipped, as is 212; numbering starts at 1, so code 0 is
        // never given out.
        while (nextCode == 0x21 || nextCode == 0x22 || nextCode == 0x2C || nextCode == 0x2D || (nextCode >= 0x30 && nextCode <= 0x39)
            || nextCode == 0xF7 || nextCode == 0xF9 || nextCode == 0xFB || nextCode == 212) nextCode++;
        if (nextCode > 255) throw new IllegalStateException("out of glyph codes");
        return nextCode++;
    }

    /** A letter form: the shaped string (with ZWJ for the joins) drawn as it stands, at its advance. */
    static int letter(String s) {
        // Reuses the code of a form already drawn, so the same contextual form in many words
        // shares one bitmap.
        Integer c = codes.get("L" + s);
        if (c != null) return c;
        int code = newCode();
        codes.put("L" + s, code);
        draw(code, s, 0);
        return code;
    }

    static int mark(char m) {
        Integer c = codes.get("M" + m);
        if (c != null) return c;
        int code = newCode();
        codes.put("M" + m, code);
        draw(code, "" + m, 1);
        return code;
    }

    /**
     * Lowest inked row plus one; mode 1 crops marks to start at their ink, so this is the mark's
     * ink height.
     */
    static int markHeight(int code) {
        byte[] g = bmp[code];
        int h = 0;
        for (int i = 0; i < g.length; i++) for (int r = 0; r < ROWS; r++)
            if ((g[(i / BPR) * BPR + (r >> 3)] & (1 << (r & 7))) != 0) h = Math.max(h, r + 1);
        return h;
    }

    /** Rasterises s. mode 0: letter form, its advance box, baseline at row BASE; 1: mark, cropped
     *  to its ink from row 0; 2: symbol, its ink columns plus one blank column, baseline at row BASE;
     *  3: the same, centred in the rows. */
    static void draw(int code, String s, int mode) {
        // White text on black, with the pen at x 40 and baseline at y 32, leaves room for overhang
        // on all sides.
        BufferedImage im = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        FontRenderContext frc = g.getFontRenderContext();
        char[] ch = s.toCharArray();
        // Letters and symbols go through right-to-left layout so joiners shape them; marks are
        // taken glyph by glyph, unshaped.
        GlyphVector gv = mode != 1 ? font.layoutGlyphVector(frc, ch, 0, ch.length, Font.LAYOUT_RIGHT_TO_LEFT) : font.createGlyphVector(frc, ch);
        int x0 = 40, by = 32;
        g.setColor(Color.WHITE);
        g.drawGlyphVector(gv, x0, by);
        // The advance is the pen position after the last glyph.
        int a = (int) Math.round(gv.getGlyphPosition(gv.getNumGlyphs()).getX());
        int l = 96, r = -1, t = 64, b = -1;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 96; x++)
            if (ink(im, x, y)) { l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y); }
        int left, right, rowTop;
        // The letter box is the union of the ink and the advance box, with the baseline on row
        // BASE; lext and rext record how far ink passes each side of the advance.
        if (mode == 0) { left = Math.min(l, x0); right = Math.max(r, x0 + a - 1); rowTop = by - BASE; adv[code] = a; lext[code] = x0 - left; rext[code] = right - (x0 + a - 1); }
        else if (r < 0) { bmp[code] = new byte[0]; return; }
        else if (mode == 1) { left = l; right = r; rowTop = t; }
        else { left = l - 1; right = r + 1; rowTop = mode == 2 ? by - BASE : t - (ROWS - (b - t + 1)) / 2; }
        // Mode 3 centres the ink in the rows: 8 rows of ink give rowTop = t - 4, so 4 blank rows
        // sit above it.
        bmp[code] = columns(im, left, right, rowTop);
    }
    /**
     * Antialiased grey counts as ink from 0x70 in the blue channel.
     */
    static boolean ink(BufferedImage im, int x, int y) { return (im.getRGB(x, y) & 0xFF) >= 0x70; }

    static byte[] columns(BufferedImage im, int left, int right, int rowTop) {
        int w = right - left + 1;
        byte[] o = new byte[w * BPR];
        for (int c = 0; c < w; c++) for (int r = 0; r < ROWS; r++) {
            // Row r sets bit r & 7 of byte r >> 3; row 10 is bit 2 of the second byte. Rows
            // outside the image stay blank.
            int x = right - c, y = rowTop + r;                 // stored column 0 = rightmost
            if (y >= 0 && y < im.getHeight() && ink(im, x, y)) o[c * BPR + (r >> 3)] |= 1 << (r & 7);
        }
        return o;
    }

    /** Reserved codes: quarter mark, sajda, ayah brackets, digits, cashida strokes. */
    static void special() {
        draw(0x21, "\u06DE", 3);
        draw(0x22, "\u06E9", 3);
        // These reserved codes are exactly those newCode skips, so letters and marks can't take
        // them.
        draw(0x2C, "(", 3);    // right of the number; the right-to-left layout mirrors it to ')'
        draw(0x2D, ")", 3);
        // Arabic-Indic digits 0 to 9 land on codes 0x30 to 0x39, the same numbers as ASCII '0' to
        // '9'.
        for (int d = 0; d < 10; d++) draw(0x30 + d, "" + (char) (0x660 + d), 2);
        int[] len = { 2, 4, 6 };
        // Three cashida strokes of 2, 4 and 6 columns at codes 0xF7, 0xF9 and 0xFB, each a single
        // line on row BASE.
        for (int k = 0; k < 3; k++) {
            byte[] o = new byte[len[k] * BPR];
            for (int c = 0; c < len[k]; c++) o[c * BPR + (BASE >> 3)] |= 1 << (BASE & 7);
            bmp[0xF7 + 2 * k] = o;
        }
    }
    // ---- search files ----
    /** The key a spelling's hits are stored under: a shorter form that QSearch.findWord reaches
     *  by taking its prefixes off (a leading waw or feh, then bi-al / ka-al or al). */
    static String key(String p) {
        // Each strip is gated by length, so a short word is never cut to one or two letters: a
        // leading waw or feh needs over 3 letters, bi-al or ka-al over 5, al over 4.
        if (p.length() > 3 && (p.charAt(0) == '\u0648' || p.charAt(0) == '\u0641')) p = p.substring(1);
        if (p.length() > 5 && (p.startsWith("\u0628\u0627\u0644") || p.startsWith("\u0643\u0627\u0644"))) return p.substring(3);
        if (p.length() > 4 && p.startsWith("\u0627\u0644")) return p.substring(2);
        return p;
    }

    /**
     * Builds the word search files: a key per spelling with its hits, a suffix-sharing string
     * table, a hash table over it, bit-packed hit lists with their end index, and root groups
     * linking keys that share a stemmer root.
     */
    static void search(List<String[]> words, int[] first) throws IOException {
        // Keys are stored one byte per Arabic letter in this code page, and all offsets are in
        // those bytes.
        Charset cp = Charset.forName("windows-1256");
        Set<String> spellings = new HashSet<>(), keysOfOthers = new HashSet<>();
        // Collects each distinct spelling and the keys that stripping produces from other
        // spellings.
        for (String[] w : words) if (spellings.add(w[5]) && !key(w[5]).equals(w[5])) keysOfOthers.add(key(w[5]));
        LinkedHashMap<String, List<int[]>> hits = new LinkedHashMap<>();
        Map<String, String> rootOf = new HashMap<>();
        for (String[] w : words) {
            // Each hit is a global verse and word position; rootOf keeps the root of the first
            // word seen under a key.
            String k = keysOfOthers.contains(w[5]) ? w[5] : key(w[5]);   // a key of another spelling keeps itself
            hits.computeIfAbsent(k, x -> new ArrayList<>()).add(new int[] { first[Integer.parseInt(w[1])] + Integer.parseInt(w[2]), Integer.parseInt(w[3]) });
            rootOf.putIfAbsent(k, w[6]);
        }
        List<String> vocab = new ArrayList<>(hits.keySet());
        int n = vocab.size();
        // A key that ends a longer key is not written again: its offset points into the longer one.
        List<String> byEnd = new ArrayList<>(vocab);
        // Sorting by the reversed string puts a key right before the keys ending in it, so
        // checking only the next key finds a longer holder.
        byEnd.sort(Comparator.comparing((String v) -> new StringBuilder(v).reverse().toString()));
        Map<String, String> holder = new HashMap<>();
        for (int i = byEnd.size() - 1; i >= 0; i--) {
            String v = byEnd.get(i), next = i + 1 < byEnd.size() ? byEnd.get(i + 1) : "";
            // The holder chains to the longest key that ends in v: for "ab" and "b", holder("b")
            // is "ab".
            holder.put(v, next.endsWith(v) ? holder.get(next) : v);
        }
        ByteArrayOutputStream wb = new ByteArrayOutputStream();
        // Three 32-bit header values come before the strings, so a string offset is never 0.
        le32(wb, -1); le32(wb, 14800); le32(wb, 12);
        Map<String, Integer> at = new HashMap<>();
        // Each holder string is written once with a zero terminator, which the keys it holds
        // share.
        for (String v : vocab) if (holder.get(v).equals(v)) { at.put(v, wb.size()); wb.write(v.getBytes(cp)); wb.write(0); }
        int strings = at.size();
        int[] off = new int[n];
        List<List<Integer>> buckets = new ArrayList<>();
        for (int i = 0; i < strings; i++) buckets.add(new ArrayList<>());
        for (int i = 0; i < n; i++) {
            String v = vocab.get(i), h = holder.get(v);
            byte[] b = v.getBytes(cp);
            // A held key points at the tail of its holder: holder at 12 with 5 bytes and a key of
            // 3 bytes gives offset 14.
            off[i] = at.get(h) + h.getBytes(cp).length - b.length;
            long sum = 0;
            for (byte x : b) sum = sum * 31 + (x & 0xff);
            // The bucket count equals the number of written strings; the polynomial hash over
            // unsigned bytes can overflow the long, and a negative result stops the run.
            int hsh = (int) (sum % strings);
            if (hsh < 0) throw new IllegalStateException("negative hash: " + v);
            buckets.get(hsh).add(i);
        }
        // Offsets are stored in 16 bits, so the string file must stay below 64 KiB.
        if (wb.size() > 65535) throw new IllegalStateException("INQWords.bin too big");
        ByteArrayOutputStream ht = new ByteArrayOutputStream(), hd = new ByteArrayOutputStream();
        // The leading zero in the bucket data makes every real bucket offset at least 4, so offset
        // 0 can mark an empty bucket.
        be32(ht, strings); be32(hd, 0);
        for (List<Integer> bk : buckets) {
            if (bk.isEmpty()) { be32(ht, 0); continue; }
            // A bucket is its entry count, then a 16-bit string offset and a 16-bit key index per
            // entry.
            be32(ht, hd.size()); be32(hd, bk.size());
            for (int i : bk) { be16(hd, off[i]); be16(hd, i); }
        }
        // hits: 13 bits verse + 7 bits position-1, a byte-aligned block per word
        ByteArrayOutputStream hb = new ByteArrayOutputStream();
        le32(hb, -1); le32(hb, 16); le32(hb, n); le32(hb, 7);
        long[] ends = new long[n];
        for (int i = 0; i < n; i++) {
            List<int[]> l = hits.get(vocab.get(i));
            long[] v = new long[l.size()];
            // Verse 8 at position 3 packs to 8 | 2 << 13 = 16392; 13 bits allow 8191 verses and 7
            // bits positions 1 to 128.
            for (int k = 0; k < v.length; k++) v[k] = l.get(k)[0] | (long) (l.get(k)[1] - 1) << 13;
            hb.write(bits(v, 20, 0));
            // Block ends are byte offsets in the whole hits file, header included.
            ends[i] = hb.size();
        }
        // Bits needed for the largest end: a hits size of 1000 needs 10 bits.
        int ib = 64 - Long.numberOfLeadingZeros(hb.size() + 1);
        ByteArrayOutputStream hi = new ByteArrayOutputStream();
        le32(hi, -1); le32(hi, 16); le32(hi, n); le32(hi, ib);
        hi.write(bits(ends, ib, 1));
        // roots: the stemmer's root of each key; ids 1-based in first-seen order for the roots
        // that two or more keys share, 0 for a key alone under its root
        LinkedHashMap<String, List<Integer>> roots = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) roots.computeIfAbsent(rootOf.get(vocab.get(i)), x -> new ArrayList<>()).add(i);
        // Roots held by a single key are dropped, so their keys keep id 0.
        roots.values().removeIf(l -> l.size() < 2);
        long[] wr = new long[n];
        int id = 0;
        for (List<Integer> l : roots.values()) { id++; for (int i : l) wr[i] = id; }
        if (id > 2047) throw new IllegalStateException("too many roots");
        long[] rx = new long[roots.size()], rw = new long[roots.values().stream().mapToInt(List::size).sum()];
        int k = 0, e = 0;
        // rx holds the running end in rw of each root's key list, so root j spans rx[j-1]..rx[j]
        // in rw.
        for (List<Integer> l : roots.values()) { for (int i : l) rw[e++] = i; rx[k++] = e; }
        write("Data/INQWRoots.bin", bits(wr, 11, 1));
        write("Data/INQRootWdsIDX.bin", bits(rx, 16, 1));
        write("Data/INQRootWds.bin", bits(rw, 14, 1));
        parts("Data/INQWords.bin", wb.toByteArray(), 0xFF);
        parts("Data/QSHT.bin", ht.toByteArray(), 0);
        parts("Data/QSHTData.bin", hd.toByteArray(), 0);
        parts("Data/INQHits.bin", hb.toByteArray(), 0);
        parts("Data/INQHitsIDX.bin", hi.toByteArray(), 0);
        System.out.println("keys " + n + ", strings " + strings + " (" + wb.size() + " bytes), roots " + roots.size());
    }

    /** LSB-first bit packing, then `pad` spare bytes. */
    static byte[] bits(long[] v, int w, int pad) {
        // Value i takes bits i*w to i*w+w-1 from the low end; with w 17 value 1 starts at bit 17,
        // bit 1 of byte 2. Higher bits of a value are dropped.
        byte[] o = new byte[(v.length * w + 7) / 8 + pad];
        for (int i = 0; i < v.length; i++) for (int b = 0; b < w; b++)
            if ((v[i] >> b & 1) != 0) { int p = i * w + b; o[p >> 3] |= 1 << (p & 7); }
        return o;
    }

    // ---- properties, help ----
    static void texts(List<String[]> suras, String table) throws IOException {
        Path tools = Paths.get("tools");
        Map<String, String[]> kv = new LinkedHashMap<>();
        // Each line is key|English|Arabic; blank and # lines are skipped, and a later key replaces
        // an earlier one in place.
        for (String l : Files.readAllLines(tools.resolve("strings.txt"))) {
            if (l.isEmpty() || l.startsWith("#")) continue;
            String[] f = l.split("\\|", -1);
            kv.put(f[0], new String[] { f[1], f[2] });
        }
        // Sura names go under "Soura" plus the number field, English from column 3 and Arabic from
        // column 2.
        for (String[] s : suras) kv.put("Soura" + s[1], new String[] { s[3], s[2] });
        for (int i = 1; i <= 30; i++) kv.put("Parts" + i, new String[] { "Part " + i, "\u0627\u0644\u062c\u0632\u0621 " + i });
        StringBuilder en = new StringBuilder(), ar = new StringBuilder();
        for (Map.Entry<String, String[]> m : kv.entrySet()) {
            String key = esc(m.getKey(), true);
            en.append(key).append('=').append(esc(m.getValue()[0], false)).append('\n');
            ar.append(key).append('=').append(esc(m.getValue()[1], false)).append('\n');
        }
        write("I18N/JQuran_en.properties", en.toString().getBytes("US-ASCII"));
        write("I18N/JQuran_ar.properties", ar.toString().getBytes("US-ASCII"));
        // The default properties file is the Arabic one.
        write("I18N/JQuran.properties", ar.toString().getBytes("US-ASCII"));
        String cur = null;
        StringBuilder b = null;
        List<String> lines = Files.readAllLines(tools.resolve("help.txt"));
        // A closing "@" flushes the last section; help.txt must begin with an @ line, or the first
        // text line meets a null builder.
        lines.add("@");
        for (String l : lines) {
            if (l.startsWith("@")) {
                if (cur != null) {
                    // UTF-16LE with BOM; one spare char at the end (CHelp drops the last one)
                    String t = "\uFEFF" + b.toString().trim().replace("\n", " \r\n") + " ";
                    write("Help/" + cur + ".Data", t.getBytes("UTF-16LE"));
                }
                // The name after "@" becomes the Help file name of the section that follows.
                cur = l.substring(1).trim();
                b = new StringBuilder();
            } else b.append(l).append('\n');
        }
    }
    static String esc(String s, boolean key) {
        StringBuilder o = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c > 126) o.append(String.format("\\u%04x", (int) c));
            else if (key && (c == ' ' || c == ':' || c == '=')) o.append('\\').append(c);
            else o.append(c);
        }
        return o.toString();
    }

    // ---- blank images ----
    static void images() throws IOException {
        // Each image is plain white, at the size the program lays it out at.
        img("SplashPPC.jpg", 120, 60, "jpg");
        img("Moto/moto.png", 32, 32, "png");
        img("About.png", 48, 48, "png");
        img("Data/SouraNames/souraframeL.png", 12, 26, "png");
        img("Data/SouraNames/souraframeR.png", 12, 26, "png");
        for (int i = 1; i <= 114; i++) img("Data/SouraNames/img" + i + ".png", 60, 26, "png");
    }
    static void img(String name, int w, int h, String fmt) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE); g.fillRect(0, 0, w, h);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, fmt, o);
        write(name, o.toByteArray());
    }

    // ---- output helpers ----
    static void write(String name, byte[] b) throws IOException {
        // Paths are relative to <res>/Res, and missing directories are made first.
        Path p = res.resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }
    /** Multi-part container: part 0 = pageCount, pageSize, lastPageLength (int32 LE); the last page is never full. */
    static void parts(String name, byte[] b, int pad) throws IOException {
        int size = 8192;
        // An exact multiple of the page size, empty input included, gets one pad byte, so 8192
        // bytes become two pages with a last length of 1.
        if (b.length % size == 0) { b = Arrays.copyOf(b, b.length + 1); b[b.length - 1] = (byte) pad; }
        int pages = (b.length + size - 1) / size;
        ByteArrayOutputStream h = new ByteArrayOutputStream();
        // Part 0 is the header; pages follow as parts 1 and up, 10000 bytes giving 8192 and 1808.
        le32(h, pages); le32(h, size); le32(h, b.length - (pages - 1) * size);
        write(name + "0", h.toByteArray());
        for (int i = 0; i < pages; i++) write(name + (i + 1), Arrays.copyOfRange(b, i * size, Math.min(b.length, (i + 1) * size)));
    }
    /**
     * Writes the low byte first; write(int) keeps only the low 8 bits of each value.
     */
    static void le16(ByteArrayOutputStream o, int v) { o.write(v); o.write(v >> 8); }
    static void le32(ByteArrayOutputStream o, int v) { le16(o, v); le16(o, v >> 16); }
    static void be16(ByteArrayOutputStream o, int v) { o.write(v >> 8); o.write(v); }
    static void be32(ByteArrayOutputStream o, int v) { be16(o, v >> 16); be16(o, v); }
}

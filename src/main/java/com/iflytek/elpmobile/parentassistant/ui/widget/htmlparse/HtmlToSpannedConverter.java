/*
 * Converts an HTML string into styled text. The reader emits SAX start, end and character events,
 * and each one writes into the SpannableStringBuilder that current() returns. Inline tags leave a
 * zero-length marker object where they open; at the close, that marker is swapped for the real
 * span over the text written since. When an ImageGetter exists, the outermost table is collected
 * into an HtmlNode, with its text going into each HtmlTableCell instead of the main text. When
 * that table closes, the whole node goes to getImageSpan and is inserted as one image character.
 * Without an ImageGetter, tables flatten into lines and spaces.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.StringReader;

/**
 * 用 tagsoup 逐个读取 html 标签，转成带样式的文本。
 * 图片和表格交给 ImageGetter：正文中的图片用 createImageSpan，表格中的图片用 getSizedDrawable，
 * 整个表格用 getImageSpan 画成一张图片；表格内的文字写进各单元格。
 */
class HtmlToSpannedConverter implements ContentHandler {

    /** 图片等对象占位字符 */
    private static final String OBJECT_CHAR = "\uFFFC";

    /** h1 到 h6 的字号倍数 */
    private static final float[] HEADER_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    private final String source;
    private final XMLReader reader;
    private final SpannableStringBuilder builder;
    private final HtmlParser.ImageGetter imageGetter;
    private final HtmlParser.TagHandler tagHandler;

    /** 正在解析的表格、行和单元格；只收集最外层表格 */
    private HtmlNode table;
    private HtmlTableRow row;
    /**
     * While cell is non-null, current() sends text, inline marks, images and tag-handler calls
     * into this cell's text instead of builder.
     */
    private HtmlTableCell cell;
    /**
     * Counts open table tags, nested ones included; only depth 1 collects rows and cells, and
     * deeper tables are written as plain text into the open cell.
     */
    private int tableDepth;

    HtmlToSpannedConverter(String source, HtmlParser.ImageGetter imageGetter,
                           HtmlParser.TagHandler tagHandler, XMLReader reader) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.reader = reader;
        this.builder = new SpannableStringBuilder();
    }

    /**
     * Registers this object as the reader's handler and parses the whole source synchronously; the
     * events fill builder, which is returned as is.
     */
    SpannableStringBuilder convert() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(source)));
        } catch (IOException e) {
            // 读的是内存中的字符串，不会发生
            throw new RuntimeException(e);
        } catch (SAXException e) {
            // tagsoup 不因格式错误抛出
            throw new RuntimeException(e);
        }
        return builder;
    }

    /**
     * 当前写入的文本：表格单元格内写进单元格，否则写进正文
     */
    private SpannableStringBuilder current() {
        return cell != null ? cell.getText() : builder;
    }

    /**
     * Dispatches on the tag name, ignoring case, with text taken from current() before any table
     * state changes; unknown tags go to tagHandler with the opening flag set to true.
     */
    private void handleStartTag(String tag, Attributes attributes) {
        SpannableStringBuilder text = current();
        if (tag.equalsIgnoreCase("br")) {
            // 在结束标签处换行
        } else if (tag.equalsIgnoreCase("p") || tag.equalsIgnoreCase("div")) {
            startBlock(text);
        } else if (tag.equalsIgnoreCase("strong") || tag.equalsIgnoreCase("b")) {
            start(text, new Bold());
        } else if (tag.equalsIgnoreCase("em") || tag.equalsIgnoreCase("cite")
                || tag.equalsIgnoreCase("dfn") || tag.equalsIgnoreCase("i")) {
            start(text, new Italic());
        } else if (tag.equalsIgnoreCase("big")) {
            start(text, new Big());
        } else if (tag.equalsIgnoreCase("small")) {
            start(text, new Small());
        } else if (tag.equalsIgnoreCase("font")) {
            start(text, new Font(attributes.getValue("", "color")));
        } else if (tag.equalsIgnoreCase("tt")) {
            start(text, new Monospace());
        } else if (tag.equalsIgnoreCase("a")) {
            start(text, new Href(attributes.getValue("", "href")));
        } else if (tag.equalsIgnoreCase("u")) {
            start(text, new Underline());
        } else if (tag.equalsIgnoreCase("sup")) {
            start(text, new Super());
        } else if (tag.equalsIgnoreCase("sub")) {
            start(text, new Sub());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            // A heading starts on its own line; the digit minus '1' gives a 0-based index into
            // HEADER_SIZES, so h2 gives 1 and a size of 1.4.
            startBlock(text);
            start(text, new Header(tag.charAt(1) - '1'));
        } else if (tag.equalsIgnoreCase("img")) {
            startImg(attributes);
        } else if (tag.equalsIgnoreCase("table")) {
            startTable(text);
        } else if (tag.equalsIgnoreCase("tr")) {
            startRow(text);
        } else if (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th")) {
            startCell(text, attributes);
            // The bold mark is placed through current() after startCell, so for a collected th it
            // lands in the new cell's text rather than in the text captured above.
            if (tag.equalsIgnoreCase("th")) {
                start(current(), new Bold());
            }
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, text, reader);
        }
    }

    /**
     * Mirrors handleStartTag; text is taken before endCell or endTable clear the cell, so closing
     * marks inside a cell resolve against that cell's text.
     */
    private void handleEndTag(String tag) {
        SpannableStringBuilder text = current();
        if (tag.equalsIgnoreCase("br")) {
            // Each br adds exactly one line break, even when the text already ends with one.
            text.append('\n');
        } else if (tag.equalsIgnoreCase("p") || tag.equalsIgnoreCase("div")) {
            // p and div call startBlock at both ends, so a block gets its own line without blank
            // lines; for example, 'a<p>b</p>c' gives 'a\nb\nc'.
            startBlock(text);
        } else if (tag.equalsIgnoreCase("strong") || tag.equalsIgnoreCase("b")) {
            end(text, Bold.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("em") || tag.equalsIgnoreCase("cite")
                || tag.equalsIgnoreCase("dfn") || tag.equalsIgnoreCase("i")) {
            end(text, Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("big")) {
            end(text, Big.class, new RelativeSizeSpan(1.25f));
        } else if (tag.equalsIgnoreCase("small")) {
            end(text, Small.class, new RelativeSizeSpan(0.8f));
        } else if (tag.equalsIgnoreCase("font")) {
            endFont(text);
        } else if (tag.equalsIgnoreCase("tt")) {
            end(text, Monospace.class, new TypefaceSpan("monospace"));
        } else if (tag.equalsIgnoreCase("a")) {
            endHref(text);
        } else if (tag.equalsIgnoreCase("u")) {
            end(text, Underline.class, new UnderlineSpan());
        } else if (tag.equalsIgnoreCase("sup")) {
            end(text, Super.class, new SuperscriptSpan());
        } else if (tag.equalsIgnoreCase("sub")) {
            end(text, Sub.class, new SubscriptSpan());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            endHeader(text);
            startBlock(text);
        } else if (tag.equalsIgnoreCase("table")) {
            endTable();
        } else if (tag.equalsIgnoreCase("tr")) {
            endRow(text);
        } else if (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th")) {
            if (tag.equalsIgnoreCase("th")) {
                end(text, Bold.class, new StyleSpan(Typeface.BOLD));
            }
            endCell();
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, text, reader);
        }
    }

    /**
     * 块元素前后另起一行
     */
    private static void startBlock(SpannableStringBuilder text) {
        // Adds a newline only when text is non-empty and does not already end with one, so
        // repeated block tags never produce empty lines and nothing is added at the very start.
        int len = text.length();
        if (len > 0 && text.charAt(len - 1) != '\n') {
            text.append('\n');
        }
    }

    /**
     * Without an ImageGetter, images are dropped. Inside a collected cell, getSizedDrawable sizes
     * the image and an ImageSpan keeps src as its source; elsewhere the getter builds the span
     * itself. A null span leaves no character behind.
     */
    private void startImg(Attributes attributes) {
        if (imageGetter == null) {
            return;
        }
        SpannableStringBuilder text = current();
        Object span;
        if (cell != null) {
            // 表格中的图片随表格一起画成图片，只需要 Drawable
            Drawable drawable = imageGetter.getSizedDrawable(attributes.getValue("", "src"),
                    attributes.getValue("", "width"), attributes.getValue("", "height"));
            span = drawable == null ? null : new ImageSpan(drawable, attributes.getValue("", "src"));
        } else {
            span = imageGetter.createImageSpan(builder, attributes);
        }
        if (span != null) {
            int len = text.length();
            // A single object-replacement character carries the span, so the image takes exactly
            // one position in the text.
            text.append(OBJECT_CHAR);
            text.setSpan(span, len, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only the outermost table is collected, and only when an ImageGetter exists to draw it; a
     * nested or uncollected table just starts on a new line of the current text.
     */
    private void startTable(SpannableStringBuilder text) {
        tableDepth++;
        if (tableDepth == 1 && imageGetter != null) {
            table = new HtmlNode();
        } else {
            startBlock(text);
        }
    }

    private void endTable() {
        // Depth drops on every closing table tag; only the close that returns it to 0 with a
        // collected table renders that table.
        tableDepth--;
        if (tableDepth == 0 && table != null) {
            // Clearing table, row and cell before calling getImageSpan sends later text back into
            // builder. If getImageSpan returns null, the collected cell text appears nowhere. A
            // returned span is placed in builder on its own line, followed by a newline.
            HtmlNode node = table;
            table = null;
            row = null;
            cell = null;
            ImageSpan span = imageGetter.getImageSpan(node);
            if (span != null) {
                startBlock(builder);
                int len = builder.length();
                builder.append(OBJECT_CHAR);
                builder.setSpan(span, len, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append('\n');
            }
        }
    }

    private void startRow(SpannableStringBuilder text) {
        // Rows are collected only at depth 1 of a collected table; otherwise a row only forces a
        // line break, so an uncollected table shows one row per line.
        if (table != null && tableDepth == 1) {
            row = new HtmlTableRow();
            table.getRows().add(row);
        } else {
            startBlock(text);
        }
    }

    private void endRow(SpannableStringBuilder text) {
        if (table != null && tableDepth == 1) {
            // Once a row closes, no row is open, so cells before the next tr are not collected.
            row = null;
        } else {
            startBlock(text);
        }
    }

    private void startCell(SpannableStringBuilder text, Attributes attributes) {
        if (row != null && tableDepth == 1) {
            // The row index is that of the last added row, and the column is the count of cells
            // already in this row; the third td of the second tr gets row 1, column 2, before any
            // shift for spans.
            cell = new HtmlTableCell(table.getRows().size() - 1, row.getCells().size(),
                    parseSpan(attributes.getValue("", "rowspan")),
                    parseSpan(attributes.getValue("", "colspan")));
            row.getCells().add(cell);
        } else if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            // 不收集的表格：单元格之间用空格隔开
            text.append(' ');
        }
    }

    private void endCell() {
        if (row != null && tableDepth == 1) {
            // Text after a cell closes and before the next one opens goes to builder, because
            // current() falls back to it.
            cell = null;
        }
    }

    /**
     * Returns the attribute as an integer of at least 1. A missing value throws on trim inside the
     * try, and that case, blank text and non-numeric text all give 1; ' 3 ' gives 3 and '0' gives
     * 1.
     */
    private static int parseSpan(String value) {
        try {
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Places a zero-length marker at the end; SPAN_MARK_MARK keeps it in front of text appended
     * later, so getSpanStart later returns where the element began.
     */
    private static void start(SpannableStringBuilder text, Object mark) {
        int len = text.length();
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Returns the last span of this kind that getSpans reports over the whole text, or null if
     * there is none; each closing tag is paired with this span.
     */
    private static <T> T getLast(SpannableStringBuilder text, Class<T> kind) {
        T[] objs = text.getSpans(0, text.length(), kind);
        return objs.length == 0 ? null : objs[objs.length - 1];
    }

    /**
     * 从最近一个同类标记到文本末尾套上样式
     */
    private static void end(SpannableStringBuilder text, Class<?> kind, Object repl) {
        Object obj = getLast(text, kind);
        if (obj == null) {
            return;
        }
        // A close with no matching open marker is ignored.
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        int len = text.length();
        // The marker is removed even for an empty element, because setSpan rejects a zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE span.
        if (where != len) {
            text.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Works like end, but the color is trimmed and parsed only at the close, so ' #ff0000 ' gives
     * red; a missing color attribute gives no span.
     */
    private static void endFont(SpannableStringBuilder text) {
        Font font = getLast(text, Font.class);
        if (font == null) {
            return;
        }
        int where = text.getSpanStart(font);
        text.removeSpan(font);
        int len = text.length();
        if (where != len && font.color != null) {
            try {
                text.setSpan(new ForegroundColorSpan(Color.parseColor(font.color.trim())), where, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                // 无法识别的颜色不加样式
            }
        }
    }

    /**
     * An a tag without href still consumes its marker but adds no link.
     */
    private static void endHref(SpannableStringBuilder text) {
        Href href = getLast(text, Href.class);
        if (href == null) {
            return;
        }
        int where = text.getSpanStart(href);
        text.removeSpan(href);
        int len = text.length();
        if (where != len && href.href != null) {
            text.setSpan(new URLSpan(href.href), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Applies two spans over the heading text: a relative size chosen from HEADER_SIZES by level,
     * and bold.
     */
    private static void endHeader(SpannableStringBuilder text) {
        Header header = getLast(text, Header.class);
        if (header == null) {
            return;
        }
        int where = text.getSpanStart(header);
        text.removeSpan(header);
        int len = text.length();
        if (where != len) {
            text.setSpan(new RelativeSizeSpan(HEADER_SIZES[header.level]), where, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * These empty ContentHandler callbacks are required by the interface and do nothing here.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Dispatches on localName only; uri and qName are not used.
        handleStartTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        handleEndTag(localName);
    }

    /**
     * 连续的空白合并为一个空格，行首的空白略去
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Collapses whitespace relative to what is already written: the previous character is the
        // last one of this chunk, or else the end of the current text, with empty text counting as
        // a newline. With text ending in 'a', the chunk '  b\n c' appends ' b c'.
        SpannableStringBuilder text = current();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                char pred;
                int len = sb.length();
                if (len == 0) {
                    len = text.length();
                    pred = len == 0 ? '\n' : text.charAt(len - 1);
                } else {
                    pred = sb.charAt(len - 1);
                }
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        text.append(sb);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * These marker types carry no data; their class alone pairs an opening tag with its close
     * through getLast.
     */
    private static class Bold {
    }

    private static class Italic {
    }

    private static class Underline {
    }

    private static class Big {
    }

    private static class Small {
    }

    private static class Monospace {
    }

    private static class Super {
    }

    private static class Sub {
    }

    /**
     * Holds the raw color attribute, which may be null, until the close.
     */
    private static class Font {
        final String color;

        Font(String color) {
            this.color = color;
        }
    }

    private static class Href {
        final String href;

        Href(String href) {
            this.href = href;
        }
    }

    /**
     * level is 0 for h1 through 5 for h6.
     */
    private static class Header {
        final int level;

        Header(int level) {
            this.level = level;
        }
    }
}

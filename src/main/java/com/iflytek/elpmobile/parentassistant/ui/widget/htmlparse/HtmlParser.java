/*
 * Converts an HTML string into styled text by running the TagSoup parser with a shared HTML schema
 * and handing the work to HtmlToSpannedConverter, with optional callbacks for images and custom
 * tags.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class HtmlParser {

    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }

    /**
     * A type that can creates Drawable objects from special tags in an Html string.
     *
     */
    public interface ImageGetter {
        /**
         * 通过图片地址获取图片并插入到文本中
         * @param source 图片地址
         * @return 插入文本的图片
         */
        Drawable getDrawable(String source);
        /**
         * 通过节点对象获取图片并插入到文本中
         * @param node 节点对象
         * @return 插入文本的图片
         */
        ImageSpan getImageSpan(HtmlNode node);

        ImageSpanEx createImageSpan(SpannableStringBuilder ssb,Attributes attributes);

        Drawable getSizedDrawable(String source, String width, String height);
    }

    /**
     * Holder class so the schema is built only on first use; class initialisation makes that
     * creation happen once, even across threads.
     */
    private static class SchemaHolder {
        private static final HTMLSchema SCHEMA = new HTMLSchema();
    }

    /**
     * Parses with no image getter and no tag handler.
     */
    public static Spanned parse(String source) {
        return parseWithCallbacks(source, null, null);
    }

    public static SpannableStringBuilder parseWithCallbacks(String source, ImageGetter imageGetter,
                                                            TagHandler tagHandler) {
        // We are using tagsoup to parse HTML documents.
        Parser parser = new Parser();
        try {
            // Each call gets its own Parser but shares SCHEMA; the checked SAX exceptions for an
            // unrecognised or unsupported property are rethrown unchecked.
            parser.setProperty(Parser.schemaProperty, SchemaHolder.SCHEMA);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        HtmlToSpannedConverter htmlParser = new HtmlToSpannedConverter(source, imageGetter,
                tagHandler, parser);
        return htmlParser.convert();
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private HtmlParser() {
    }

}

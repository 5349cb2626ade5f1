/*
 * Turns a string carrying a small set of HTML-like tags into a styled Spanned. All the public
 * overloads lead into the StyleCreator-based parse, which builds a Jsoup safelist from the named
 * style tags, cleans the input, and walks the result with an XML pull parser. While walking, it
 * keeps a stack of open StyleTags; each start or end tag recomputes the active span list through
 * getStyles, and each text run is appended and covered with those spans. If parsing throws, the
 * raw input is returned as unstyled text.
 */
package com.dranelio.pattern.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.CharacterStyle
import com.dranelio.pattern.view.TextAppearanceSpan
import java.io.StringReader
import java.util.Stack
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities
import org.jsoup.safety.Safelist
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Converts an HTML styled string to a Spanned object.
 *
 * Only supports known tags.
 */
class SpannedStringParser {
    /**
     * Builds one span from the stack of currently open tags, or returns null to add nothing;
     * expectedTagAttributes names the attributes that cleaning keeps on the tag this creator is
     * registered under.
     */
    data class StyleCreator(
        val expectedTagAttributes: List<String> = listOf(),
        val build: (Stack<StyleTag>) -> CharacterStyle?
    )

    /**
     * One open tag as read by the pull parser, with its attribute names mapped to their values.
     */
    data class StyleTag(
        val name: String,
        val attributes: Map<String, String>
    )

    /**
     * Maps namedStyle to DEFAULT_STYLING_TAG when it is given, so namedStyle 7 becomes {"s" to 7};
     * with null the map is empty, every tag is stripped, and only baseStyle applies.
     */
    fun parse(context: Context, string: String, baseStyle: Int, namedStyle: Int? = null): Spanned {
        return parse(context, string, baseStyle, mapOf(
            DEFAULT_STYLING_TAG to namedStyle
        ).filterValues { it != null
        }.mapValues { it.value!! })
    }

    /**
     * Wraps each style resource id in a creator that builds a TextAppearanceSpan, so getStyles
     * gets a new span instance on every call.
     */
    fun parse(context: Context, string: String, baseStyle: Int, namedStyles: Map<String, Int>): Spanned {
        val baseStyle = arrayOf(
            StyleCreator { TextAppearanceSpan(context, baseStyle) }
        )
        val namedStyles = namedStyles.mapValues { entry ->
            arrayOf(StyleCreator { TextAppearanceSpan(context, entry.value) })
        }

        return parse(
            string = string,
            baseStyle = baseStyle,
            namedStyles = namedStyles
        )
    }

    fun parse(
        string: String,
        baseStyle: Array<StyleCreator>,
        namedStyles: Map<String, Array<StyleCreator>>
    ): Spanned {
        // Starts from an empty safelist so that only the tags named in namedStyles, with the
        // attributes their creators declare, survive Jsoup.clean; all other markup is removed
        // before XML parsing.
        val safelist = Safelist.none()
        namedStyles.forEach { entry ->
            safelist.addTags(entry.key)
            val allowAttrs = entry.value.map { it.expectedTagAttributes }.flatten().toTypedArray()
            if (allowAttrs.isNotEmpty()) {
                safelist.addAttributes(entry.key, *allowAttrs)
            }
        }

        var currentStyles = arrayListOf<CharacterStyle>()
        val styleStack = Stack<StyleTag>()
        val spannable = SpannableStringBuilder()

        // Turning off pretty printing keeps whitespace as written, and xhtml escaping emits only
        // entities that the XML pull parser understands.
        val cleaningOutputSettings = Document.OutputSettings().prettyPrint(false)
            .escapeMode(Entities.EscapeMode.xhtml)
        // Wrapping the cleaned fragment in one element gives the XML parser a single root, even
        // when the input has several top-level tags or bare text.
        val html = "<base>${Jsoup.clean(string, "", safelist, cleaningOutputSettings)}</base>"

        val parser = XmlPullParserFactory.newInstance().newPullParser()
        try {
            parser.setInput(StringReader(html))

            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tag = parser.getName()

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val attrs = mutableMapOf<String, String>()
                        (0 until parser.attributeCount).forEach {
                            attrs[parser.getAttributeName(it)] = parser.getAttributeValue(it)
                        }
                        // Tags are pushed in document order, so the stack holds the open tags from
                        // outermost to innermost.
                        styleStack.push(StyleTag(tag, attrs))
                        currentStyles = getStyles(styleStack, baseStyle, namedStyles)
                    }
                    XmlPullParser.END_TAG -> {
                        // Popping and recomputing here means text after a closing tag no longer
                        // carries that tag's style.
                        styleStack.pop()
                        currentStyles = getStyles(styleStack, baseStyle, namedStyles)
                    }
                    XmlPullParser.TEXT -> {
                        val text = parser.text
                        // The spans cover exactly the text just appended: with 3 characters
                        // already present and text "ab", they go on [3, 5).
                        val spanStart = spannable.length
                        val spanEnd = spanStart + text.length
                        spannable.append(text)
                        currentStyles.forEach {
                            spannable.setSpan(it, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                eventType = parser.next()
            }
            return spannable
        } catch (e: Throwable) {
            // If the string can't be parsed for some reason, fail gracefully
            // and just return a plain string instead.
            return SpannedString(string)
        }
    }

    /**
     * Rebuilds the span list for the current stack. Base creators come first, then each open tag's
     * creators from outermost to innermost.
     */
    private fun getStyles(
        activeStyles: Stack<StyleTag>,
        baseStyle: Array<StyleCreator>,
        namedStyles: Map<String, Array<StyleCreator>>
    ): ArrayList<CharacterStyle> {
        val styles = arrayListOf<CharacterStyle>()

        // Keeps at most one span per concrete class; a later span of the same class overwrites the
        // earlier one in place, so inner tags win.
        val appendOrReplaceStyles = { newStyles: List<CharacterStyle>, stylesList: ArrayList<CharacterStyle> ->
            newStyles.forEach { newStyle ->
                val replaceIndex = stylesList.indexOfFirst { it.javaClass == newStyle.javaClass }
                if (replaceIndex != -1) {
                    stylesList[replaceIndex] = newStyle
                } else {
                    stylesList.add(newStyle)
                }
            }
        }

        val textAppearanceStyles = baseStyle.mapNotNull { it.build(activeStyles) }
        appendOrReplaceStyles(textAppearanceStyles, styles)
        // Example: with base style A and "s" mapped to B, text inside <base><s> first gets
        // TextAppearanceSpan(A) from the base. The "s" tag then yields TextAppearanceSpan(B),
        // which replaces it and leaves only B.
        activeStyles.forEach { parsedTag ->
            namedStyles[parsedTag.name]?.let { formBuilders ->
                val buildStyles = formBuilders.mapNotNull { it.build(activeStyles) }
                appendOrReplaceStyles(buildStyles, styles)
            }
        }

        return styles
    }

    companion object {
        /**
         * Tag name used by the single-style overload.
         */
        const val DEFAULT_STYLING_TAG = "s"
    }
}

/*
 * Turns a string containing XML-like tags into an AnnotatedString, styling each span whose tag
 * name has a registered style. The two convenience overloads convert fixed SpanStyles into creator
 * functions and call the creator-based parse. That parse wraps the input in a random root tag and
 * walks it with an XmlPullParser. It pushes a style on each known start tag, pops it on the
 * matching end tag and appends all text. If parsing throws, the raw input comes back unstyled.
 */
package com.dranelio.pattern.compose.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import java.io.StringReader
import java.util.Stack
import java.util.UUID
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class AnnotatedStringParser {

    fun parse(
        string: String,
        baseStyle: SpanStyle? = null,
        namedStyle: SpanStyle? = null,
    ): AnnotatedString {
        // A single style is registered under "s", so "a <s>b</s>" styles only "b".
        return parse(string, baseStyle, namedStyle?.let { mapOf(DEFAULT_STYLING_TAG to namedStyle) } ?: emptyMap())
    }

    fun parse(
        string: String,
        baseStyle: SpanStyle? = null,
        namedStyles: Map<String, SpanStyle> = emptyMap(),
    ): AnnotatedString {
        return parse(
            string = string,
            baseStyle = baseStyle?.let { { _: Stack<StyleTag> -> it.copy() } },
            namedStyleCreators = namedStyles.mapValues { e -> { _: Stack<StyleTag> -> e.value.copy() } },
        )
    }

    fun parse(
        string: String,
        baseStyle: ((Stack<StyleTag>) -> SpanStyle)?,
        namedStyleCreators: Map<String, ((Stack<StyleTag>) -> SpanStyle)> = emptyMap(),
    ): AnnotatedString {
        // The whole input is wrapped in a uniquely named root tag so the base style covers all of it.
        val baseTag = "base${UUID.randomUUID().toString().replace("-", "")}"

        val styles = namedStyleCreators.toMutableMap()

        if (baseStyle != null) {
            // Registering the base style under the root tag makes it the first style pushed. When
            // baseStyle is null, the root tag is unknown and is simply skipped.
            styles[baseTag] = baseStyle
        }

        val tagStack = Stack<StyleTag>()

        val builder = AnnotatedString.Builder()
        // Wrapping gives the parser a single root element, even when the input is bare text or has
        // several top-level tags.
        val xmlString = "<$baseTag>$string</$baseTag>"

        val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()

        try {
            parser.setInput(StringReader(xmlString))
            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                val name: String? = parser.name

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val attrs = mutableMapOf<String, String>()

                        repeat(parser.attributeCount) { i ->
                            val attrName = parser.getAttributeName(i)
                            val attrValue = parser.getAttributeValue(i)
                            attrs[attrName] = attrValue
                        }

                        val tag = StyleTag(name!!, attrs)
                        val style = styles[name]

                        if (style != null) {
                            tagStack.push(tag)
                            // The creator sees the stack with this tag on top. For <s color="x">,
                            // peek().attributes["color"] is "x".
                            builder.pushStyle(style(tagStack))
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        // End tags of unregistered names were never pushed, so the name check
                        // keeps them from popping another tag's style.
                        if (!tagStack.empty() && tagStack.peek().name == name) {
                            tagStack.pop()
                            builder.pop()
                        }
                    }
                    XmlPullParser.TEXT -> {
                        val text = parser.text
                        // Text inside unregistered tags is still appended, so only their markup is
                        // dropped.
                        builder.append(text)
                    }
                }
                eventType = parser.next()
            }
        } catch (_: Throwable) {
            // Malformed markup such as "a < b" lands here and returns the original string with no
            // styles, including no base style.
            return AnnotatedString(string)
        }

        return builder.toAnnotatedString()
    }

    /**
     * Holds an open tag's name and attributes for style creators to inspect.
     */
    data class StyleTag(
        val name: String,
        val attributes: Map<String, String>,
    )

    companion object {
        const val DEFAULT_STYLING_TAG = "s"
    }
}

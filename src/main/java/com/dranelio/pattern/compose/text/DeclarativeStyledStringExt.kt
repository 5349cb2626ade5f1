package com.dranelio.pattern.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.dranelio.pattern.compose.text.AnnotatedStringParser.StyleTag
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.DeclarativeTextStyle
import java.io.StringReader
import java.util.Stack
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities
import org.jsoup.safety.Safelist
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Resolves the string and styles it: the base style covers all of it, and text inside a tag named
 * in namedStyles also gets that tag's style, built from the tag's attributes. Other tags are
 * dropped and their text kept.
 */
@Composable
fun DeclarativeStyledString.resolve(): AnnotatedString {
    val text = string.resolve()
    val segments = remember(text, namedStyles.keys) { parseSegments(text, namedStyles.keys) }
    val base = baseStyle()
    // The styles read the theme, so they are built here in composition, once per distinct tag
    // and attribute set.
    val tagAnnotations = segments.flatMap { it.tags }.distinct()
        .associateWith { tag -> namedStyles.getValue(tag.name)(tag.attributes) }
    return buildAnnotatedString {
        segments.forEach { segment ->
            val start = length
            append(segment.text)
            addAnnotation(base, start, length)
            segment.tags.forEach { tag -> addAnnotation(tagAnnotations.getValue(tag), start, length) }
        }
    }
}

private data class Segment(val text: String, val tags: List<StyleTag>)

private fun AnnotatedString.Builder.addAnnotation(annotation: DeclarativeTextStyle.Annotation, start: Int, end: Int) {
    when (annotation) {
        is DeclarativeTextStyle.Annotation.Style -> addStyle(annotation.spanStyle, start, end)
        is DeclarativeTextStyle.Annotation.StringAnnotation -> addStringAnnotation(annotation.tag, annotation.annotation, start, end)
        is DeclarativeTextStyle.Annotation.Composite -> annotation.annotations.forEach { addAnnotation(it, start, end) }
    }
}

/**
 * Splits the markup into runs of text, each with the named tags open around it. Markup that
 * cannot be parsed gives the whole string as one plain run.
 */
private fun parseSegments(string: String, tagNames: Set<String>): List<Segment> {
    // Cleaning keeps only the named tags, with all their attributes, and escapes the rest of the
    // text so the pull parser can read it.
    val safelist = Safelist.none()
    tagNames.forEach { safelist.addTags(it).addAttributes(it, ":all") }
    val outputSettings = Document.OutputSettings().prettyPrint(false).escapeMode(Entities.EscapeMode.xhtml)
    val html = "<base>${Jsoup.clean(string, "", safelist, outputSettings)}</base>"

    val openTags = Stack<StyleTag>()
    val segments = mutableListOf<Segment>()
    return try {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(html))
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> openTags.push(
                    StyleTag(parser.name, (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) })
                )
                XmlPullParser.END_TAG -> openTags.pop()
                XmlPullParser.TEXT -> segments.add(Segment(parser.text, openTags.filter { it.name in tagNames }))
            }
            eventType = parser.next()
        }
        segments
    } catch (e: Throwable) {
        listOf(Segment(string, emptyList()))
    }
}

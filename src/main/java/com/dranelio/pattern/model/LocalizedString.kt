/*
 * Wraps a JSON object keyed by locale or language tags and picks the best text for a Locale,
 * falling back from the full tag to the bare language to English.
 */
package com.dranelio.pattern.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.Locale

class LocalizedString(val json: ObjectNode) : Parcelable {

  @JvmOverloads
  fun bestValue(locale: Locale = Locale.getDefault(), defaultIfNotFound: Boolean = true): String? {
    // For Locale fr_CA this tries "fr_CA", then "fr", then "en" unless defaultIfNotFound is false;
    // if every step finds no key or a non-text value, the result is null.
    return textForLanguage(locale.toString())
      ?: textForLanguage(locale.language)
      ?: if (defaultIfNotFound) {
        textForLanguage(DEFAULT_LANGUAGE)
      } else null
  }

  private fun textForLanguage(language: String): String? {
    return if (json.has(language)) {
      val node = json.get(language)
      if (node.isTextual) node.textValue() else null
    } else {
      null
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Written as a serializable object, which CREATOR reads back and casts to ObjectNode.
    parcel.writeSerializable(json)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    const val DEFAULT_LANGUAGE = "en"

    @JvmField
    val CREATOR = object : Parcelable.Creator<LocalizedString> {
      override fun createFromParcel(parcel: Parcel): LocalizedString {
        return LocalizedString(parcel.readSerializable() as ObjectNode)
      }

      override fun newArray(size: Int): Array<LocalizedString?> {
        return arrayOfNulls(size)
      }
    }
  }
}

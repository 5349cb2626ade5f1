/*
 * Contract for enum-like types that expose a raw string value.
 */
package com.dranelio.pattern.model

interface StringEnum {
  val rawValue: String
}

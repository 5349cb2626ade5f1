/*
 * Jackson serializer modifier that hides the stability getter that Parcelable declares, so it does
 * not show up as a JSON field on Parcelable models. Only the first property matching both the name
 * and the declaring class is removed.
 */
package com.dranelio.pattern.network.json

import android.os.Parcelable

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.SerializationConfig
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier

import java.lang.reflect.Method

// Drops the "stability" property declared by Parcelable from serialization
internal class ExcludeParcelableStabilitySerializerModifier : BeanSerializerModifier() {
    override fun changeProperties(config: SerializationConfig?, beanDesc: BeanDescription?, beanProperties: MutableList<BeanPropertyWriter>?): MutableList<BeanPropertyWriter> {
        beanProperties?.indexOfFirst {
            // Checking the declaring class as well as the name keeps a model's own stability
            // property, whose getter is declared on another class.
            it.name == "stability" && (it.member?.annotated as? Method)?.declaringClass == Parcelable::class.java
        }?.takeIf { it >= 0 }?.let { index ->
            beanProperties.removeAt(index)
            return beanProperties
        }
        // With no match or a null list, the base implementation decides the result.
        return super.changeProperties(config, beanDesc, beanProperties)
    }
}

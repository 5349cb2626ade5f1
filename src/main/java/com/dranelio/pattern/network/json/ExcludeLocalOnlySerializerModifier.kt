/*
 * Jackson serializer modifier that removes marked bean properties before the bean serializer is
 * built, so those fields never reach the written JSON.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.SerializationConfig
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier

// Drops properties annotated with @LocalOnly from serialization
internal class ExcludeLocalOnlySerializerModifier : BeanSerializerModifier() {
    override fun changeProperties(config: SerializationConfig?, beanDesc: BeanDescription?, beanProperties: MutableList<BeanPropertyWriter>?): MutableList<BeanPropertyWriter> {
        beanProperties?.removeAll {
            it.findAnnotation(LocalOnly::class.java) != null
        }
        // A null property list yields a new empty list, since the return type is non-null.
        return beanProperties ?: mutableListOf()
    }
}

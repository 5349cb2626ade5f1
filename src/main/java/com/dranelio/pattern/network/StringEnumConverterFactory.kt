package com.dranelio.pattern.network

import com.dranelio.pattern.model.StringEnum
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Puts a [StringEnum] into a path or query by its raw value; other types are left to Retrofit's
 * default, toString().
 */
class StringEnumConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type !is Class<*> || !StringEnum::class.java.isAssignableFrom(type)) return null
        return Converter<StringEnum, String> { it.rawValue }
    }
}

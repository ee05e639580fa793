/*
 * Copies a model object into a generated GraphQL input by reflection, recursing through nested
 * objects and lists.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Optional
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * The filters and comparators of the web page (`app.catalog.model`, read from JSON) as the GraphQL
 * inputs of the same name (`app.catalog.query2`): each input field takes the model property of the
 * same name (`AND`/`OR` from `and`/`or`), enums go by constant name, and what the model lacks stays
 * absent.
 */
internal fun <T : Any> Any.toInput(input: KClass<T>): T {
    // Names are lower-cased on both sides, so case is the only difference the match ignores.
    val source = this::class.memberProperties.associateBy { it.name.lowercase() }
    val constructor = checkNotNull(input.primaryConstructor) { "no input ${input.simpleName}" }
    val args = constructor.parameters.mapNotNull { parameter ->
        val value = source[parameter.name!!.lowercase()]?.getter?.call(this)
        when {
            // An Optional parameter gets Present only for a non-null value, converted against the
            // Optional's type argument; null gives Absent.
            parameter.type.classifier == Optional::class ->
                parameter to Optional.presentIfNotNull(value?.let { convert(it, parameter.type.arguments.single().type!!) })
            // For a null value, a parameter with a default is left out so the default applies; a
            // parameter without one receives an explicit null.
            value == null -> if (parameter.isOptional) null else parameter to null
            else -> parameter to convert(value, parameter.type)
        }
    }.toMap()
    return constructor.callBy(args)
}

private fun convert(value: Any, type: KType): Any {
    val target = type.classifier as KClass<*>
    return when {
        // Lists are rebuilt element by element against the list's type argument, with null
        // elements kept.
        value is List<*> -> value.map { element -> element?.let { convert(it, type.arguments.single().type!!) } }
        target.isInstance(value) -> value
        // Enums match by constant name; first throws NoSuchElementException when the target enum
        // lacks that name.
        value is Enum<*> -> target.java.enumConstants.first { (it as Enum<*>).name == value.name }
        else -> value.toInput(target)
    }
}

package com.raltalor.purple.android.entitlement

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class NullOnEmptyConverterFactory : Converter.Factory() {

    /**
     * Wraps the next converter in the chain, so this factory must be registered before the one
     * that does the real parsing.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val next = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter { body: ResponseBody -> convertOrNull(next, body) }
    }

    /**
     * Content length of zero yields null; an unknown length (minus one) still goes to the
     * delegate.
     */
    private fun convertOrNull(
        delegate: Converter<ResponseBody, Any?>,
        body: ResponseBody
    ): Any? {
        // An empty response body results in a null output instead of running it through
        // the delegate converter.
        return if (body.contentLength() == 0L) {
            null
        } else {
            delegate.convert(body)
        }
    }

}

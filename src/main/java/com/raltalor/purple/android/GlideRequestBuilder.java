package com.raltalor.purple.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import load.Key;
import load.Option;
import load.Transformation;
import request.RequestListener;

/**
 * Request builder whose chained calls keep returning GlideRequestBuilder. Each override only casts
 * the parent's result to narrow the type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copy constructor that builds a builder for another transcode class from an existing one. It
     * stays package-private so only this package creates builders.
     */
    GlideRequestBuilder(Class<TranscodeType> cls, RequestBuilder<?> other) {
        super(cls, other);
    }

    /**
     * Used by GlideRequestManager.e. It is package-private for the same reason as the copy
     * constructor.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * Delegates to the parent's q and casts the result back to this type, so it can sit in a typed
     * chain.
     */
    public GlideRequestBuilder<TranscodeType> applyBaseOption() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(Class<?> cls) {
        return (GlideRequestBuilder) super.g(cls);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.l(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder) super.n(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(int i) {
        return (GlideRequestBuilder) super.o(i);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(int i) {
        return (GlideRequestBuilder) super.p(i);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r(DecodeFormat decodeFormat) {
        return (GlideRequestBuilder) super.r(decodeFormat);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0() {
        return (GlideRequestBuilder) super.h0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0() {
        return (GlideRequestBuilder) super.j0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0() {
        return (GlideRequestBuilder) super.k0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0() {
        return (GlideRequestBuilder) super.l0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(int i, int j) {
        return (GlideRequestBuilder) super.o0(i, j);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(int i) {
        return (GlideRequestBuilder) super.p0(i);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(Priority priority) {
        return (GlideRequestBuilder) super.q0(priority);
    }

    /**
     * The generic Y ties the value type to the option's type, so a mismatched pair fails at
     * compile time.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> x0(Option<Y> option, Y value) {
        return (GlideRequestBuilder) super.x0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> y0(Key key) {
        return (GlideRequestBuilder) super.y0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> z0(float f) {
        return (GlideRequestBuilder) super.z0(f);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(boolean flag) {
        return (GlideRequestBuilder) super.A0(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> B0(Resources.Theme theme) {
        return (GlideRequestBuilder) super.B0(theme);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> E0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.E0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> G0(boolean flag) {
        return (GlideRequestBuilder) super.G0(flag);
    }

    /**
     * H0 and V0 both take a listener for the same TranscodeType. The listener type must match the
     * builder's transcode class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> H0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.H0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.V0(listener);
    }

    /**
     * The W0, X0 and Y0 model setters keep the subclass type, so options can still be chained
     * after the source is set.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> W0(Uri uri) {
        return (GlideRequestBuilder) super.W0(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X0(Object obj) {
        return (GlideRequestBuilder) super.X0(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y0(String str) {
        return (GlideRequestBuilder) super.Y0(str);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c1(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.c1(transitionOptions);
    }

    /**
     * The clone keeps the subclass type, so copies made for reuse can be chained the same way as
     * the original.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }
}

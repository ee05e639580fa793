package com.raltalor.purple.android;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import load.Key;
import load.Option;
import load.Transformation;
import request.RequestOptions;

/**
 * Narrows the return type of each chained option call to GlideRequestOptions, so a chain keeps the
 * subclass type. Every override only casts the parent's result.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions a(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions g(Class<?> cls) {
        return (GlideRequestOptions) super.g(cls);
    }

    @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public GlideRequestOptions l(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.l(strategy);
    }

    @Override
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public GlideRequestOptions n(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.n(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions o(int i) {
        return (GlideRequestOptions) super.o(i);
    }

    @Override
    public GlideRequestOptions p(int i) {
        return (GlideRequestOptions) super.p(i);
    }

    @Override
    public GlideRequestOptions r(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.r(decodeFormat);
    }

    @Override
    public GlideRequestOptions h0() {
        return (GlideRequestOptions) super.h0();
    }

    @Override
    public GlideRequestOptions j0() {
        return (GlideRequestOptions) super.j0();
    }

    @Override
    public GlideRequestOptions k0() {
        return (GlideRequestOptions) super.k0();
    }

    @Override
    public GlideRequestOptions l0() {
        return (GlideRequestOptions) super.l0();
    }

    @Override
    public GlideRequestOptions o0(int i, int j) {
        return (GlideRequestOptions) super.o0(i, j);
    }

    @Override
    public GlideRequestOptions p0(int i) {
        return (GlideRequestOptions) super.p0(i);
    }

    @Override
    public GlideRequestOptions q0(Priority priority) {
        return (GlideRequestOptions) super.q0(priority);
    }

    @Override
    public <Y> GlideRequestOptions x0(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.x0(option, value);
    }

    @Override
    public GlideRequestOptions y0(Key key) {
        return (GlideRequestOptions) super.y0(key);
    }

    @Override
    public GlideRequestOptions z0(float f) {
        return (GlideRequestOptions) super.z0(f);
    }

    @Override
    public GlideRequestOptions A0(boolean flag) {
        return (GlideRequestOptions) super.A0(flag);
    }

    @Override
    public GlideRequestOptions B0(Resources.Theme theme) {
        return (GlideRequestOptions) super.B0(theme);
    }

    @Override
    public GlideRequestOptions E0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.E0(transformation);
    }

    @Override
    public GlideRequestOptions G0(boolean flag) {
        return (GlideRequestOptions) super.G0(flag);
    }
}

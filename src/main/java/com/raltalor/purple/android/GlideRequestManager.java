package com.raltalor.purple.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import manager.Lifecycle;
import manager.RequestManagerTreeNode;
import request.RequestOptions;

/**
 * Request manager that hands out GlideRequestBuilder instances, so the narrowed casts in m, n, t,
 * u and v hold.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> e(Class<ResourceType> cls) {
        return new GlideRequestBuilder<>(this.a, this, cls, this.b);
    }

    @Override
    public GlideRequestBuilder<Bitmap> m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public synchronized GlideRequestManager d(RequestOptions requestOptions) {
        return (GlideRequestManager) super.d(requestOptions);
    }

    @Override
    public GlideRequestBuilder<Drawable> t(Uri uri) {
        return (GlideRequestBuilder) super.t(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> u(Object obj) {
        return (GlideRequestBuilder) super.u(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> v(String str) {
        return (GlideRequestBuilder) super.v(str);
    }

    @Override
    protected void A(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.A(requestOptions);
        } else {
            // Other options are copied into a new GlideRequestOptions through a, so the caller's
            // object is not stored.
            super.A(new GlideRequestOptions().a(requestOptions));
        }
    }
}

package com.evnodex;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate com.evnodex.GlideApp.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}

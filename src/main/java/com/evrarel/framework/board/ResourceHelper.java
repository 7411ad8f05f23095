/*
 * Wraps Android resource lookups so that each one either uses a given id or, when given -1,
 * resolves the id from a name, type and package via getIdentifier. Lookup failures turn into
 * defaults: false for booleans, 0 for colors and integers, and null for bitmaps and drawables.
 * Each $default variant takes a bitmask that fills in omitted arguments before it calls the full
 * method. The skin-flag methods first load another package's Resources through PackageManager,
 * falling back to the caller's own, and then read a named bool from them.
 */
package com.evrarel.framework.board;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public final class ResourceHelper {

    /**
     * Sole instance; the class keeps no state, so it can be shared with no setup.
     */
    public final static ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    /**
     * Reads a bool resource, looking it up by name when i is -1. An unknown name gives id 0, so
     * the Resources lookup throws and the method returns false; any other failure also gives false.
     */
    public final boolean getBoolean(Resources receiver, int i, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        if (i == -1) {
            i = getBoolResId(receiver, name, pkg);
        }
        try {
            return receiver.getBoolean(i);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Bit 2 replaces the id with -1, which forces a lookup by name; bit 4 blanks the name and bit
     * 8 the package. Example: mask 2 with id 0 and name "x" looks up "x"; mask 12 keeps the id, so
     * the blank name and package go unused.
     */
    public static boolean getBoolean$default(ResourceHelper helper, Resources receiver, int i, String name, String pkg, int mask, Object ignore) {
        if ((mask & 2) != 0) {
            i = -1;
        }
        if ((mask & 4) != 0) {
            name = "";
        }
        if ((mask & 8) != 0) {
            pkg = "";
        }
        return helper.getBoolean(receiver, i, name, pkg);
    }

    /**
     * getIdentifier returns 0 when no bool of that name exists in pkg. Reading id 0 then throws,
     * and getBoolean turns that into false.
     */
    public final int getBoolResId(Resources receiver, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        return receiver.getIdentifier(name, "bool", pkg);
    }

    /**
     * Same lookup rule as getBoolean. A missing or failing color yields 0, which is also a valid
     * fully transparent color, so callers cannot tell the two apart.
     */
    public final int getColor(Resources receiver, int i, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        if (i == -1) {
            i = getColorResId(receiver, name, pkg);
        }
        try {
            // With a null theme, the color resolves without any theme attributes.
            return ResourcesCompat.getColor(receiver, i, null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same mask bits as getBoolean$default.
     */
    public static int getColor$default(ResourceHelper helper, Resources receiver, int i, String name, String pkg, int mask, Object ignore) {
        if ((mask & 2) != 0) {
            i = -1;
        }
        if ((mask & 4) != 0) {
            name = "";
        }
        if ((mask & 8) != 0) {
            pkg = "";
        }
        return helper.getColor(receiver, i, name, pkg);
    }

    public final int getColorResId(Resources receiver, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        return receiver.getIdentifier(name, "color", pkg);
    }

    /**
     * Prefers a drawable named bg in the context's package and falls back to bg_0; if both are
     * missing, the result is null.
     */
    public final Drawable getBackg(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        Resources res = ctx.getResources();
        Intrinsics.checkNotNullExpressionValue(res, "getResources(...)");
        String packageName = ctx.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        Drawable result = getDrawable$default(this, res, 0, "bg", packageName, 2, null);
        if (result != null) {
            return result;
        }

        Resources res2 = ctx.getResources();
        Intrinsics.checkNotNullExpressionValue(res2, "getResources(...)");
        String packageName2 = ctx.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName2, "getPackageName(...)");
        return getDrawable$default(this, res2, 0, "bg_0", packageName2, 2, null);
    }

    /**
     * Looks up only bg_0, skipping the bg lookup that getBackg does first.
     */
    public final Drawable getDefaultBackg(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        Resources res = ctx.getResources();
        Intrinsics.checkNotNullExpressionValue(res, "getResources(...)");
        String packageName = ctx.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        return getDrawable$default(this, res, 0, "bg_0", packageName, 2, null);
    }

    /**
     * Null when num_background_decor is absent from the context's package.
     */
    public final Drawable getNumBackgDecor(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return getDrawable$default(this, ctx.getResources(), 0, "num_background_decor", ctx.getPackageName(), 2, null);
    }

    public final Bitmap loadBitmap(Resources receiver, int resId, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        if (resId == -1)
            resId = getDrawableResId(receiver, name, pkg);

        try {
            // An id of 0 returns null without calling the decoder; BitmapFactory.decodeResource
            // itself returns null when the resource cannot be decoded as an image.
            return resId != 0 ? BitmapFactory.decodeResource(receiver, resId) : null;
        } catch (Exception e) {
            return null;
        }

    }

            /**
             * Same mask bits as getBoolean$default.
             */
            public static Bitmap loadBitmap$default(ResourceHelper helper, Resources receiver, int resId, String name, String pkg, int mask, Object ignore) {
                if ((mask & 2) != 0) {
                    resId = -1;
                }
                if ((mask & 4) != 0) {
                    name = "";
                }
                if ((mask & 8) != 0) {
                    pkg = "";
                }
                return helper.loadBitmap(receiver, resId, name, pkg);
            }

    public final Drawable getDrawable(Resources receiver, int resId, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        if (resId == -1)
            resId = getDrawableResId(receiver, name, pkg);

        // An id of 0 makes ResourcesCompat throw, which the catch turns into null.
        try {
            return ResourcesCompat.getDrawable(receiver, resId, null);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Same mask bits as getBoolean$default.
     */
    public static Drawable getDrawable$default(ResourceHelper helper, Resources receiver, int resId, String name, String pkg, int mask, Object ignore) {
        if ((mask & 2) != 0) {
            resId = -1;
        }
        if ((mask & 4) != 0) {
            name = "";
        }
        if ((mask & 8) != 0) {
            pkg = "";
        }
        return helper.getDrawable(receiver, resId, name, pkg);
    }

    public final int getDrawableResId(Resources receiver, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        return receiver.getIdentifier(name, "drawable", pkg);
    }

    public final int getInteger(Resources receiver, int resId, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        if (resId == -1)
            resId = getIntegerResId(receiver, name, pkg);

        try {
            // A missing integer gives 0. PatternBoard uses this value as its line alpha, where 0
            // is fully transparent.
            return receiver.getInteger(resId);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Same mask bits as getBoolean$default.
     */
    public static int getInteger$default(ResourceHelper helper, Resources receiver, int resId, String name, String pkg, int mask, Object ignore) {
        if ((mask & 2) != 0) {
            resId = -1;
        }
        if ((mask & 4) != 0) {
            name = "";
        }
        if ((mask & 8) != 0) {
            pkg = "";
        }
        return helper.getInteger(receiver, resId, name, pkg);
    }

    public final int getIntegerResId(Resources receiver, String name, String pkg) {
        Intrinsics.checkNotNullParameter(receiver, "res");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        return receiver.getIdentifier(name, "integer", pkg);
    }

    /**
     * Returns the named package's resources. If the package is not installed or anything else
     * fails, it returns the context's own resources, so callers still look names up under pkg, but
     * in their own resources.
     */
    public final Resources getResourcesFor(Context ctx, String pkg) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        try {
            Resources result = ctx.getPackageManager().getResourcesForApplication(pkg);
            Intrinsics.checkNotNull(result);
            return result;
        } catch (Throwable e) {
            Resources result2 = ctx.getResources();
            Intrinsics.checkNotNull(result2);
            return result2;
        }

    }

    public final boolean getHasLiveSkin(Context ctx, String pkg) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        // An empty package name returns false before any lookup.
        if (pkg.length() == 0)
            return false;

        Resources res = getResourcesFor(ctx, pkg);
        // Mask 2 makes the bool be looked up by the name style_live_skin inside pkg.
        return getBoolean$default(this, res, 0, "style_live_skin", pkg, 2, null);
    }

            /**
             * Bit 2 puts the context's own package name in place of pkg.
             */
            public static boolean getHasLiveSkin$default(ResourceHelper helper, Context ctx, String pkg, int mask, Object ignore) {
                if ((mask & 2) != 0) {
                    pkg = ctx.getPackageName();
                }
                return helper.getHasLiveSkin(ctx, pkg);
            }

    /**
     * Like getHasLiveSkin, the flag "style_particle_skin" is resolved and read through that
     * package's own resources. Any failure gives false.
     */
    public final boolean getHasParticleSkin(Context ctx, String pkg) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(pkg, "pkg");

        if (pkg.length() == 0)
            return false;

        Resources res = getResourcesFor(ctx, pkg);
        Intrinsics.checkNotNullExpressionValue(res, "getResourcesFor(...)");
        // The id is resolved by name here instead of through getBoolean, so the catch below covers
        // any Throwable, not only Exception.
        int resId = getBoolResId(res, "style_particle_skin", pkg);

        try {
            return res.getBoolean(resId);
        } catch (Throwable e) {
            return false;
        }

    }

            /**
             * Same substitution as getHasLiveSkin$default: bit 2 uses the context's own package
             * name.
             */
            public static boolean getHasParticleSkin$default(ResourceHelper helper, Context ctx, String pkg, int mask, Object ignore) {
                if ((mask & 2) != 0) {
                    pkg = ctx.getPackageName();
                }
                return helper.getHasParticleSkin(ctx, pkg);
            }
}

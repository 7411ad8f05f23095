package com.evrarel.framework.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

    private final ResourceHelper helper = ResourceHelper.INSTANCE;
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final String pkg = context.getPackageName();

    @Test
    public void maskKeepsIdOrLooksUpName() {
        assertEquals(context.getColor(R.color.pattern_line_error),
                ResourceHelper.getColor$default(helper, res, R.color.pattern_line_error, null, null, 12, null));
        assertEquals(res.getInteger(R.integer.pattern_line_alpha),
                ResourceHelper.getInteger$default(helper, res, 0, "pattern_line_alpha", pkg, 2, null));
    }

    @Test
    public void missingNamesGiveZeroFalseOrNull() {
        assertEquals(0, ResourceHelper.getColor$default(helper, res, 0, "missing", pkg, 2, null));
        assertEquals(0, ResourceHelper.getInteger$default(helper, res, 0, "missing", pkg, 2, null));
        assertFalse(ResourceHelper.getBoolean$default(helper, res, 0, "missing", pkg, 2, null));
        assertNull(ResourceHelper.loadBitmap$default(helper, res, 0, "missing", pkg, 2, null));
        assertNull(helper.getBackg(context));
        assertFalse(ResourceHelper.getHasLiveSkin$default(helper, context, null, 2, null));
        assertFalse(helper.getHasParticleSkin(context, pkg));
        assertFalse(helper.getHasLiveSkin(context, ""));
    }

    @Test
    public void unknownPackageFallsBackToOwnResources() {
        assertSame(res, helper.getResourcesFor(context, "com.evrarel.missing"));
    }

    @Test
    public void skinPackageFlagsAreReadFromItsOwnResources() {
        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.evrarel.skin";
        shadowOf(context.getPackageManager()).installPackage(skin);
        ShadowPackageManager.resources.put(skin.packageName,
                new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String defPackage) {
                        return skin.packageName.equals(defPackage) ? R.bool.show_foreground : 0;
                    }

                    @Override
                    public boolean getBoolean(int id) {
                        return id == R.bool.show_foreground;
                    }
                });
        assertTrue(helper.getHasLiveSkin(context, skin.packageName));
        assertTrue(helper.getHasParticleSkin(context, skin.packageName));
    }
}

/*
 * Checks that resource ids held outside this module's own R class still name the intended
 * resources in the resources Robolectric builds: the ViewIds, LayoutIds, StyleableIds and IdRes
 * holders, another package's R, and one bare literal.
 */
package com.galvimex.rtlfoot;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.galvimex.asyncimageview.LayoutIds;
import com.galvimex.asyncimageview.StyleableIds;
import com.galvimex.asyncimageview.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the code holds for resources name the same resources at run time. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void heldNumbersNameTheirResources() {
        // getResourceEntryName throws Resources.NotFoundException for an id missing from the
        // table, so a stale number fails here as an error rather than as a mismatch.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("asyncimageview", res.getResourceEntryName(ViewIds.asyncimageview));
        assertEquals("pub_splash_layout", res.getResourceEntryName(fr.seltador.netcomob.R.id.pub_splash_layout));
        assertEquals("title", res.getResourceEntryName(com.galvimex.twitternetcolib.IdRes.title));
        assertEquals("ribbon_menu_credits", res.getResourceEntryName(2131165526));
        assertEquals("asyncimageviewwithloader", res.getResourceEntryName(LayoutIds.asyncimageviewwithloader));
        // Only the first attribute of the styleable array is checked, and it must be named
        // "layout".
        assertEquals("layout", res.getResourceEntryName(StyleableIds.AsyncImageViewWithLoader[0]));
        // Two R classes give different ids for app_name, so the check compares the resolved text
        // rather than the numbers.
        assertEquals(res.getString(R.string.app_name), res.getString(com.galvimex.libs.ilist.R.string.app_name));
    }
}

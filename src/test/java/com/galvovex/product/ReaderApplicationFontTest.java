/*
 * Copies a font from the test assets into the app's storage folder, selects it through the
 * application, then checks both halves of keeping it. The file name and the display name must land
 * in the changeFontMsg preferences, and loadSavedFont must rebuild the application typeface from
 * that file. Robolectric's legacy typeface shadow reports the family name the typeface was created
 * from, and that name is how the file is checked.
 */
package com.galvovex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvovex.product.common.FileSizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The chosen font is saved and used again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ReaderApplicationFontTest {

    @Test
    public void chosenFontIsSavedAndLoadedAgain() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        File font = new File(FileSizeUtil.getStoragePath() + "kai.ttf");
        try (InputStream in = app.getAssets().open("fonts/FZLTXHK-GBK_YS.ttf"); OutputStream out = new FileOutputStream(font)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KiB chunks until read returns no more bytes, so the file name saved
            // below points at a real file when loadSavedFont runs.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        app.setFont("kai.ttf", "楷体");
        assertEquals("kai.ttf", app.getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE).getString("changeFont", null));
        assertEquals("楷体", app.getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE).getString("fontName", null));

        app.loadSavedFont();
        ShadowLegacyTypeface.FontDesc desc = ((ShadowLegacyTypeface) Shadow.extract(app.getTypeface())).getFontDescription();
        assertTrue(desc.getFamilyName(), desc.getFamilyName().endsWith("kai.ttf"));
    }
}

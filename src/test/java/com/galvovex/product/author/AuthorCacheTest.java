/*
 * Checks the two stores AuthorCache offers for an author's article rows. One is an in-memory slot
 * chosen by an index that is itself stored against the context; the other is a JSON file per
 * author id under the app's files directory. A list put in slot 3 reads back from slot 3 while
 * slot 4 stays null. The file for id 302 is read from its fixed path and searched for the
 * serialized fileId.
 */
package com.galvovex.product.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/** An author's article list is kept in memory by index and written to its own file. */
@RunWith(RobolectricTestRunner.class)
public class AuthorCacheTest {

    @Test
    public void authorListIsKeptByIndexAndSavedToFile() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> article = new HashMap<>();
        article.put("fileId", "1009");
        article.put("title", "图集：初雪中的公园");
        list.add(article);

        AuthorCache.setCurrentIndex(a, 3);
        AuthorCache.cacheAuthorList(a, list, AuthorCache.getCurrentIndex(a));
        assertEquals("图集：初雪中的公园", AuthorCache.getAuthorList(a, 3).get(0).get("title"));
        assertNull(AuthorCache.getAuthorList(a, 4));

        AuthorCache.saveAuthorListToFile(a, list, "302");
        File file = new File(a.getFilesDir(), "SampleApp/AuthorListFile/302/authorDataDttId_302");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"fileId\":\"1009\""));
    }
}

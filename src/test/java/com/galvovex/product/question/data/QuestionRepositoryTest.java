/*
 * Drives the question repository against the test server that the rule starts, and checks what
 * reaches the callback. A Replies collector turns each success into text and each failure into
 * "fail", and await blocks until enough replies have arrived. The single test asks for hot
 * answers, categories and one category's subjects. It then stops the server and asks for hot
 * answers again, expecting the earlier body from the cache and then a failure. The online
 * hot-answer call has to come first, because the offline check compares against that body.
 */
package com.galvovex.product.question.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.GsonUtil;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The question lists the repository reads: hot answers first by praise, categories, subjects of a category, the cache without the server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRepositoryTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Base address passed to every repository call; it is read from the application each time a
     * test instance is created.
     */
    private final String base = ReaderApplication.getInstance().globalAddress;

    /** Collects what the callback is given: each success body, then "fail". */
    private static class Replies implements ResultCallback<Object> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            // String.valueOf turns a null result into "null" instead of throwing, so each success
            // adds exactly one entry.
            got.add(String.valueOf(result));
        }

        @Override
        public void onFail(Object error) {
            got.add("fail");
        }
    }

    /**
     * Polls until at least n replies are collected; the offline case waits for 2, a cached success
     * followed by a failure.
     */
    private static Replies await(Replies r, int n) {
        Wait.until(() -> r.got.size() >= n);
        return r;
    }

    @Test
    public void listsComeFromTheServerAndFromTheCacheWhenItIsDown() {
        Replies hot = new Replies();
        QuestionRepository.getInstance().loadHotQuestions(base, 1, 701, 0, 20, hot);
        String body = await(hot, 1).got.get(0);
        // The body doubles as the assertion message, so a failure prints the whole list; answer
        // 802 must appear before 801 in the text.
        assertTrue(body, body.indexOf("802") < body.indexOf("801"));

        Replies cats = new Replies();
        QuestionRepository.getInstance().loadCategories(base, 1, cats);
        assertTrue(await(cats, 1).got.get(0).contains("民生"));

        Replies subjects = new Replies();
        // Only catID 2 is set, and that alone selects the category; a subject of another category
        // must not show up in the list.
        QuestionTypeBean education = GsonUtil.fromJson("{\"catID\":2}", QuestionTypeBean.class);
        QuestionRepository.getInstance().loadSubjects(base, 1, 0, 20, subjects, education, "");
        String list = await(subjects, 1).got.get(0);
        assertTrue(list.contains("小学入学政策"));
        assertTrue(!list.contains("供暖问题集中答"));

        // With the server down, the same hot-answer request must first replay the exact earlier
        // body and then report "fail".
        NewsServer.stop();
        Replies offline = new Replies();
        QuestionRepository.getInstance().loadHotQuestions(base, 1, 701, 0, 20, offline);
        await(offline, 2);
        assertEquals(body, offline.got.get(0));
        assertEquals("fail", offline.got.get(1));
    }
}

package com.galvovex.product.testing;

import org.junit.rules.ExternalResource;

import newsserver.NewsServer;

/**
 * Starts the news server stand-in with fresh state before each test and stops it after. Each test also starts like a
 * fresh process: a new default EventBus (screens left over from earlier tests neither receive nor consume its events)
 * and nobody logged in.
 */
public class ServerRule extends ExternalResource {

    public NewsServer server;

    @Override
    protected void before() throws Throwable {
        server = NewsServer.start();
        newProcess();
    }

    /** The app's static state as a new process starts with it (also for a test whose app ended its process). */
    public static void newProcess() throws ReflectiveOperationException {
        // ButterKnife takes one tap per main-looper turn through a static flag; a test that ends
        // right after a tap leaves it shut for the next test (the looper is reset in between).
        java.lang.reflect.Field tapGuard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        tapGuard.setAccessible(true);
        tapGuard.setBoolean(null, true);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.galvovex.product.ReaderApplication.isUpgraded = false;
        ArticleScreen.clearClickGuards();
        java.lang.reflect.Field exiting = com.galvovex.product.welcome.ui.SplashActivity.class.getDeclaredField("exiting");
        exiting.setAccessible(true);
        exiting.setBoolean(null, false);
        // singletons that would keep an earlier test's preferences (recommended reads) or cache (lists served first)
        for (Class<?> c : new Class<?>[] {com.galvovex.product.util.ArticleClickStat.class,
                com.galvovex.product.home.model.NewsRepository.class, com.galvovex.product.home.model.SubscribeNewsRepository.class,
                com.galvovex.product.question.data.QuestionRepository.class, com.galvovex.product.search.model.SearchRepository.class,
                com.galvovex.product.welcome.api.ColumnApi.class, com.galvovex.product.memberCenter.api.MemberCenterService.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Override
    protected void after() {
        NewsServer.stop();
        com.galvovex.product.ReaderApplication.isUpgraded = false; // tests without this rule start logged out too
    }
}

package app.account;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.core.AbstractContextElement;
import app.coroutines.core.ContextKey;
import app.coroutines.core.CoroutineContextNode;
import app.util.CrashLoggerKt;

import consent.ConsentStore;

/**
 * screenId picks the tag under which a coroutine exception is logged.
 */
public final class ScreenErrorHandler extends AbstractContextElement implements CoroutineExceptionHandler{

    public final int screenId;
    public ScreenErrorHandler(ContextKey key, int id) {
        super(key);
        this.screenId=id;
    }

    @Override
    public final void handleException(CoroutineContextNode coroutineContext, Throwable throwable) {
        switch (screenId){
            case 0: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"AccountFragment"); break;
            case 1: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"ChangePasswordFragment"); break;
            case 2: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"DeleteAccountFragment"); break;
            case 3: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"EditProfileFragment"); break;
            case 4: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"ResetPasswordFragment"); break;
            case 5: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"NewsletterFragment"); break;
            case 6: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"BaseArticleListFragment"); break;
            case 7: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"ArticlePagerActivity"); break;
            case 8: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"ArticlePagerFragment"); break;
            case 9: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"AstroActivity"); break;
            // screenId 10 swallows the exception without logging it.
            case 10: break;
            case 11: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"FormSignFragment"); break;
            case 12: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"PremiumNewsletterFragment"); break;
            case 13: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"BookmarkFragment"); break;
            // Ids 13 and 14 share a tag, as do 7 and 16, so logs cannot tell those pairs apart.
            case 14: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"BookmarkFragment"); break;
            case 15: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"SettingsActivity"); break;
            case 16: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"ArticlePagerActivity"); break;
            // Any id outside 0-16 is logged under the NewsletterManager tag.
            default: CrashLoggerKt.logError(ConsentStore.getInstance(), throwable,"NewsletterManager");

        }
    }
}

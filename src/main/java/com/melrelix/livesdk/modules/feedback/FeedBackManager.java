/*
 * Lazily created singleton module that passes feedback uploads to the service from
 * FeedBackServiceFactory and reports success through the event bus. The manager registers itself
 * on the bus so that onEvent receives FeedbackUploadedEvent, and onEvent notifies a
 * FeedBackListener found as that event's tag.
 */
package com.melrelix.livesdk.modules.feedback;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.moduleframework.BaseModule;
import com.melrelix.livesdk.modules.feedback.network.FeedBackProtocol;
import com.melrelix.livesdk.modules.feedback.network.FeedBackServiceFactory;

/**
 * @Description: feedback模块的门面
 */
public class FeedBackManager extends BaseModule {

    private static FeedBackManager instance;

    /**
     * Registering here means onEvent can receive events from the moment the singleton exists, even
     * before init is called.
     */
    private FeedBackManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * The method is synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static FeedBackManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new FeedBackManager();
        return instance;
    }

    public void uploadFeedback(String contact, String content, FeedBackListener listener) {
        FeedBackServiceFactory.getService().uploadFeedback(contact, content, listener);
    }

    @Override
    public void init() {
        // This checks first because the constructor has normally registered already, so the module
        // is registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //上传结果通过事件的tag回调给监听者
    public void onEvent(FeedBackProtocol.FeedbackUploadedEvent event) {
        Object tag = event.getTag();
        // Failed events and events with no tag are dropped here, and no failure callback is made
        // from this method.
        if (tag != null && event.isSuccess()) {
            if (tag instanceof FeedBackListener) {
                ((FeedBackListener) tag).feedbackSucc();
            }
        }
    }

}

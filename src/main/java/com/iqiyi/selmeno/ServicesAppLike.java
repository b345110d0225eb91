/*
 * At app creation, builds the pingback stack. One PingBackSender over a Retrofit-built client is
 * shared by click, show, reflective and block senders, and each of these posts to its own host
 * from ApiHost.current(). The senders are registered in PingbackConfig2, whose click sender then
 * becomes the PingBackManager sender. Last, PingbackClient is started with an app-state listener.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.ApiHost;
import com.iqiyi.jinshi.PassportPingbackParams;
import com.iqiyi.jinshi.app.SelmenoAppStateListener;

import java.util.SortedSet;
import java.util.TreeSet;

public class ServicesAppLike extends BaseLifecycle {
    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        AppStayTimer.init(app.getApplication());
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(RetrofitHolder.buildClient()));
        // Host values come from ApiHost.current(), which StorageAppLike.onCreate initializes.
        ClickPingbackSender clickSender = new ClickPingbackSender(app.getApplication(), ApiHost.current().clickPingbackHost, sender);
        ShowPingbackSender showSender = new ShowPingbackSender(app.getApplication(), ApiHost.current().showPingbackHost, sender);
        ReflectivePingbackSender perPingbackSender = new ReflectivePingbackSender(app.getApplication(), ApiHost.current().reflectivePingbackHost, sender);
        BlockClickPingbackSender blockSender = new BlockClickPingbackSender(app.getApplication(), ApiHost.current().blockPingbackHost, sender);
        PingbackConfig2.init(app.getApplication(), new PassportPingbackParams(app.getApplication()), sender, clickSender, showSender, perPingbackSender, blockSender);
        FingerprintProvider.init(app.getApplication());
        PingBackManager.ConfigBuilder builder = PingBackManager.ConfigBuilder.create();
        builder.setTypeIdProvider(new TypeIdProvider());
        builder.setTypeIds(new PingbackTypeIds());
        // Reads the click sender that PingbackConfig2.init registered above, so that call must
        // come first.
        builder.setSender(PingbackConfig2.getClickSender());
        builder.setValidator(new PingbackParamValidator());

        builder.setParamProvider(new ParamKeyConfig() {
            @Override
            public SortedSet getKeys() {
                return createKeys();
            }

            public TreeSet<String> createKeys() {
                TreeSet keys = new TreeSet();
                keys.add("test_seat_news_title");
                return keys;
            }
        });
        PingBackManager.init(app.getApplication(), builder.build());
        PingbackClient.init(app.getApplication());
        PingbackClient.getInstance().register(app.getApplication(), new SelmenoAppStateListener(app.getApplication()));
    }
}

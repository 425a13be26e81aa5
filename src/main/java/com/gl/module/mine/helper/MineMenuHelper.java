/*
 * Builds the ordered list of entries for the mine page menu, and a simple-mode flag decides which
 * entries appear and where they route. In full mode the list holds four items in order: works,
 * wallet, customer service, settings. In simple mode it holds only works and settings, and both
 * point at different routes than in full mode. Wallet and service open the same task route and
 * differ only in the url parameter taken from H5. The defaults variant applies its mask and then
 * calls the main builder.
 */
package com.gl.module.mine.helper;

import com.gl.module.mine.R;
import com.gl.module.mine.model.MinelistEntity;

import configs.H5;

import java.util.ArrayList;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class MineMenuHelper {
    @NotNull
    public static final ArrayList<MinelistEntity> buildMenuItems(boolean isSimpleMode) {
        ArrayList<MinelistEntity> items = new ArrayList<>();
        // Every field starts at its default; the setters below fill them.
        MinelistEntity serviceItem = new MinelistEntity();
        MinelistEntity settingItem = new MinelistEntity();
        MinelistEntity worksItem = new MinelistEntity();
        MinelistEntity walletItem = new MinelistEntity();
        worksItem.setTitle("我的作品");
        String worksRouter;
        if (isSimpleMode) {
            worksRouter = "/module_mine/works_without_tab";
        } else {
            worksRouter = "/module_mine/works";
        }

        worksItem.setRouter(worksRouter);
        worksItem.setIcon(R.drawable.ic_my_works);
        items.add(worksItem);
        // walletItem and serviceItem are created up front but filled and added only here, so in
        // simple mode they are dropped unused.
        if (!isSimpleMode) {
            walletItem.setTitle("我的钱包");
            walletItem.setRouter("/module_task/index");
            walletItem.setMap(MapsKt.mapOf(TuplesKt.to("url", H5.INSTANCE.getEXTRACT_URL())));
            walletItem.setIcon(R.drawable.ic_wallet);
            items.add(walletItem);
            serviceItem.setTitle("我的客服");
            serviceItem.setRouter("/module_task/index");
            serviceItem.setMap(MapsKt.mapOf(TuplesKt.to("url", H5.INSTANCE.getFEEDBACK_URL())));
            serviceItem.setIcon(R.drawable.ic_onle_feedback);
            items.add(serviceItem);
        }

        settingItem.setTitle("设置");
        String settingRouter;
        if (!isSimpleMode) {
            settingRouter = "/module_mine/index/setting";
        } else {
            settingRouter = "/sport_zy/zy_setting";
        }

        settingItem.setRouter(settingRouter);
        settingItem.setIcon(R.drawable.ic_set);
        items.add(settingItem);
        return items;
    }

    // Default-argument variant: when bit 0 of the mask is set, isSimpleMode defaults to false.
    public static ArrayList<MinelistEntity> buildMenuItemsWithDefaults(boolean isSimpleMode, int mask, Object unused) {
        // For example, mask 1 with isSimpleMode true still builds the full four-item menu, while
        // mask 0 passes the flag through unchanged.
        return buildMenuItems((mask & 1) != 0 ? false : isSimpleMode);
    }
}

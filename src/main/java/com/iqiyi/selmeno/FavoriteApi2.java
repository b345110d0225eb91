/*
 * Sends favorite and unfavorite requests for an entity and returns the FlaggedCallback subscribed
 * to each, built with the entity id and true for adding or false for removing.
 */
package com.iqiyi.selmeno;

import com.iqiyi.datasource.network.reqapi.FavoriteApi;

public class FavoriteApi2 {
    public static FlaggedCallback addFavorite(long entityId) {
        FlaggedCallback generic = new FlaggedCallback(true, entityId);

        NetworkApi.getService(FavoriteApi.class).favorite(entityId).subscribe(generic);

        return generic;
    }

    public static FlaggedCallback removeFavorite(long entityId) {
        FlaggedCallback generic = new FlaggedCallback(false, entityId);

        NetworkApi.getService(FavoriteApi.class).unfavorite(entityId).subscribe(generic);

        return generic;
    }
}
